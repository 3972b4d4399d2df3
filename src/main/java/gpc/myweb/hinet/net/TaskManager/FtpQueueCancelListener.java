/*
 * Negative button of the queue menu built by FtpQueueListener. It goes back to the FTP dialog
 * through manager.showFtpDialog.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class FtpQueueCancelListener implements DialogInterface.OnClickListener {
	
	final FtpQueueListener parent;
	
	FtpQueueCancelListener(FtpQueueListener parent){
		this.parent=parent;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		parent.manager.showFtpDialog();

	}

}
