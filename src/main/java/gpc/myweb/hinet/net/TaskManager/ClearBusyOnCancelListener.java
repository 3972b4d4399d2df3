/*
 * When a dialog is cancelled, clears manager.busy3 so the busy flag does not stay set after the
 * dialog is gone.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class ClearBusyOnCancelListener implements
		DialogInterface.OnCancelListener {
	final TaskManager manager;
	
	ClearBusyOnCancelListener(TaskManager manager){
		this.manager=manager;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		
           manager.busy3=false;

	}

}
