/*
 * Builds a WifiTetherManager for the service's context. It calls restoreWifiTethering when
 * getWifiTetherState returns 1 and suspendWifiTethering otherwise.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

// Click Wi-Fi Tethering toggle to switch.
final class WifiToggleClickListener implements View.OnClickListener {
    final CoreService service;

    WifiToggleClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        WifiTetherManager tetherManager = new WifiTetherManager(service.context);
        if (tetherManager.getWifiTetherState() == 1) {
            tetherManager.restoreWifiTethering();
        } else {
            tetherManager.suspendWifiTethering();
        }
        // The icons are redrawn after the switch, so they reflect the state the manager has just
        // set.
        service.updateTetherIcons();
    }
}
