/*
 * Passes a panel click straight to CoreService.toggleFlashlight on the service given at
 * construction and ignores the clicked view.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Flashlight panel button: switches the camera light.
 */
final class ActionFourClickListener implements View.OnClickListener {
    final CoreService service;

    ActionFourClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        // No icon is redrawn here, unlike the always-on and auto-rotate handlers.
        CoreService.toggleFlashlight(service);
    }
}
