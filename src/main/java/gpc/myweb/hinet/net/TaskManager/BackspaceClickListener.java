/*
 * Backspace key for the keypad: each click removes the last character of the bound text field.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.EditText;

final class BackspaceClickListener implements View.OnClickListener
  {
    final Preferences2 preferences;
    private final EditText input;

    BackspaceClickListener(Preferences2 preferences, EditText input)
    {
      this.preferences = preferences;
      this.input = input;
    }
    
    @Override
    public final void onClick(View view)
    {
      // A field with one character or none is set straight to "", so "7" becomes "" and an empty
      // field stays empty.
      if (input.getText().length() > 1)
        input.setText(input.getText().toString().subSequence(0, input.getText().length() - 1));
      else
        input.setText("");
    }
}
