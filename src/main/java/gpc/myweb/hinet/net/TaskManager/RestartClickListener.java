package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Click asks the service to reboot the device.
 */
final class RestartClickListener implements View.OnClickListener {
    final CoreService service;

    RestartClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        service.rebootDevice();
    }
}
