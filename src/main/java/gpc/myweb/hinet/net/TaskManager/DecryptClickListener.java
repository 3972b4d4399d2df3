/*
 * Handles the confirm button of the decrypt prompt. It hides the keyboard and rejects an empty key
 * or a path not ending in ".sme" with a toast. Otherwise it derives the key string, shows a
 * progress dialog stored in manager.waitDialog and hands the work to DecryptFileThread, which
 * reports back through the manager's handler.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

final class DecryptClickListener implements DialogInterface.OnClickListener {
    final TaskManager manager;
    private final EditText input;
    private final String path;

    DecryptClickListener(TaskManager manager, EditText input, String path) {
        this.manager = manager;
        this.input = input;
        this.path = path;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        InputMethodManager imm = (InputMethodManager) manager.context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

        // The ".sme" check matters because the worker names its output by cutting the last four
        // characters from path.
        if (input.getText() == null || input.getText().toString().length() == 0
                || !path.endsWith(".sme")) {
            Toast.makeText(manager.context, manager.context.getString(R.string.decrypt_data_fail2),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // When TaskManager.isNumber accepts the entry, it is passed through
        // CryptoUtil.encryptToHash before use; any other text is used as the key exactly as typed.
        String key = TaskManager.isNumber(input.getText().toString())
                || input.getText() == null || input.getText().toString().length() == 0
                ? CryptoUtil.encryptToHash(input.getText().toString())
                : input.getText().toString();

        // The last two arguments make the dialog indeterminate and not cancelable, so the user
        // cannot dismiss it while the thread runs.
        manager.waitDialog = ProgressDialog.show(manager.context,
                manager.getString(R.string.decrypting),
                manager.getString(R.string.cal2), true, false);
        // The back key is routed to AppUtils.backKeyListener while decrypting.
        manager.waitDialog.setOnKeyListener(AppUtils.backKeyListener);
        manager.waitDialog.show();

        // The thread receives this listener only to reach manager; path and key are fixed when it
        // is constructed.
        new DecryptFileThread(this, path, key).start();
    }
}
