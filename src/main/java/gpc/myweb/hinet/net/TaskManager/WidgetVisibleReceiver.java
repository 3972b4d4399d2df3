/*
 * Reloads the recent-apps list for each broadcast received, but only while horizontalPanel exists
 * and its visibility is 0 (VISIBLE).
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WidgetVisibleReceiver extends BroadcastReceiver {
        final CoreService service;

        WidgetVisibleReceiver(CoreService service) {
                this.service = service;
        }
        public final void onReceive(Context context, Intent intent) {
                if (service.horizontalPanel != null && service.horizontalPanel.getVisibility() == 0) {
                        service.loadRecentApps();
                }
        }
}
