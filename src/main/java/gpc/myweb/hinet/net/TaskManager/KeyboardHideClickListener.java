/*
 * Dialog button handler that only hides the soft keyboard shown for editText. It uses the
 * input-method service from the service context and does nothing else with the dialog or its text.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class KeyboardHideClickListener implements DialogInterface.OnClickListener {
        final CoreService service;
        private final EditText editText;

        KeyboardHideClickListener(CoreService service, EditText editText) {
                this.service = service;
                this.editText = editText;
        }
        public final void onClick(DialogInterface dialog, int which) {
                InputMethodManager imm = (InputMethodManager)service.context.getSystemService("input_method");
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
}
