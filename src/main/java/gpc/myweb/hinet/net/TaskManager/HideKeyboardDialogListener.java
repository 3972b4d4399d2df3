/*
 * Dialog-button handler whose single action is hiding the soft keyboard shown for the given input
 * field.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class HideKeyboardDialogListener implements DialogInterface.OnClickListener {
    final TaskManager manager;
    private final EditText input;

    HideKeyboardDialogListener(TaskManager manager, EditText input) {
        this.manager = manager;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        InputMethodManager imm = (InputMethodManager) manager.context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs the field's window token to find the keyboard; passing 0
        // as flags hides it unconditionally.
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
