package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class ToggleStateClickListener implements View.OnClickListener {
        final CoreService service;

        ToggleStateClickListener(CoreService service) {
                this.service = service;
        }
        public final void onClick(View view) {
                if (CoreService.isAirplaneOn(service.context)) {
                        CoreService.setAirplaneOn(service.context, false);
                } else {
                        CoreService.setAirplaneOn(service.context, true);
                }
                service.updateAirplaneIcon();
        }
}
