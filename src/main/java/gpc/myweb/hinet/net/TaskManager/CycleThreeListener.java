/*
 * Each click moves the shared memoryInfoMode on by one and redraws the info buttons to show the
 * new mode.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

// Cycles the memory info through three modes.
final class CycleThreeListener implements View.OnClickListener {
    final CoreService service;

    CycleThreeListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        service.memoryInfoMode++;
        // Keeps the mode in 0..2: after 2 the increment gives 3, and 3 % 3 wraps it to 0.
        service.memoryInfoMode %= 3;
        service.updateInfoButtons();
    }
}
