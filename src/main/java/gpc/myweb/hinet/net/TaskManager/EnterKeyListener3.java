/*
 * Key listener that closes the soft keyboard of its input field when Enter is pressed, through the
 * system input method service.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class EnterKeyListener3 implements View.OnKeyListener {
    final TaskManager manager;
    private final EditText inputField;

    EnterKeyListener3(TaskManager manager, EditText inputField) {
        this.manager = manager;
        this.inputField = inputField;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // No action check is made, so both the down and up events of one press trigger the hide.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) manager.context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
        // false keeps Enter unconsumed, so default handling by the field still happens.
        return false;
    }
}
