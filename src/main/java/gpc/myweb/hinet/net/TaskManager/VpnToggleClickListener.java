/*
 * Builds a UsbTetherManager for the service's context. It calls restoreUsbTethering when
 * getTetherState returns 1 and suspendUsbTethering otherwise. Unlike the Wi-Fi handler, it redraws
 * no tether icon afterwards.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

// Click USB Tethering toggle to switch.
final class VpnToggleClickListener implements View.OnClickListener {
    final CoreService service;

    VpnToggleClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        // A new manager is created on every click, and no state is kept between clicks.
        UsbTetherManager tetherManager = new UsbTetherManager(service.context);
        if (tetherManager.getTetherState() == 1) {
            tetherManager.restoreUsbTethering();
        } else {
            tetherManager.suspendUsbTethering();
        }
    }
}
