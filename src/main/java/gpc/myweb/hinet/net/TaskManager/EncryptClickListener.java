/*
 * Confirms the encryption dialog. It hides the soft keyboard and takes the key from the typed
 * password when the radio button is checked, or from the manager's archiveName otherwise. It
 * checks the key, then shows a wait dialog and passes the file path and key to an EncryptThread,
 * which does the work off the UI thread.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

final class EncryptClickListener implements DialogInterface.OnClickListener
{
  private final RadioButton radioButton;
  private final String path;
  final TaskManager manager;
  private final EditText editText;
  EncryptClickListener(TaskManager taskmanager, EditText edittext, RadioButton radiobutton, String s)
  {
    manager = taskmanager;
    editText = edittext;
    radioButton = radiobutton;
    path = s;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    boolean flag = false;
    String s;
    ((InputMethodManager)manager.context.getSystemService("input_method")).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    if (radioButton.isChecked())
      flag = true;
    if (flag)
      s = editText.getText().toString();
    else
      s = manager.archiveName;
    // A typed password rejected by isNumber gets its own message, which is distinct from the
    // message for an empty key.
    if (flag && TaskManager.isNumber(s)) {
      Toast.makeText(manager.context, manager.context.getString(R.string.encrypt_data_fail2), 0).show();
    } else if (s == null || s.length() == 0) {
      Toast.makeText(manager.context, manager.context.getString(R.string.encrypt_data_fail1), 0).show();
    } else {
      // The wait dialog is kept on the manager rather than locally; it is indeterminate and cannot
      // be cancelled, and the back key is handled by AppUtils.backKeyListener.
      manager.waitDialog = ProgressDialog.show(manager.context, manager.getString(R.string.encrypting), manager.getString(R.string.cal2), true, false);
      manager.waitDialog.setOnKeyListener(AppUtils.backKeyListener);
      manager.waitDialog.show();
      // flag tells the thread whether the key was typed by the user, which picks the wording of
      // its success message.
      new EncryptThread(this, path, s, flag).start();
    }
  }
}
