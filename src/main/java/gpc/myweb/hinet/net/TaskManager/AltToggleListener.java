/*
 * Each click moves the shared romInfoMode counter on by one and redraws the info buttons so they
 * show the new mode.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

// Cycles the ROM info between two modes.
final class AltToggleListener implements View.OnClickListener {
    final CoreService service;

    AltToggleListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        service.romInfoMode++;
        // Keeps the counter at 0 or 1: from 1 the increment gives 2, and 2 % 2 wraps it back to 0.
        service.romInfoMode %= 2;
        service.updateInfoButtons();
    }
}
