/*
 * Button handler that dismisses its dialog and then clears manager.busy3, the same flag the cancel
 * listener clears.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class DismissClickListener2 implements DialogInterface.OnClickListener {
	
	final TaskManager manager;
	
	DismissClickListener2(TaskManager manager){
		
		this.manager=manager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
            dialog.dismiss();
          	manager.busy3=false;

	}

}
