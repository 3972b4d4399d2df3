/*
 * Closes the panel. When floatHidden is false, it also calls toggleFloatVisibility and redraws the
 * float button.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class ShowHideClickListener implements
View.OnClickListener {
    final CoreService service;

    ShowHideClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        CoreService.closePanel(service);
        // When the float is already hidden, the click only closes the panel.
        if (!service.floatHidden) {
            service.toggleFloatVisibility();
            service.updateFloatButton();
        }
    }
}
