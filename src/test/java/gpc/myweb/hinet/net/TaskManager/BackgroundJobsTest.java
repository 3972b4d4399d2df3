package gpc.myweb.hinet.net.TaskManager;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import gpc.myweb.hinet.net.chart.PowerChartBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
	static final String P = "gpc.myweb.hinet.net.TaskManager.";
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

	@Before
	public void device() {
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.BLUETOOTH_ON, 0);
		foreground("com.android.launcher");
	}

	void foreground(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		shadowOf(am).setTasks(Arrays.asList(task, task));
	}

	CoreService start() {
		CoreService s = Robolectric.buildService(CoreService.class, new Intent(app, CoreService.class)).create().startCommand(0, 1).get();
		CoreServiceTest.tetheringAnswers(s);
		idle();
		return s;
	}

	void idle() {
		ShadowLooper.idleMainLooper();
	}

	void send(Intent i) {
		app.sendBroadcast(i);
		idle();
	}

	List<String> broadcasts() {
		List<String> actions = new ArrayList<>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) actions.add(i.getAction());
		return actions;
	}

	List<String> startedServices() {
		List<String> names = new ArrayList<>();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
			names.add(i.getComponent().getShortClassName());
		return names;
	}

	@Test
	public void bootRestoresNotificationServicesAndAlarm() {
		prefs.edit().putBoolean("status_bar", true).putBoolean("super_launcher", true).putBoolean("enable_night_filter", true)
				.putBoolean("enable_backup_schedule", true).putBoolean("lmk_auto_set", true).putString("lowmemorykiller", "1536,2048").commit();
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(1899));
		assertTrue(broadcasts().contains(P + "UpdatePower"));
		List<String> services = startedServices();
		assertTrue(services.toString(), services.contains(".CoreService"));
		assertEquals(2, services.size());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals("PowerRestore", shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName().substring(1));
		// all off: CoreService is stopped, the notification removed
		prefs.edit().clear().commit();
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(shadowOf(nm).getNotification(1899));
		List<String> stopped = new ArrayList<>();
		for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) stopped.add(i.getComponent().getShortClassName());
		assertTrue(stopped.toString(), stopped.contains(".CoreService"));
	}

	Intent battery(int level, int plugged) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100).putExtra("plugged", plugged)
				.putExtra("voltage", 3900).putExtra("temperature", 310);
	}

	@Test
	public void batteryMonitorStatusNotificationAndLog() throws Exception {
		prefs.edit().putBoolean("super_launcher", true).putBoolean("status_bar_power", true).commit();
		new File(app.getFilesDir(), "current.log").delete();
		CoreService s = start();
		send(battery(80, 0));
		ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
		send(battery(79, 0));
		assertEquals(79, s.batteryLevel);
		assertEquals(3900, CoreService.loadCounter);
		assertEquals(-79, CoreService.resumeCounter);
		assertTrue(CoreService.batteryEtaMillis > 0);
		assertTrue(broadcasts().contains(P + "Refresh2"));
		// the foreground notification shows the custom view; a tap opens the panel
		Notification n = shadowOf(s).getLastForegroundNotification();
		assertEquals(R.layout.custom_noti, n.contentView.getLayoutId());
		assertEquals(P + "ForceShow", shadowOf(n.contentIntent).getSavedIntent().getAction());
		// the log line, where PowerLogger's chart reads it
		File log = new File(app.getFilesDir(), "current.log");
		assertTrue(log.exists());
		assertTrue(new String(java.nio.file.Files.readAllBytes(log.toPath())).contains(",0mAH,80%\r"));
		send(battery(60, BatteryManager.BATTERY_PLUGGED_AC));
		assertTrue(s.charging);
		assertEquals(60, CoreService.resumeCounter);
	}
}
