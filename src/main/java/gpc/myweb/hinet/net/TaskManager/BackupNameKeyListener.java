/*
 * Makes Enter in the name field act as the dialog's OK button, clicking it on the key's up event.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Enter in the backup-name field presses the dialog's OK button.
 */
final class BackupNameKeyListener implements View.OnKeyListener {
	private final EditText nameInput;

	BackupNameKeyListener(PowerRestore restore, EditText nameInput) {
		this.nameInput = nameInput;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_ENTER)
			return false;
		// Enter returns true on both down and up, so the field never receives it; clicking only on
		// up keeps one keystroke to one click.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			// button1 is the positive button id in AlertDialog's layout; if the root holds none,
			// nothing happens.
			View ok = nameInput.getRootView().findViewById(android.R.id.button1);
			if (ok != null)
				ok.performClick();
		}
		return true;
	}
}
