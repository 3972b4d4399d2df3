package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Click forwards to the service's first click action.
 */
final class SecondaryActionClickListener implements View.OnClickListener {
    final CoreService service;

    SecondaryActionClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        service.performClickOne();
    }
}
