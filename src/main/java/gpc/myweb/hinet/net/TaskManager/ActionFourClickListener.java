package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Click forwards to the service's onClick.
 */
final class ActionFourClickListener implements View.OnClickListener {
    final CoreService service;

    ActionFourClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        service.onClick();
    }
}
