/*
 * Each click moves the shared batteryInfoMode on by one and redraws the info buttons to show the
 * new mode.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

// Cycles the battery info through five modes.
final class CycleFiveListener implements View.OnClickListener {
    final CoreService service;

    CycleFiveListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        service.batteryInfoMode++;
        // Keeps the mode in 0..4: after 4 the increment gives 5, and 5 % 5 wraps it to 0.
        service.batteryInfoMode %= 5;
        service.updateInfoButtons();
    }
}
