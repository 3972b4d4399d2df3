/*
 * Toggles mobile data through networkState and records the choice in the disable_3g preference. A
 * status of 0 or less switches data on, refreshes the icon through updateApnIcon and stores false.
 * Any other status switches data off, sets the apn1 image and stores true.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

final class MobileDataClickListener implements View.OnClickListener {
        final CoreService service;

        MobileDataClickListener(CoreService service) {
                this.service = service;
        }
        public final void onClick(View view) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service.context);
                // Starts true and is cleared only in the switch-on branch, so it always holds the
                // value written to disable_3g.
                boolean prefDisabled = true;
                prefs.getString("a3g_control2", "1");
                if ("1".equals("3")) {
                        CoreService.closePanel(service);
                        CoreService.openApnSettings(service);
                } else if (service.networkState.getMobileDataStatus() <= 0) {
                        service.networkState.switchMobileData(true);
                        service.updateApnIcon();
                        prefDisabled = false;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("disable_3g", prefDisabled);
                        // commit() writes the preference synchronously, before the click handler
                        // returns.
                        editor.commit();
                } else {
                        service.networkState.switchMobileData(false);
                        service.apnButton.setImageResource(R.drawable.apn1);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("disable_3g", prefDisabled);
                        editor.commit();
                }
        }
}
