/*
 * One-shot 10-second countdown. When it finishes, it updates the notification and restarts the
 * status-bar task, unless cancelledFlag is set, in which case it only clears the flag and skips
 * that run.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.CountDownTimer;

public final class PeriodicCheckTimer extends CountDownTimer {
    final CoreService service;

    public PeriodicCheckTimer(CoreService service) {
        super(10000, 10000);
        this.service = service;
    }

    public final void onFinish() {
        if (!service.cancelledFlag) {
            service.updateNotification();
            service.restartStatusBarTask();
        } else {
            service.cancelledFlag = false;
        }
    }

    public final void onTick(long millisUntilFinished) { }
}
