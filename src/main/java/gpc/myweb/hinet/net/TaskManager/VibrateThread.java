/*
 * Gives a short haptic tap off the caller's thread: it waits 33 ms, then vibrates for 63 ms. Any
 * failure, including an interrupted wait, is logged and the vibration is skipped.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.os.Vibrator;

final class VibrateThread extends Thread {

    final CoreService service;

    VibrateThread(CoreService service) {
        super();
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            sleep(33);
            final Vibrator vibrator = (Vibrator) this.service.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(63);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
