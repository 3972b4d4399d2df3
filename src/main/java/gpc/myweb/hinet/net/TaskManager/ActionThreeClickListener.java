package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Bluetooth panel button: switches Bluetooth; the icon follows the state broadcast.
 */
final class ActionThreeClickListener implements View.OnClickListener {
    final CoreService service;

    ActionThreeClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        CoreService.toggleBluetooth(service);
    }
}
