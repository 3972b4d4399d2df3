/*
 * Dialog button handler that hides the keyboard and sends the text typed in editText to an
 * explicitly named share activity in another package, using a SEND intent of type text/plain.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShareTextClickListener implements DialogInterface.OnClickListener {
        final CoreService service;
        private final EditText editText;

        ShareTextClickListener(CoreService service, EditText editText) {
                this.service = service;
                this.editText = editText;
        }
        public final void onClick(DialogInterface dialog, int which) {
                try {
                        InputMethodManager imm = (InputMethodManager)service.context.getSystemService("input_method");
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        // Stays null for empty text, so the EXTRA_TEXT extra is then null rather
                        // than an empty string.
                        String shareText = null;
                        if (editText.getText() != null && editText.getText().toString().length() > 0) {
                                shareText = editText.getText().toString();
                        }
                        Intent intent1 = new Intent("android.intent.action.SEND");
                        intent1.setClassName("gpc.myweb.hinet.net.PopupWeb", "gpc.myweb.hinet.net.PopupWeb.PopupWeb_Share");
                        intent1.setType("text/plain");
                        intent1.putExtra("android.intent.extra.TEXT", shareText);
                        // 0x10000000 is FLAG_ACTIVITY_NEW_TASK, needed because the start comes
                        // from the service context.
                        intent1.setFlags(0x10000000);
                        service.context.startActivity(intent1);
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }
}
