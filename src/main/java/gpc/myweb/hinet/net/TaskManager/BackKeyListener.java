/*
 * A key listener that closes the panel when the back key is pressed and consumes only that key.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener {
    final CoreService service;

    BackKeyListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final boolean onKey(View view, int keyCode,
            KeyEvent event) {
        // Starts as false, so every other key code falls through unconsumed.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CoreService.closePanel(service);
            handled = true;
        }
        // Returning false for any key but back lets the view pass it on to its normal handling.
        return handled;
    }
}
