/*
 * Robolectric tests that drive CoreService and its helper tasks through broadcasts, sensor events
 * and shadowed system services, then check notifications, started and stopped services, alarms,
 * the log file and the service's static counters. Each test first seeds the default shared
 * preferences, then starts the service with start() and sends intents with send(), which drains
 * the main looper so receivers have run before any assertion. Memory cleaning and the app-lock
 * monitor run on other threads, so awaitCleaning and the polling loops wait with real sleeps. The
 * static battery() and foreground() helpers are also used by CoreServiceTest.
 */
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
import android.telephony.TelephonyManager;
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
import org.robolectric.shadows.ShadowSensor;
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
	/**
	 * Prefix of the app's own broadcast actions and class names; an expected action is written as
	 * P plus a short suffix.
	 */
	static final String P = "gpc.myweb.hinet.net.TaskManager.";
	/**
	 * Fields are built per test instance from that test's Robolectric application, so no
	 * preference or shadow state is carried over through them.
	 */
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

	@Before
	public void device() {
		// Gives the Bluetooth setting an off value before the service starts and reads it.
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.BLUETOOTH_ON, 0);
		// With the launcher in front, no app used by a test counts as the foreground app until a
		// test says so.
		foreground(am, "com.android.launcher");
	}

	/** Puts the app in front, as Robolectric's running tasks give it to the program. */
	static void foreground(ActivityManager am, String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		// The list holds the same task twice, so code that reads either the first or the second
		// running task sees pkg on top.
		shadowOf(am).setTasks(Arrays.asList(task, task));
	}

	CoreService start() {
		// Runs onCreate and then onStartCommand with flags 0 and start id 1 on an explicit intent
		// for the service.
		CoreService s = Robolectric.buildService(CoreService.class, new Intent(app, CoreService.class)).create().startCommand(0, 1).get();
		// Done before idle() so nothing the looper drain runs is held up waiting for a tethering
		// answer.
		CoreServiceTest.tetheringAnswers(s);
		idle();
		return s;
	}

	void idle() {
		// Runs only the main-looper tasks already due at the current clock; delayed posts stay
		// queued.
		ShadowLooper.idleMainLooper();
	}

	void send(Intent i) {
		// Broadcast delivery goes through the main looper, so idling right after sending makes the
		// receivers run before the caller asserts.
		app.sendBroadcast(i);
		idle();
	}

	List<String> broadcasts() {
		List<String> actions = new ArrayList<>();
		// The shadow records every broadcast sent from the app in this test, including the test's
		// own sends.
		for (Intent i : shadowOf(app).getBroadcastIntents()) actions.add(i.getAction());
		return actions;
	}

	List<String> startedServices() {
		List<String> names = new ArrayList<>();
		// getNextStartedService removes each intent it returns, so this loop drains the queue and
		// a second call gives an empty list.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
			names.add(i.getComponent().getShortClassName());
		return names;
	}

	@Test
	public void bootRestoresNotificationServicesAndAlarm() {
		// Enables the features that boot handling restores, including a low-memory-killer value as
		// a comma-separated string.
		prefs.edit().putBoolean("status_bar", true).putBoolean("super_launcher", true).putBoolean("enable_night_filter", true)
				.putBoolean("enable_backup_schedule", true).putBoolean("lmk_auto_set", true).putString("lowmemorykiller", "1536,2048").commit();
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(1899));
		assertTrue(broadcasts().contains(P + "UpdatePower"));
		List<String> services = startedServices();
		assertTrue(services.toString(), services.contains(".CoreService"));
		// Exactly two services are started by boot: CoreService and one other.
		assertEquals(2, services.size());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The first scheduled alarm's PendingIntent targets PowerRestore; substring(1) drops the
		// leading dot of the short class name.
		assertEquals("PowerRestore", shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName().substring(1));
		// all off: CoreService is stopped, the notification removed
		prefs.edit().clear().commit();
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(shadowOf(nm).getNotification(1899));
		List<String> stopped = new ArrayList<>();
		// Drains the stopped-service queue the same way startedServices drains started ones.
		for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) stopped.add(i.getComponent().getShortClassName());
		assertTrue(stopped.toString(), stopped.contains(".CoreService"));
	}

	static Intent battery(int level, int plugged) {
		// Scale 100 makes the level a plain percent; the fixed voltage of 3900 is what loadCounter
		// is expected to hold.
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100).putExtra("plugged", plugged)
				.putExtra("voltage", 3900).putExtra("temperature", 310);
	}

	@Test
	public void batteryMonitorStatusNotificationAndLog() throws Exception {
		prefs.edit().putBoolean("super_launcher", true).putBoolean("status_bar_power", true).commit();
		// Removing the old log lets the content check below see only lines written by this test.
		new File(app.getFilesDir(), "current.log").delete();
		CoreService s = start();
		send(battery(80, 0));
		// Moves the main looper clock 60 seconds on between the two readings, so the 80 to 79 drop
		// has an elapsed time behind it.
		ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
		send(battery(79, 0));
		assertEquals(79, s.batteryLevel);
		assertEquals(3900, CoreService.loadCounter);
		// While unplugged the counter holds the negated level: 79 gives -79; after the AC reading
		// below it becomes the plain 60.
		assertEquals(-79, CoreService.resumeCounter);
		assertTrue(CoreService.batteryEtaMillis > 0);
		assertTrue(broadcasts().contains(P + "Refresh2"));
		// the foreground notification shows the custom view; a tap opens the panel
		assertEquals(1912, shadowOf(s).getLastForegroundNotificationId());
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1912);
		assertEquals(R.layout.custom_noti, n.contentView.getLayoutId());
		assertEquals(P + "ForceShow", shadowOf(n.contentIntent).getSavedIntent().getAction());
		// The status icon is the drawable named by the level padded to three digits: level 79 maps
		// to wfs_cr_h_079.
		assertEquals(app.getResources().getIdentifier("wfs_cr_h_079", "drawable", app.getPackageName()), n.icon);
		// the log line, where PowerLogger's chart reads it
		File log = new File(app.getFilesDir(), "current.log");
		// The 80% reading was logged with ",0mAH,80%" and a carriage return; the whole file is
		// read into one string.
		assertTrue(new String(java.nio.file.Files.readAllBytes(log.toPath())).contains(",0mAH,80%\r"));
		// Builds the chart over the whole time range, 0 to Long.MAX_VALUE, from the log just
		// written.
		assertNotNull(PowerChartBuilder.buildPowerChartIntent(app, 0, 0, Long.MAX_VALUE));
		send(battery(60, BatteryManager.BATTERY_PLUGGED_AC));
		assertTrue(s.charging);
		assertEquals(60, CoreService.resumeCounter);
	}

	void process(String pkg) {
		// One running process with pid 4321 whose package list holds only pkg; setProcesses
		// replaces any earlier list.
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(pkg, 4321, new String[] {pkg});
		shadowOf(am).setProcesses(Arrays.asList(p));
	}

	void awaitCleaning(CoreService s) throws InterruptedException {
		// Cleaning runs on its own thread: wait 300 ms for it to begin, then poll
		// cleaningInProgress at most 50 times 100 ms (about 5 s) before draining the looper.
		Thread.sleep(300);
		for (int i = 0; i < 50 && s.cleaningInProgress; i++) Thread.sleep(100);
		idle();
	}

	@Test
	public void screenOffCleansMemoryAndStopsWidgetAlarmsScreenOnRestartsThem() throws Exception {
		prefs.edit().putBoolean("auto_start", true).commit();
		CoreService s = start();
		process("com.example.game");
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// With a call off-hook the screen-off clean must kill nothing; getBackgroundPackage stays
		// null until killBackgroundProcesses is called.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		send(new Intent(Intent.ACTION_SCREEN_OFF));
		awaitCleaning(s);
		assertNull(shadowOf(am).getBackgroundPackage());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		send(new Intent(Intent.ACTION_SCREEN_OFF));
		awaitCleaning(s);
		assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Screen off leaves no alarm scheduled.
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		send(new Intent(Intent.ACTION_SCREEN_ON));
		// Screen on schedules a repeating alarm again, every 10000 ms.
		assertEquals(10000L, shadowOf(alarms).getNextScheduledAlarm().interval);
		// protected (blacklist) and foreground apps are spared
		process("com.android.phone");
		foreground(am, "com.example.game");
		prefs.edit().putBoolean("auto_start", false).commit();
		// Runs the clean directly on the test thread; the background package is still the game
		// from the earlier clean, so any kill of the phone package or the foreground game would
		// replace it.
		new MemoryCleanThread(s, s).run();
		assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
	}

	@Test
	public void freeMemoryBelowTheGapStartsCleaning() throws Exception {
		// Sets a memory gap that 300 MB of free memory falls below, so the check must start a
		// clean.
		prefs.edit().putString("memory_gap", "100000").commit();
		CoreService s = start();
		assertNotNull(s.memoryTimer);
		process("com.example.game");
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 300 shifted left by 20 is 300 MB in bytes; lastCurrent is then expected to hold 300.
		memory.availMem = 300L << 20;
		shadowOf(am).setMemoryInfo(memory);
		// Runs the check directly instead of waiting for memoryTimer to fire it.
		new MemoryCheckTask(s, (byte) 0).run();
		awaitCleaning(s);
		assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
		assertEquals(300.0, s.lastCurrent, 0);
	}

	@Test
	public void appLockStartsLoginForAProtectedAppUntilUnlocked() throws Exception {
		// the monitor of an earlier test in this JVM still holds these (its read of logcat never returns)
		ForegroundAppMonitor.running = false;
		ForegroundAppMonitor.unlockedPackages.clear();
		prefs.edit().putBoolean("lock_srv", true).commit();
		CoreService s = start();
		ForegroundAppMonitor monitor = s.memoryMonitor;
		// The monitor runs its own poll thread and a logcat process; the finally block stops both
		// even when an assertion fails, so a later test does not inherit them.
		try {
			appLock(monitor);
		} finally {
			monitor.stopTimer();
			monitor.logcatProcess.destroy();
		}
	}

	void appLock(ForegroundAppMonitor monitor) throws Exception {
		// the monitor's own poll sees the protected app in front
		foreground(am, "com.android.settings");
		Intent login = null;
		// Polls up to 100 times at 20 ms (about 2 s) for the monitor thread to start Login; each
		// getNextStartedActivity call consumes what it returns.
		for (int i = 0; i < 100 && login == null; i++, Thread.sleep(20)) login = shadowOf(app).getNextStartedActivity();
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		assertEquals("com.android.settings", login.getStringExtra("pkg"));
		// an unprotected app in front, then the same app already unlocked: nothing
		foreground(am, "com.example.game");
		// Waits, bounded at about 2 s, until the monitor has seen the game in front, then sleeps
		// 100 ms more before calling showLockScreen directly.
		for (int i = 0; i < 100 && !monitor.currentPackage.equals("com.example.game"); i++) Thread.sleep(20);
		Thread.sleep(100);
		ForegroundAppMonitor.unlockedPackages.add("com.android.settings");
		monitor.showLockScreen("com.android.settings");
		// A package in unlockedPackages gets no lock screen.
		assertNull(shadowOf(app).getNextStartedActivity());
		// screen off re-locks (auto_relock); lock_style 1 asks through FCDialog
		send(new Intent(Intent.ACTION_SCREEN_OFF));
		// Screen off empties the unlocked set, so the next showLockScreen asks again.
		assertTrue(ForegroundAppMonitor.unlockedPackages.isEmpty());
		prefs.edit().putInt("lock_style", 1).commit();
		monitor.showLockScreen("com.android.settings");
		assertEquals(FCDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// inside the unlock cell (no cell here: id -1 never matches a stored one) it still locks
		prefs.edit().putInt("unlock_cid", 1234).commit();
		monitor.showLockScreen("com.android.settings");
		assertNotNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void liteOnWakesTheScreenOnTwoWavesAfterScreenOff() {
		// Enables the proximity wake feature, which screen off arms.
		prefs.edit().putBoolean("use_liteon", true).commit();
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSm = shadowOf(sm);
		Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		shadowSm.addSensor(proximity);
		CoreService s = start();
		send(new Intent(Intent.ACTION_SCREEN_OFF));
		// Passes when a proximity listener is registered or the service holds a proximity manager.
		assertTrue(shadowSm.hasListener(null, proximity) || s.proximityManager != null);
		// 5 reads as far and 0 as near: far, near, far, near, far gives the two waves that wake
		// the screen.
		for (float v : new float[] {5, 0, 5, 0, 5}) {
			shadowSm.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] {v}).build());
		}
		// Waking the screen is seen as a held wake lock.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		send(new Intent(Intent.ACTION_SCREEN_ON));
		// Screen on releases the proximity manager.
		assertNull(s.proximityManager);
	}

	@Test
	public void shakeCapturesTheScreen() throws Exception {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(accel);
		CoreService s = start();
		// armed by the capture thread once root made the framebuffer readable
		CoreService.setShakeMonitor(s, true);
		for (int i = 0; i < 4; i++) {
			Thread.sleep(120);
			// Four readings 120 ms apart, alternating +20 and -20 on every axis, form the shake.
			float v = i % 2 == 0 ? 20 : -20;
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accel).setValues(new float[] {v, v, v}).build());
		}
		idle();
		assertEquals(Capture.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// After the capture starts, the accelerometer manager is released.
		assertNull(s.accelerometerManager);
	}
}
