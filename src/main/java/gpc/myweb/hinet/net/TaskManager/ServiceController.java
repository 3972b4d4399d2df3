/*
 * Static helpers for app-wide actions from any context. They send the user to the home screen,
 * show the launch-failure toast, and start or stop CoreService, mService and Filter by explicit
 * intent. Each start and stop call catches and logs any exception, so callers get no error back.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import gpc.myweb.hinet.net.TaskManager.Sleepy.mService;

public final class ServiceController {

    public static void goHome(Context context) {
        final Intent activityIntent = new Intent();
        // NEW_TASK is required when starting an activity from a context that is not an activity;
        // the MAIN action with the HOME category resolves to the home screen app.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activityIntent.setAction("android.intent.action.MAIN");
        activityIntent.addCategory("android.intent.category.HOME");
        context.startActivity(activityIntent);
    }

    /** Tells the user that an app has no launch intent. */
    public static void showLaunchFailed(Context context) {
        Toast.makeText(context, R.string.launch_failed, Toast.LENGTH_SHORT).show();
    }

    public static void stopCoreService(Context context) {
        try {
            final Intent startIntent = new Intent(context, CoreService.class);
            // Stopping a service that is not running just returns false.
            context.stopService(startIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startCoreService(Context context) {
        try {
            final Intent startIntent = new Intent(context, CoreService.class);
            // Starting a service that is already running delivers a new start command to it
            // instead of creating a second one.
            context.startService(startIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopMService(Context context) {
        try {
            final Intent startIntent = new Intent(context, mService.class);
            context.stopService(startIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startMService(Context context) {
        try {
            final Intent startIntent = new Intent(context, mService.class);
            context.startService(startIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopFilterService(Context context) {
        try {
            final Intent startIntent = new Intent(context, Filter.class);
            context.stopService(startIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startFilterService(Context context) {
        try {
            final Intent startIntent = new Intent(context, Filter.class);
            context.startService(startIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
