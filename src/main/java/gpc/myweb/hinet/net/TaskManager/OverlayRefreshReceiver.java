/*
 * For each broadcast received, refreshes the Bluetooth icon only when horizontalPanel exists, is
 * VISIBLE (0) and sdkVersion is at least 5. Otherwise the empty branch does nothing, and
 * exceptions are dropped.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OverlayRefreshReceiver extends BroadcastReceiver {
        final CoreService service;

        OverlayRefreshReceiver(CoreService service) {
                this.service = service;
        }
        public final void onReceive(Context context, Intent intent) {
                try {
                        if (service.horizontalPanel == null || service.horizontalPanel.getVisibility() != 0 || service.sdkVersion < 5) {
                        } else {
                                service.updateBluetoothIcon();
                        }
                } catch (Exception e) { }
        }
}
