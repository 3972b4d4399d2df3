/*
 * Flips airplane mode by reading the current state with checkAirplaneMode and setting the
 * opposite, then updates the airplane icon to match the new state.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class ToggleStateClickListener implements View.OnClickListener {
        final CoreService service;

        ToggleStateClickListener(CoreService service) {
                this.service = service;
        }
        public final void onClick(View view) {
                if (CoreService.checkAirplaneMode(service.context)) {
                        CoreService.setAirplaneMode(service.context, false);
                } else {
                        CoreService.setAirplaneMode(service.context, true);
                }
                service.updateAirplaneIcon();
        }
}
