/*
 * OK button of the reconnect prompt. It starts the worker on the chosen .vftp profile path and
 * then calls startLoad(9), the same pair FtpSelectListener runs when no prompt is needed.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class FtpReconnectListener implements DialogInterface.OnClickListener {
	
	final FtpSelectListener parent;
	private final String path;
	
	FtpReconnectListener(FtpSelectListener parent,String path){
		this.parent=parent;
		this.path=path;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
			 parent.manager.startWorker(path);
	         parent.manager.startLoad(9);

	}

}
