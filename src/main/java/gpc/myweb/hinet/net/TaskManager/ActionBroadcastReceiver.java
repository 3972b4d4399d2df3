/*
 * Receives custom action broadcasts and maps each recognised action string to a fixed sequence of
 * calls on the owning CoreService. Depending on the action, it reloads preferences, refreshes the
 * notification, opens or closes the panel, captures the screen, restarts the status-bar task, or
 * moves or shows the float button. An action matching none of the compared strings does nothing.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ActionBroadcastReceiver extends BroadcastReceiver {
    final CoreService service;

    ActionBroadcastReceiver(CoreService service) {
        this.service = service;
    }
    public final void onReceive(Context context, Intent intent) {
        try {
            // getAction() can be null for an intent without an action. That exception, and any
            // thrown by the service calls, is caught and printed below, so one failed action never
            // escapes onReceive.
            if (intent.getAction().equals("gpc.myweb.hinet.net.TaskManager.UpdatePref")) {
            service.loadLauncherPrefs();
                service.loadBasicPrefs();
            service.updateLockMonitor();
            service.startMemoryTimer();
            } else if (intent.getAction().equals("gpc.myweb.hinet.net.TaskManager.UpdatePower")) {
                service.loadLauncherPrefs();
                CoreService.refreshNotification(service);
            } else if (intent.getAction().equals("gpc.myweb.hinet.net.TaskManager.ForceShow")) {
                CoreService.openPanel(service);
            } else if (intent.getAction().equals("gpc.myweb.hinet.net.TaskManager.ScreenCapture")) {
                CoreService.captureWithHint(service);
            } else if (intent.getAction().equals("gpc.myweb.hinet.net.TaskManager.QuickLaunch")) {
                CoreService.closePanel(service);
            } else if (intent.getAction().equals("gpc.myweb.hinet.net.TaskManager.TimerChange")) {
                service.stopStatusBarTask();
                service.restartStatusBarTask();
            } else if (intent.getAction().equals("gpc.myweb.hinet.net.TaskManager.ForceHide")) {
                service.toggleFloatVisibility();
            } else if (intent.getAction().equals("gpc.myweb.hinet.net.TaskManager.ChangePosition")) {
                service.loadLauncherPrefs();
                service.updateFloatButton();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
