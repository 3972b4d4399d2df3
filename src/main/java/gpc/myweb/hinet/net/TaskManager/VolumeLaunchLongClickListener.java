/*
 * On long press, gives feedback, closes the panel and starts the Volume activity from the service
 * context, ignoring any failure.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Intent;
import android.view.View;

final class VolumeLaunchLongClickListener implements View.OnLongClickListener {
        final CoreService service;

        VolumeLaunchLongClickListener(CoreService service) {
                this.service = service;
        }
        public final boolean onLongClick(View view) {
                try {
                        CoreService.longClickFeedback(service);
                        CoreService.closePanel(service);
                        Intent i1 = new Intent(service.context, Volume.class);
                        // 0x18000000 is FLAG_ACTIVITY_NEW_TASK plus FLAG_ACTIVITY_MULTIPLE_TASK,
                        // allowing Volume to start in a new task each time.
                        i1.setFlags(0x18000000);
                        service.context.startActivity(i1);
                } catch (Exception e) {}

                return true;
        }
}
