/*
 * Background thread that kills processes through AppUtils.killProcesses, optionally reports the
 * result as a notification, stores the resulting memory figure in lastCurrent, and refreshes the
 * memory widgets. cleaningInProgress is set for the length of the run and is checked both here and
 * in MemoryCheckTask.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class MemoryCleanThread extends Thread {
    final CoreService service;
    private Context context;
    PackageManager packageManager;
    ActivityManager activityManager;
    public MemoryCleanThread(CoreService service, Context context) {
        this.service = service;
        this.context = context;
        packageManager = this.context.getPackageManager();
        activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public final void run() {
        if (!service.cleaningInProgress) {
            service.cleaningInProgress = true;
            new AppUtils();
            long[] autoKilled = AppUtils.killProcesses(activityManager, packageManager, context, service.killSysEnabled, 700);
            // Index [0] is shown as a count, [1] as KB and [2] / 1024 as MB in the message below.
            // The hint appears only when both [0] and [1] are positive.
            if (autoKilled[0] > 0 && autoKilled[1] > 0) {
                if (service.giveHint) {
                    String strKilled = service.getString(R.string.clear_size) + " " + autoKilled[1] + "KB " + service.getString(R.string.free) + (autoKilled[2]/1024) + "MB (" + autoKilled[0] + ")";
                    NotificationManager mNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                    Intent notificationIntent = new Intent(context, TaskManager.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
                    Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.auto).setTicker(strKilled)
                            .setWhen(System.currentTimeMillis()).setContentTitle(context.getString(R.string.auto_clear))
                            .setContentText(strKilled).setContentIntent(contentIntent).build();
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    // The notification is posted and at once cancelled under the same id, 1795, so
                    // it does not remain in the notification list.
                    mNM.notify(1795, notification);
                    mNM.cancel(1795);
                }
            }
            // Written even when nothing was killed, and MemoryCheckTask compares its later
            // readings against this value.
            service.lastCurrent = autoKilled[2]/1024;
            MemoryWidget.refreshWidgets(service.context);
            SMWidget.updateWidget(service.context);
            SMWidget2.refreshWidget(service.context);
            service.cleaningInProgress = false;
        }
    }
        
}
