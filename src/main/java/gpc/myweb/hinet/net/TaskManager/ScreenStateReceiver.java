/*
 * Switches the service between screen-off and screen-on behavior. On ACTION_SCREEN_OFF it sets the
 * proximity monitor from liteOnEnabled, hides battery info, stops the memory monitor and timer,
 * may start a background memory clean, and sets every widget interval to "0". Any other action
 * counts as screen on: it reverses these steps and restores the widget interval from preferences.
 * Exceptions are caught and printed, so they do not propagate out of onReceive.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

final class ScreenStateReceiver extends BroadcastReceiver {
    final CoreService service;

    ScreenStateReceiver(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // Runs before the branch below reads service.liteOnEnabled. Its return value is
            // ignored.
            service.isLiteOnEnabled();
            // Only ACTION_SCREEN_OFF takes this branch; every other action the receiver gets falls
            // to the else branch. A null action throws here and is caught below.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                CoreService.setProximityMonitor(service, service.liteOnEnabled);
                service.showBatteryInfo = false;
                service.loadBasicPrefs();
                // The monitor may be null. Only when it exists are its timer stopped and the
                // relock preference read.
                if (service.memoryMonitor != null) {
                    service.memoryMonitor.stopTimer();
                    SharedPreferences prefs = PreferenceManager
                            .getDefaultSharedPreferences(service.context);
                    // auto_relock defaults to true, so the unlocked package set is cleared unless
                    // the preference was set to false.
                    if (prefs.getBoolean("auto_relock", true)) {
                        ForegroundAppMonitor.unlockedPackages.clear();
                    }
                }
                // Cleaning needs autoStart and no active call, where a null telephony manager
                // counts as no call. It also needs suppressAutoClean to be off. It runs on its own
                // thread so the receiver can return without waiting for it.
                if (service.autoStart) {
                    if (service.telephonyManager != null
                        && service.telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                    // In a call, skip killing tasks
                        Log.i("gpc", "Skip auto clean up in call");
                    } else {
                        if (!service.suppressAutoClean) {
                            MemoryCleanThread cleanThread = new MemoryCleanThread(
                                    service, context);
                            cleanThread.start();
                        }
                    }
                }
                // Cancelled here; startMemoryTimer brings it back in the screen-on branch.
                service.cancelMemoryTimer();
                // the widget should stop updating
                MemoryWidget.setUpdateInterval(context, "0");
                SMWidget.scheduleUpdates(context, "0");
                SMWidget2.setUpdateInterval(context, "0");
            } else {
                // Proximity monitoring is turned off while the screen is on, whatever
                // liteOnEnabled holds.
                CoreService.setProximityMonitor(service, false);
                service.showBatteryInfo = true;
                service.updateNotification();

                if (service.memoryMonitor != null) {
                    // The monitor restarts only if it exists, and only then is refreshRequested
                    // set on ForegroundAppMonitor.
                    service.memoryMonitor.startTimer();
                    ForegroundAppMonitor.refreshRequested = true;
                }

                // The stored interval falls back to "10" when unset, and the same string goes to
                // all three widgets.
                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(context);
                // the widget may be stopped on the last time screen off
                String interval = prefs.getString("interval", "10");
                MemoryWidget.setUpdateInterval(context, interval);
                SMWidget.scheduleUpdates(context, interval);
                SMWidget2.setUpdateInterval(context, interval);

                // The memory timer restarts last, after the widgets have been rescheduled.
                service.startMemoryTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
