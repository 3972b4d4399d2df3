/*
 * Key listener for a text field that hides the soft keyboard when Enter is pressed. It passes the
 * field's window token to the input method manager.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ConfirmKeyListener2 implements View.OnKeyListener
{
  final TaskManager manager;
  private final EditText input;

  ConfirmKeyListener2(TaskManager manager, EditText input)
  {
    this.manager = manager;
    this.input = input;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event)
  {
    // The key action is not checked, so both the down and the up event of Enter reach this branch.
    if(keyCode == KeyEvent.KEYCODE_ENTER)
    {
      InputMethodManager imm = (InputMethodManager)manager.context.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
    // Returning false leaves the key unconsumed, so the field and its dialog still handle Enter as
    // usual.
    return false;
  }
}
