/*
 * On every broadcast it receives, reloads the preferences and brings the app's background state in
 * line with them. It shows or removes the persistent status-bar notification, starts or stops the
 * core, M and filter services, and may write the lowmemorykiller minfree value through a root
 * shell. Nothing carries over between calls; each decision is made from the current preferences.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

public class TaskReceiver extends BroadcastReceiver {

	/**
	 * The defaults below are always overwritten from preferences at the start of onReceive.
	 */
	Context context;
	boolean autoStart = false;
	boolean statusBar = false;
	String interval = "10";
	boolean fsServer;
	boolean lockService = false;
	boolean autoRelock = true;
	String memoryGap = "0";
	boolean superLauncher = false;
	boolean statusBarQuick = false;
	boolean lmkAutoSet;
	String lowMemoryKiller = "";
	boolean statusBarPower;
	boolean nightFilter;
	boolean colorFilter;
	boolean sleepyService;

	@Override
	public void onReceive(Context c, Intent i) {
		this.context = c; 
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		autoStart = sharedPrefs.getBoolean("auto_start", false);
		statusBar = sharedPrefs.getBoolean("status_bar", false);
		lockService = sharedPrefs.getBoolean("lock_srv", false);
		autoRelock = sharedPrefs.getBoolean("auto_relock", true);
		interval = sharedPrefs.getString("interval", "10");
		superLauncher = sharedPrefs.getBoolean("super_launcher", false);
		statusBarQuick = sharedPrefs.getBoolean("status_bar_quick", true);
		fsServer = sharedPrefs.getBoolean("fs_server", false);
		memoryGap = sharedPrefs.getString("memory_gap", "0");
		lmkAutoSet = sharedPrefs.getBoolean("lmk_auto_set", false);
		lowMemoryKiller = sharedPrefs.getString("lowmemorykiller", "");
		statusBarPower = sharedPrefs.getBoolean("status_bar_power", false);
		nightFilter = sharedPrefs.getBoolean("enable_night_filter", false);
		colorFilter = sharedPrefs.getBoolean("enable_color_filter", false);
		sleepyService = sharedPrefs.getBoolean("enable_sleepy_service2", false);

		// Notification work is wrapped so that a failure there still lets the service start/stop
		// logic below run.
		try {
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The notification is ongoing and not clearable. The fixed id 1899 makes repeated
			// broadcasts replace it rather than add copies, and lets cancel remove it.
			if (statusBar) {
				Intent startIntent = new Intent(context, BigMenu.class);
				startIntent.setData(Uri.parse("99"));
				startIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				PendingIntent contentIntent = PendingIntent.getActivity(
						context, 0, startIntent, 0);
				Notification noti = new Notification.Builder(context.getApplicationContext())
						.setSmallIcon(R.drawable.icon).setWhen(System.currentTimeMillis())
						.setContentTitle(context.getString(R.string.app_name))
						.setContentText(context.getString(R.string.ex3))
						.setContentIntent(contentIntent).build();
				noti.flags |= Notification.FLAG_ONGOING_EVENT;
				noti.flags |= Notification.FLAG_NO_CLEAR;
				notificationManager.notify(1899, noti);
			} else {
				notificationManager.cancel(1899);
			}
			// The UpdatePower broadcast is sent only when super launcher is on and at least one of
			// the quick or power status-bar options is enabled.
			if (superLauncher && (statusBarQuick || statusBarPower)) {
				Intent intent = new Intent(
						"gpc.myweb.hinet.net.TaskManager.UpdatePower");
				context.sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		AppUtils.updateScanNotification(c);
		BigMenu.scheduleBackupAlarm(c);

		// The core service runs if any feature that needs it is on; a memory_gap other than "0",
		// such as "50", is enough on its own.
		if (autoStart || fsServer || lockService || !memoryGap.equals("0")
				|| superLauncher) {
			ServiceController.startCoreService(context);
		} else {
			ServiceController.stopCoreService(context);
		}
		if (sleepyService) {
			ServiceController.startMService(context);
		} else {
			ServiceController.stopMService(context);
		}
		if (colorFilter || nightFilter) {
			ServiceController.startFilterService(context);
		} else {
			ServiceController.stopFilterService(context);
		}
		
		// 以 root 寫入 lowmemorykiller 的 minfree 參數
		if (lmkAutoSet && lowMemoryKiller.length() > 0) {
			// The stored string is placed into the command as is, so "1536,2048" becomes echo
			// 1536,2048 > .../minfree.
			LowMemKillerConfig lowMemoryKillerConfig = new LowMemKillerConfig(
					context);
			if (lowMemoryKillerConfig.rootShell != null
					&& lowMemoryKillerConfig.rootShell.isRunning()) {
				String command = "echo %s > /sys/module/lowmemorykiller/parameters/minfree"
						.replace("%s", lowMemoryKiller);
				lowMemoryKillerConfig.rootShell.runCommand(command);
			}
			// The helper is released whether or not the root shell ran the command.
			lowMemoryKillerConfig.release();
		}
	}
}
