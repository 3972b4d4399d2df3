/*
 * Confirm-button handler for the extraction prompt. It hides the keyboard, takes the folder name
 * and password, shows a progress dialog stored in manager.waitDialog and starts UnrarThread, which
 * reports through the manager's handler as message 40.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class UnrarClickListener implements DialogInterface.OnClickListener {
    final TaskManager manager;
    private final EditText nameInput;
    private final EditText passwordInput;
    private final String path;

    UnrarClickListener(TaskManager manager, EditText nameInput,
                       EditText passwordInput, String path) {
        this.manager = manager;
        this.nameInput = nameInput;
        this.passwordInput = passwordInput;
        this.path = path;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        InputMethodManager imm = (InputMethodManager) manager.context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);

        // An empty folder name returns before any work starts; the password may be empty and is
        // passed on as typed.
        if (nameInput.getText() == null || nameInput.getText().toString().length() == 0) {
            return;
        }
        String folder = nameInput.getText().toString();
        String passwd = passwordInput.getText().toString();

        // Unlike the decrypt dialog, this one is cancelable: the last argument is true.
        manager.waitDialog = ProgressDialog.show(manager.context,
                manager.getString(R.string.unrar_ing),
                manager.getString(R.string.cal2), true, true);
        manager.waitDialog.show();

        new UnrarThread(this, path, folder, passwd).start();

    }
}
