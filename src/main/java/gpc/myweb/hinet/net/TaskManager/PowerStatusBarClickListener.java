/*
 * Flips statusBarPower and stores it under the default preferences key status_bar_power. It then
 * redraws the power icon and refreshes the notification.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

// Toggles the power display in the status bar and saves the choice.
final class PowerStatusBarClickListener implements View.OnClickListener {
    final CoreService service;

    PowerStatusBarClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        // The launcher prefs are reloaded before the flag is read and flipped.
        service.loadLauncherPrefs();
        if (service.statusBarPower) {
            service.statusBarPower = false;
        } else {
            service.statusBarPower = true;
        }
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(service.context).edit();
        editor.putBoolean("status_bar_power", service.statusBarPower);
        // commit writes synchronously, so the new value is stored before the icon and the
        // notification are redrawn.
        editor.commit();
        service.updatePowerNotiIcon();
        // Runs after updatePowerNotiIcon, so the refresh uses the newly set icon.
        CoreService.refreshNotification(service);
    }
}
