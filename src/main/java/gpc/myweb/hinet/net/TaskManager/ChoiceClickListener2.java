/*
 * Single-choice dialog listener that saves the chosen sort order in TaskManager's static default,
 * refreshes the view and closes the dialog.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class ChoiceClickListener2 implements DialogInterface.OnClickListener {

	final TaskManager taskManager;

	ChoiceClickListener2(TaskManager taskManager) {
		this.taskManager = taskManager;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The stored value is one less than the choice: choice 0 becomes "-1" and choice 2 becomes
		// "1".
		TaskManager.defaultSortValue = String.valueOf((which - 1));
		taskManager.refreshView(9);
		dialog.dismiss();
	}
}
