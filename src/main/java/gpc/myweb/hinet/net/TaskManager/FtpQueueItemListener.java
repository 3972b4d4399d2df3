/*
 * Item handler for the FTP queue menu. The clicked index is shifted by one, so item 0 calls
 * showFtpQueueDialog with 1.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class FtpQueueItemListener implements DialogInterface.OnClickListener {
	
	final FtpQueueListener parent;
	
	FtpQueueItemListener(FtpQueueListener parent){
		this.parent=parent;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
			 TaskManager.showFtpQueueDialog(parent.manager,which+1);

	}

}
