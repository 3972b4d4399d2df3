/*
 * Turns nine permission checkboxes into a three-digit mode string. It applies the mode through
 * TaskManager.chmodSelected, passing a path built from the path and extension fields when both are
 * filled.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

final class PermissionOptionsClickListener implements DialogInterface.OnClickListener {
	final TaskManager manager;

	/**
	 * The checkboxes are read in onClick at click time, not when the listener is built.
	 */
	private final CheckBox ownerRead;
	private final CheckBox ownerWrite;
	private final CheckBox ownerExec;
	private final CheckBox groupRead;
	private final CheckBox groupWrite;
	private final CheckBox groupExec;
	private final CheckBox otherRead;
	private final CheckBox otherWrite;
	private final CheckBox otherExec;
	private final EditText pathEdit;
	private final EditText extensionEdit;

	PermissionOptionsClickListener(TaskManager manager, CheckBox ownerRead, CheckBox ownerWrite, CheckBox ownerExec, CheckBox groupRead, CheckBox groupWrite, CheckBox groupExec, CheckBox otherRead, CheckBox otherWrite, CheckBox otherExec, EditText pathEdit, EditText extensionEdit) {
		this.manager = manager;
		this.ownerRead = ownerRead;
		this.ownerWrite = ownerWrite;
		this.ownerExec = ownerExec;
		this.groupRead = groupRead;
		this.groupWrite = groupWrite;
		this.groupExec = groupExec;
		this.otherRead = otherRead;
		this.otherWrite = otherWrite;
		this.otherExec = otherExec;
		this.pathEdit = pathEdit;
		this.extensionEdit = extensionEdit;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
		// Each digit sums read 4, write 2 and execute 1 for its class. For example, owner read and
		// write, group read and others read give 6, 4 and 4, so the string is "644". No boxes
		// checked gives "000".
		int uSum = 0;
		int gSum = 0;
		int oSum = 0;
		if (ownerRead.isChecked()) {
			uSum += 4;
		}
		if (ownerWrite.isChecked()) {
			uSum += 2;
		}
		if (ownerExec.isChecked()) {
			uSum += 1;
		}
		if (groupRead.isChecked()) {
			gSum += 4;
		}
		if (groupWrite.isChecked()) {
			gSum += 2;
		}
		if (groupExec.isChecked()) {
			gSum += 1;
		}
		if (otherRead.isChecked()) {
			oSum += 4;
		}
		if (otherWrite.isChecked()) {
			oSum += 2;
		}
		if (otherExec.isChecked()) {
			oSum += 1;
		}
		// Path and extension are joined with a dot, so "backup" and "sh" become "backup.sh".
		String path = pathEdit.getText().toString();
		String extension = extensionEdit.getText().toString();
		// The extension is appended only when both fields hold text; otherwise chmodSelected gets
		// a null path.
		if (path != null && extension != null && path.length() > 0 && extension.length() > 0) {
			path += "." + extension;
			// Each digit lies between 0 and 7, so concatenating their decimal text always yields
			// exactly three characters.
			TaskManager.chmodSelected(manager, String.valueOf(uSum) + String.valueOf(gSum) + String.valueOf(oSum), path);
		} else {
			TaskManager.chmodSelected(manager, String.valueOf(uSum) + String.valueOf(gSum) + String.valueOf(oSum), null);
		}
	}
}
