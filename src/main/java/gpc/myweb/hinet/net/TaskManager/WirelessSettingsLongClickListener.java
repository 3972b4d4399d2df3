/*
 * Gives long-click feedback, closes the panel, and opens the system wireless settings screen
 * through the service's startActivity.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

// Long Click Wireless Settings toggle to open wireless connection settings
final class WirelessSettingsLongClickListener implements View.OnLongClickListener {
    final CoreService service;

    WirelessSettingsLongClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final boolean onLongClick(View view) {
        try {
            CoreService.longClickFeedback(service);
            CoreService.closePanel(service);
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            // NEW_TASK lets the screen start from a context that is not an activity. CLEAR_TOP
            // brings an existing settings instance forward instead of stacking another.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Any exception, such as no activity handling the intent, is swallowed here.
            service.startActivity(intent);
        } catch (Exception e) {
        }
        // Returns true on every path, so the long click is consumed even if the screen did not
        // open.
        return true;
    }
}
