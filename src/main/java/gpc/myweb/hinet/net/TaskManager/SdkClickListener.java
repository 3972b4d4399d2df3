/*
 * On sdkVersion 9 or later, opens location settings, unless Build.DISPLAY contains "eng.gpc".
 * Older versions and such builds toggle GPS directly through toggleGps.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Build;
import android.view.View;

final class SdkClickListener implements View.OnClickListener {
        final CoreService service;

        SdkClickListener(CoreService service) {
                this.service = service;
        }
        public final void onClick(View view) {
                if (service.sdkVersion >= 9 && !Build.DISPLAY.contains("eng.gpc")) {
                        CoreService.openLocationSettings(service);
                } else {
                        CoreService.toggleGps(service, service.context);
                }
        }
}
