package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Click forwards to the service's second click action.
 */
final class ActionThreeClickListener implements View.OnClickListener {
    final CoreService service;

    ActionThreeClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        service.performClickTwo();
    }
}
