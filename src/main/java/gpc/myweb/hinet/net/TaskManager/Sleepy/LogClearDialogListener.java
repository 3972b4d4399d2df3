/*
 * Handles the clear-log menu: choice 0 deletes the log file under the app directory and closes the
 * screen, while cancel has no case.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.content.DialogInterface;

import gpc.myweb.hinet.net.TaskManager.MyApplication;

import java.io.File;

final class LogClearDialogListener implements DialogInterface.OnClickListener {
	
	final ListLongClickListener parent;
	
	LogClearDialogListener(ListLongClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int item) {
		switch (item) {
		case 0:
			// A failed delete is ignored; the screen still closes.
			new File(MyApplication.appDir + "log").delete();
			parent.schedule.finish();
			break;
		}
	}

}
