/*
 * Toggles Wi-Fi based on getWifiState(). States 2 and above (enabling, enabled, unknown) switch it
 * off, and states 0 and 1 (disabling, disabled) switch it on.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class WifiToggleClickListener2 implements View.OnClickListener {
    final CoreService service;

    WifiToggleClickListener2(CoreService service) {
        this.service = service;
    }
  public final void onClick(View view) {
	  if (service.wifiManager.getWifiState() >= 2) {
		  CoreService.setWifiEnabled(service, false);
	  } else {
		  CoreService.setWifiEnabled(service, true);
	  }
  }
}
