/*
 * Runs CoreService work on the thread that created it, keyed by message code. Code 1 shows the
 * shake hint once, and codes 3 and 4 wake the device and open the Capture activity. Other codes
 * are ignored.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

final class CoreServiceHandler extends Handler {

    final CoreService service;

    CoreServiceHandler(CoreService service) {
        super();
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.service.context);
        switch (msg.what) {
            case 1:
                // The flag is written before the hint shows, so the hint appears at most once
                // across runs.
                final boolean dont_show = prefs.getBoolean("dont_show_again", false);
                if (!dont_show) {
                    final SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("dont_show_again", true);
                    editor.commit();
                    CoreService.showShakeHint(this.service);
                }
                break;
            case 3:
                // Code 3 turns the shake monitor off unless shaking_always is set, then falls
                // through into code 4.
                if (!prefs.getBoolean("shaking_always", false)) {
                    CoreService.setShakeMonitor(this.service, false);
                }
            case 4:
                CoreService.acquireTempWakeLock(this.service);
                final Intent captureIntent = new Intent(this.service.context, Capture.class);
                // NEW_TASK allows the start from outside an activity, and together with it
                // MULTIPLE_TASK opens a new Capture task each time.
                captureIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                this.service.context.startActivity(captureIntent);
                return;
        }
    }

}
