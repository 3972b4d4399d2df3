/*
 * Receiver that reacts to a broadcast only when CoreService runs as superLauncher, refreshing the
 * Wi-Fi and APN icons while the horizontal panel is visible. It also holds logic that would switch
 * mobile data to match the disable_3g preference.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

final class MobileDataReceiver extends BroadcastReceiver {

    final CoreService service;

    MobileDataReceiver(CoreService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.service.superLauncher) {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.service.context);
            boolean disable3G = prefs.getBoolean("disable_3g", false);
            prefs.getString("a3g_control2", "1");
            // automatic switching of mobile data is never taken here
            if ("1".equals("2")) {
                // Inside the branch, disable_3g set with mobile data on turns data off, and
                // disable_3g unset with data off turns it on; any other pair leaves data as it is.
                if ((disable3G) && (this.service.networkState.getMobileDataStatus() > 0)) {
                    this.service.networkState.switchMobileData(false);
                } else if ((!disable3G) && (this.service.networkState.getMobileDataStatus() == 0)) {
                    this.service.networkState.switchMobileData(true);
                }
            }
            if ((this.service.horizontalPanel != null) && (this.service.horizontalPanel.getVisibility() == View.VISIBLE)) {
                this.service.updateWifiIcon();
                this.service.updateApnIcon();
            }
        }
    }

}
