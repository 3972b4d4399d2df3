/*
 * Hides the soft keyboard for editText whenever an Enter key event reaches this view.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class EnterKeyDismissListener implements View.OnKeyListener {
        final CoreService service;
        private final EditText editText;

        EnterKeyDismissListener(CoreService service, EditText editText) {
                this.service = service;
                this.editText = editText;
        }
        public final boolean onKey(View view, int keyCode, KeyEvent event) {
                // 66 is KeyEvent.KEYCODE_ENTER. The action is not checked, so both the down and
                // the up event of one press call hideSoftInputFromWindow.
                if (keyCode == 66) {
                        InputMethodManager imm = (InputMethodManager)service.context.getSystemService("input_method");
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                // Returning false leaves the key unconsumed, so the view's normal Enter handling
                // still runs.
                return false;
        }
}
