/*
 * Takes the name typed into a dialog as the auto-backup file name, shows the progress layout,
 * starts loading and hides the keyboard. An empty field makes the button act like a cancel.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class NameConfirmListener
  implements DialogInterface.OnClickListener
{
  final PowerRestore restore;
  private final EditText nameInput;
  NameConfirmListener(PowerRestore restore, EditText editText)
  {
    this.restore = restore;
    nameInput = editText;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    if ((this.nameInput.getText() == null) || (this.nameInput.getText().toString().length() <= 0))
    {
      restore.finish();
      if (restore.sdkVersion >= 5) {
        new BluetoothToggle().disableAnimation(restore.activity);
      }
    }
    else
    {
      restore.autoSmbk = this.nameInput.getText().toString();
      // The extension is added only once, so "phone" becomes "phone.smbk" while "phone.smbk" stays
      // as is.
      if (!restore.autoSmbk.endsWith(".smbk")) {
        restore.autoSmbk = restore.autoSmbk + ".smbk";
      }
      // 0 is View.VISIBLE, so the progress layout is showing before startLoading runs.
      restore.dialogLayout.setVisibility(0);
      restore.startLoading();
      ((InputMethodManager)restore.activity.getSystemService("input_method"))
      .hideSoftInputFromWindow(this.nameInput
                               .getWindowToken(), 0);
    }
  }
}
