/*
 * Tracks battery state for CoreService from ACTION_BATTERY_CHANGED broadcasts. Each broadcast
 * copies temperature and voltage into the service and its static counters, and updates a
 * discharge-time estimate kept in static fields. It then turns level and scale into a clamped
 * percentage and sets the charging flag. Last, it refreshes the panel, the current log and the
 * notification, and tells other listeners through a Refresh2 broadcast.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

final class BatteryReceiver extends BroadcastReceiver {

    final CoreService service;

    BatteryReceiver(CoreService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                final int level   = intent.getIntExtra("level", 0);
                final int scale   = intent.getIntExtra("scale", 100);
                this.service.batteryTemperature = intent.getIntExtra("temperature", 0);
                final int plugged = intent.getIntExtra("plugged", 0);
                this.service.batteryVoltage = intent.getIntExtra ("voltage",0);
                CoreService.bootCounter     = this.service.batteryTemperature;
                CoreService.loadCounter     = this.service.batteryVoltage;                
                // Errors in the estimate are swallowed here so the percentage and charging state
                // below still update.
                try {
                    // A savedStateInt of -1 means there is no baseline yet, so the first reading
                    // becomes the baseline level and time, with no estimate.
                    if (CoreService.savedStateInt == -1) {
                        CoreService.savedStateInt  = level;
                        CoreService.savedStateLong = SystemClock.elapsedRealtime();
                        CoreService.batteryEtaMillis = 0;
                    } else if (CoreService.savedStateInt != level) {
                        // A rise in level breaks the series of drops, so the baseline restarts at
                        // the new level.
                        if (level > CoreService.savedStateInt) {
                            CoreService.savedStateInt  = level;
                            CoreService.savedStateLong = SystemClock.elapsedRealtime();
                            CoreService.batteryEtaMillis = 0;
                        } else {
                            // On a drop, the estimate is the time for the last drop scaled to the
                            // remaining level: going from 80 to 78 in 600000 ms gives 600000 * 78
                            // / 2 = 23400000 ms. deltaLevels is always positive here because level
                            // is below the saved level.
                            final long nowMillis   = SystemClock.elapsedRealtime();
                            final int  deltaLevels = CoreService.savedStateInt - level;
                            final long deltaMillis = nowMillis - CoreService.savedStateLong;
                            // An elapsed time that is not positive gives no rate, so the baseline
                            // just moves and the estimate clears.
                            if (deltaMillis > 0) {
                                final long etaMillis = deltaMillis * level / deltaLevels;
                                if (etaMillis > 0) {
                                    CoreService.batteryEtaMillis = etaMillis;
                                } else {
                                    CoreService.batteryEtaMillis = 0;
                                }
                                // The baseline moves to each new level, so every estimate uses
                                // only the most recent drop.
                                CoreService.savedStateInt  = level;
                                CoreService.savedStateLong = SystemClock.elapsedRealtime();
                            } else {
                                CoreService.savedStateInt  = level;
                                CoreService.savedStateLong = SystemClock.elapsedRealtime();
                                CoreService.batteryEtaMillis = 0;
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                // Scales the raw level to a percentage, such as 45 of 50 giving 90, then clamps it
                // to 0..100. A scale of 0 throws here, and the outer catch then skips everything
                // below.
                this.service.batteryLevel = level * 100 / scale;
                if (this.service.batteryLevel > 100) {
                    this.service.batteryLevel = 100;
                }
                if (this.service.batteryLevel < 0) {
                    this.service.batteryLevel = 0;
                }
                // Plugged 0 is on battery; 1 and 2 are the charger and USB. Any other non-zero
                // value, such as wireless, is also treated as charging.
                switch (plugged) {
                    case 0:
                        // resumeCounter carries the percentage with a sign: negative on battery,
                        // positive when plugged.
                        CoreService.resumeCounter = this.service.batteryLevel * -1;
                        this.service.charging = false;
                        break;
                    case 1:
                    case 2:
                    default:
                        // Charging clears the baseline, so the next discharge starts a fresh
                        // estimate.
                        CoreService.savedStateInt = -1;
                        CoreService.resumeCounter = this.service.batteryLevel;
                        this.service.charging = true;
                        break;
                }
                // The info buttons are refreshed only while the panel is shown.
                if ((this.service.horizontalPanel != null) &&
                    (this.service.horizontalPanel.getVisibility() == View.VISIBLE)) {
                    this.service.updateInfoButtons();
                }
                this.service.logBatteryCurrent();
                this.service.updateNotification();
                context.sendBroadcast(new Intent("gpc.myweb.hinet.net.TaskManager.Refresh2"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
