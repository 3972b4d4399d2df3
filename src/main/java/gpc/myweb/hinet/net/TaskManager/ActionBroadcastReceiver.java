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
            if (intent.getAction().equals("gpc.myweb.hinet.net.TaskManager.UpdatePref")) {
            service.loadPrefs();
                service.loadBooleanPrefs();
            service.startMemoryMonitor();
            service.startMemoryTimer();
            } else if (intent.getAction().equals("gpc.myweb.hinet.net.TaskManager.UpdatePower")) {
                service.loadPrefs();
                CoreService.refreshPowerState(service);
            } else if (intent.getAction().equals("gpc.myweb.hinet.net.TaskManager.ForceShow")) {
                CoreService.forceShowPanel(service);
            } else if (intent.getAction().equals("gpc.myweb.hinet.net.TaskManager.ScreenCapture")) {
                CoreService.captureScreen(service);
            } else if (intent.getAction().equals("gpc.myweb.hinet.net.TaskManager.QuickLaunch")) {
                CoreService.closePanel(service);
            } else if (intent.getAction().equals("gpc.myweb.hinet.net.TaskManager.TimerChange")) {
                service.cancelStatusTask();
                service.startStatusTask();
            } else if (intent.getAction().equals("gpc.myweb.hinet.net.TaskManager.ForceHide")) {
                service.toggleFloatButton();
            } else if (intent.getAction().equals("gpc.myweb.hinet.net.TaskManager.ChangePosition")) {
                service.loadPrefs();
                service.updateFloatVisibility();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
