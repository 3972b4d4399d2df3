package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Restores the button layout, then shows the notification.
 */
final class ActionOneClickListener implements View.OnClickListener {
    final CoreService service;

    ActionOneClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        service.updateButtonLayout();
        service.showNotification();
    }
}
