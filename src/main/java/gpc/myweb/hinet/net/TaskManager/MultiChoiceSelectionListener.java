/*
 * Records a multi-choice dialog's checkbox states in the shared selections array. It uses the
 * inverted encoding that the remove and delete listeners test for: 0 means checked and 1 means
 * unchecked.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class MultiChoiceSelectionListener implements DialogInterface.OnMultiChoiceClickListener {
	final TaskManager manager;
	private final int[] selections;

	MultiChoiceSelectionListener(TaskManager manager, int[] selections) {
		this.manager = manager;
		this.selections = selections;
	}

	public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (isChecked) {
			selections[which] = 0;
		} else {
			selections[which] = 1;
		}
	}
}
