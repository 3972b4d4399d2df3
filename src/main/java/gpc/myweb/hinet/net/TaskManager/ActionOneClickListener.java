package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Panel button 22: closes the panel, then opens the phone settings.
 */
final class ActionOneClickListener implements View.OnClickListener {
    final CoreService service;

    ActionOneClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        CoreService.closePanel(service);
        CoreService.openPhoneSettings(service);
    }
}
