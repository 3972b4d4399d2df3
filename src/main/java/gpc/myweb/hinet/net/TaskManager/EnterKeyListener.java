package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the soft keyboard when Enter is pressed in the search field.
 */
final class EnterKeyListener implements View.OnKeyListener {
	
	/** The security. */
	final Security security;
	
	/** The search field. */
	private final EditText searchField;
	
	/**
	 * Instantiates a new enter key listener.
	 * 
	 * @param main
	 *            the main
	 * @param search
	 *            the search
	 */
	EnterKeyListener(final Security main, final EditText search) {
		security = main;
		searchField = search;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			final InputMethodManager imm = (InputMethodManager) security.context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
		}
		// Returns false so the key still gets normal handling.
		return false;
	}
	
}
