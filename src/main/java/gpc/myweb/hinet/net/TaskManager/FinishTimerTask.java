/*
 * Timer task that cancels itself so it runs at most once, then finishes BrightnessActivity.
 */
package gpc.myweb.hinet.net.TaskManager;

import java.util.TimerTask;

final class FinishTimerTask extends TimerTask {

    final BrightnessActivity activity;

    FinishTimerTask(BrightnessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.cancel();
        this.activity.finish();
    }

}
