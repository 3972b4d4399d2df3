/*
 * On long press, gives feedback, closes the panel and opens the system Wi-Fi settings, dropping
 * any exception.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Intent;
import android.view.View;

final class WifiSettingsLongClickListener implements View.OnLongClickListener {
        final CoreService service;

        WifiSettingsLongClickListener(CoreService service) {
                this.service = service;
        }
        public final boolean onLongClick(View view) {
                try {
                        CoreService.longClickFeedback(service);
                        CoreService.closePanel(service);
                        Intent intent1 = new Intent("android.settings.WIFI_SETTINGS");
                        // 0x14000000 combines FLAG_ACTIVITY_NEW_TASK, required when starting from
                        // a service, with FLAG_ACTIVITY_CLEAR_TOP.
                        intent1.setFlags(0x14000000);
                        service.startActivity(intent1);
                } catch (Exception e) {}
                return true;
        }
}
