package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener of the non-cancelable dialogs: swallows the search key, so it can't close or cover
 * them; every other key goes on to the dialog.
 */
final class MenuKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}
}
