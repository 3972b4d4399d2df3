/*
 * Appends the digit 6 to the end of the given EditText each time the attached view is clicked.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.EditText;

final class AppendDigit6Click implements View.OnClickListener {
	final Preferences prefs;
	private final EditText input;

	AppendDigit6Click(Preferences p0, EditText et) {
		prefs = p0;
		input = et;
	}

	public void onClick(View v) {
		// setText replaces the whole content, so "40" becomes "406".
		input.setText(input.getText().toString() + "6");
	}
}
