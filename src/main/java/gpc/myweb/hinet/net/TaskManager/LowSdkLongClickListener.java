/*
 * On long press, gives feedback and opens location settings only when sdkVersion is below 9. On
 * version 9 and later, the press is still consumed but has no effect.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class LowSdkLongClickListener implements View.OnLongClickListener {
        final CoreService service;

        LowSdkLongClickListener(CoreService service) {
                this.service = service;
        }
        public final boolean onLongClick(View view) {
                if (service.sdkVersion < 9) {
                        CoreService.longClickFeedback(service);
                        CoreService.openLocationSettings(service);
                }
                return true;
        }
}
