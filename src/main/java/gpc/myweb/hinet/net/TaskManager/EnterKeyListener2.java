/*
 * Key listener for a text field that hides the soft keyboard when Enter is pressed.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class EnterKeyListener2 implements View.OnKeyListener
{
  private final EditText editText;
  final TaskManager manager;
  
  EnterKeyListener2(TaskManager taskmanager, EditText edittext)
  {
    manager = taskmanager;
    editText = edittext;
  }

  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_ENTER) {
      ((InputMethodManager)manager.context.getSystemService("input_method")).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    // Returning false leaves the event unconsumed, so the EditText still handles Enter and every
    // other key as usual after the keyboard is hidden.
    return false;
  }
}
