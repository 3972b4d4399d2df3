package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class ActionSixClickListener implements View.OnClickListener {
    final CoreService service;

    ActionSixClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        // Shows the full-screen dialog, then restores the button layout.
        service.fullScreenDialog();
        service.updateButtonLayout();
    }
}
