package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Restores the button layout, then runs the default action.
 */
final class ResetClickListener implements View.OnClickListener {
    final CoreService service;

    ResetClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        service.updateButtonLayout();
        service.performDefaultAction();
    }
}
