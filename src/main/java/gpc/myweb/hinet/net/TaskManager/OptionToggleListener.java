/*
 * Each click moves the shared cardInfoMode on by one and redraws the info buttons to show the new
 * mode.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

// Cycles the card info between two modes.
final class OptionToggleListener implements View.OnClickListener {
    final CoreService service;

    OptionToggleListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        service.cardInfoMode++;
        // Keeps the mode at 0 or 1: from 1 the increment gives 2, and 2 % 2 wraps it back to 0.
        service.cardInfoMode %= 2;
        service.updateInfoButtons();
    }
}
