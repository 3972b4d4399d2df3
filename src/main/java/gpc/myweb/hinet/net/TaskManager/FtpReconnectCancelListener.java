/*
 * Cancel button of the reconnect prompt shown by FtpSelectListener. It leaves the connection as it
 * is and reopens the FTP dialog.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class FtpReconnectCancelListener implements DialogInterface.OnClickListener {
	
	final FtpSelectListener parent;
	
	FtpReconnectCancelListener(FtpSelectListener parent){
		this.parent=parent;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		parent.manager.showFtpDialog();

	}

}
