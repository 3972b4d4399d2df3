package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Restores the button layout, then shows the power dialog.
 */
final class ActionTwoClickListener implements View.OnClickListener {
    final CoreService service;

    ActionTwoClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        service.updateButtonLayout();
        service.powerDialog();
    }
}
