/*
 * On long press, gives feedback. While the float is shown, it turns on floatDragEnabled; while the
 * float is hidden, it toggles the float's visibility instead.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class ToggleLongClickListener implements View.OnLongClickListener {
        final CoreService service;

        ToggleLongClickListener(CoreService service) {
                this.service = service;
        }
        public final boolean onLongClick(View view) {
                CoreService.longClickFeedback(service);
                if (!service.floatHidden) {
                        service.floatDragEnabled = true;
                } else {
                        service.toggleFloatVisibility();
                }
                return true;
        }
}
