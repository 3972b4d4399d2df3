/*
 * On long press, gives feedback, closes the panel and opens APN settings through openApnSettings.
 * Exceptions are dropped, and the press is always consumed.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class StatusLongClickListener implements View.OnLongClickListener {
        final CoreService service;

        StatusLongClickListener(CoreService service) {
                this.service = service;
        }
        public final boolean onLongClick(View view) {
                try {
                        CoreService.longClickFeedback(service);
                        CoreService.closePanel(service);
                        CoreService.openApnSettings(service);
                } catch (Exception e) {}
                return true;
        }
}
