/*
 * Click handler for the "0" key of an on-screen keypad; each press appends "0" to the end of the
 * bound text field.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.EditText;

final class AppendDigit0Listener2 implements View.OnClickListener
  {
    final Preferences2 preferences;
    private final EditText input;

    AppendDigit0Listener2(Preferences2 preferences, EditText input)
    {
      this.preferences = preferences;
      this.input = input;
    }
    
    @Override
    public final void onClick(View view)
    {
      input.setText(input.getText().toString() + "0");
    }
}
