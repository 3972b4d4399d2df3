/*
 * Long-press handler that empties the bound text field. Returning true consumes the long press, so
 * no ordinary click is also delivered.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.EditText;

final class ClearTextLongClickListener implements View.OnLongClickListener
  {
    final Preferences2 preferences;
    private final EditText input;

    ClearTextLongClickListener(Preferences2 preferences, EditText input)
    {
      this.preferences = preferences;
      this.input = input;
    }
    
    @Override
    public final boolean onLongClick(View view)
    {
      input.setText("");
      return true;
    }
}
