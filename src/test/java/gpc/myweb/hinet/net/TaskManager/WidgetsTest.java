/*
 * Places home-screen widget providers on a shadowed widget host, sends them APPWIDGET_UPDATE, then
 * reads and clicks the inflated views. The checks cover the widgets' text, images, started
 * activities, toasts, killed background packages and preferences. setUp gives ActivityManager 300
 * MB of free memory, a top task in com.top and one other process com.other. It also sets static
 * CoreService values that the battery widgets display. The Host shadow makes an update sent by
 * provider name land on each placed id, so getViewFor shows it.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsTest.Host.class)
public class WidgetsTest {
	/** The launcher's part: a provider-wide update reaches each placed widget of that provider. */
	@Implements(AppWidgetManager.class)
	public static class Host extends ShadowAppWidgetManager {
		/**
		 * Forwards to the id-array overload with every id placed for that provider. Without this,
		 * an update a provider sends by ComponentName would not show up in getViewFor(id).
		 */
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	Application app;
	ShadowAppWidgetManager host;
	SharedPreferences prefs;
	int id;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		host = shadowOf(AppWidgetManager.getInstance(app));
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		ActivityManager am = app.getSystemService(ActivityManager.class);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// 300 << 20 bytes is 300 MiB, which the memory widget shows as "300.0M".
		mi.availMem = 300L << 20;
		shadowOf(am).setMemoryInfo(mi);
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("com.top", "com.top.A");
		shadowOf(am).setTasks(Collections.singletonList(top));
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo("com.other", 42, new String[] {"com.other"});
		shadowOf(am).setProcesses(Collections.singletonList(p));
		// Battery inputs as the widgets show them: -80 gives "80%" with the in-use icon, while a
		// positive 81 gives "81%" with the charging icon. 4150 shows as "4.15V", and 5400000 ms
		// shows as "1h 30m left".
		CoreService.resumeCounter = -80;
		CoreService.loadCounter = 4150;
		CoreService.batteryEtaMillis = 5400000;
	}

	/** Places the widget and sends it APPWIDGET_UPDATE as the host does. */
	View place(Class<? extends AppWidgetProvider> widget, int layout) {
		// createWidget inflates the layout under a new id. The broadcast then runs the provider's
		// update for that id, and idling the main looper lets the receiver finish before the view
		// is read.
		id = host.createWidget(widget, layout);
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(new ComponentName(app, widget))
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
		ShadowLooper.idleMainLooper();
		return host.getViewFor(id);
	}

	/**
	 * The provider pushes new views on each update, so the view is fetched again after the click.
	 * Callers must use the returned view, not the one they clicked.
	 */
	View click(int viewId) {
		host.getViewFor(id).findViewById(viewId).performClick();
		ShadowLooper.idleMainLooper();
		return host.getViewFor(id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static int visibility(View v, int id) {
		return v.findViewById(id).getVisibility();
	}

	/**
	 * Reads the resource id the drawable was made from, so it can be compared with R.drawable
	 * constants.
	 */
	static int image(View v, int id) {
		return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Only the next pending alarm is read, which is the one scheduled by the most recent placement
	 * in these tests.
	 */
	long alarmInterval() {
		ShadowAlarmManager.ScheduledAlarm a = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		return a.interval;
	}

	/**
	 * Scans every intent the app has broadcast so far, not just the latest one.
	 */
	boolean broadcast(String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) if (action.equals(i.getAction())) return true;
		return false;
	}

	@Test
	public void memoryWidgetShowsFreeMemoryAndCleansOnTap() {
		prefs.edit().putString("interval", "30").commit();
		View v = place(MemoryWidget.class, R.layout.widget);
		// The "interval" preference is in seconds: "30" becomes a 30000 ms repeat.
		assertEquals(30000, alarmInterval());
		assertEquals("300.0M", text(v, R.id.memory));
		assertTrue(text(v, R.id.proc).endsWith("M"));
		// No licence: the menu and lock buttons get no action, the lock button stays hidden.
		assertEquals(View.GONE, visibility(v, R.id.ImageButton02));
		assertFalse(v.findViewById(R.id.ImageButton01).hasOnClickListeners());

		// com.other is the only listed process and com.top holds the top task, so the tap kills
		// com.other. Afterwards the background switches to w_board2 and bg2 is shown.
		v = click(R.id.widget);
		assertEquals("com.other", shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage());
		assertEquals(app.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.w_board2, image(v, R.id.bg));
		assertEquals(View.VISIBLE, visibility(v, R.id.bg2));
	}

	@Test
	public void memoryWidgetLockButtonLocksThenAsksLogin() {
		place(MemoryWidget.class, R.layout.widget);
		// Each Refresh broadcast flips the lock. The first sets lock_srv and announces UpdatePref;
		// the second, sent while locked, opens Login instead.
		app.sendBroadcast(new Intent("gpc.myweb.hinet.net.TaskManager.Refresh"));
		ShadowLooper.idleMainLooper();
		assertTrue(prefs.getBoolean("lock_srv", false));
		assertTrue(broadcast("gpc.myweb.hinet.net.TaskManager.UpdatePref"));
		app.sendBroadcast(new Intent("gpc.myweb.hinet.net.TaskManager.Refresh"));
		ShadowLooper.idleMainLooper();
		Intent login = started();
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		assertEquals("JUST_UNLOCK#188546", login.getStringExtra("pkg"));
	}

	/**
	 * Shared by both small widgets. b is the suffix on the SWITCH_LOCK action that each variant
	 * listens to. Until super_launcher is on, the widget shows placeholders and a toast.
	 */
	void smWidget(Class<? extends AppWidgetProvider> widget, int layout, String b) {
		View v = place(widget, layout);
		assertEquals(app.getString(R.string.battery_need_sl), ShadowToast.getTextOfLatestToast());
		assertEquals("---% ", text(v, R.id.text1));
		assertEquals("--:--", text(v, R.id.text3));
		assertEquals(View.GONE, visibility(v, R.id.ImageButton04));

		prefs.edit().putBoolean("super_launcher", true).putBoolean("enable_root5", true).commit();
		v = click(R.id.bg);
		assertEquals("80% ", text(v, R.id.text1));
		assertEquals("1h 30m left", text(v, R.id.text3));
		assertEquals(5400000, CoreService.batteryEtaMillis); // a tap is no alarm tick: nothing counted down
		assertEquals("4.15V ", text(v, R.id.text2));
		assertEquals(R.drawable.widget_battery_use, image(v, R.id.ImageButton02));
		assertEquals("300.0M ", text(v, R.id.text4));
		assertEquals(View.GONE, visibility(v, R.id.ImageButton08));

		// A positive value switches the widget to the charging icon.
		CoreService.resumeCounter = 81;
		v = click(R.id.bg);
		assertEquals(R.drawable.wboard_charging, image(v, R.id.ImageButton02));
		assertEquals("81% ", text(v, R.id.text1));

		v = click(R.id.ImageButton03);
		assertEquals("com.other", shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage());
		assertEquals(app.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, visibility(v, R.id.bg2));

		// Each row pairs a button id with the activity it must start. started() takes the next
		// started intent, so each check sees only its own click.
		for (Object[] button : new Object[][] {{R.id.ImageButton01, PowerLogger.class}, {R.id.ImageButton04, Reboot.class},
				{R.id.ImageButton05, ScreenOff.class}}) {
			click((Integer) button[0]);
			assertEquals(((Class<?>) button[1]).getName(), started().getComponent().getClassName());
		}
		// The suffixed action must reach this variant and turn the lock on.
		app.sendBroadcast(new Intent("gpc.myweb.hinet.net.TaskManager.SWITCH_LOCK" + b));
		ShadowLooper.idleMainLooper();
		assertTrue(prefs.getBoolean("lock_srv", false));
	}

	@Test
	public void smWidgetShowsBatteryAndRunsItsButtons() {
		smWidget(SMWidget.class, R.layout.widget_2x1, "");
	}

	@Test
	public void smWidget2ShowsBatteryAndRunsItsButtons() {
		smWidget(SMWidget2.class, R.layout.widget_2x1b, "b");
	}

	@Test
	public void batteryWidgetShowsLevelVoltageAndTimeLeft() {
		// super_launcher is set before placement, so values show on the first update without a
		// tap.
		prefs.edit().putBoolean("super_launcher", true).commit();
		View v = place(BatteryWidget.class, R.layout.widget_batt);
		assertEquals("80%", text(v, R.id.text1));
		assertEquals("4.15V", text(v, R.id.text2));
		assertEquals(View.GONE, visibility(v, R.id.ImageButton02));
		CoreService.resumeCounter = 50;
		CoreService.batteryEtaMillis = 5400000;
		v = click(R.id.widget);
		assertEquals("50%", text(v, R.id.text1));
		assertEquals("1h 30m left", text(v, R.id.text3));
		// At 50% the ImageButton02 view is shown, while at 80% it stayed hidden.
		assertEquals(View.VISIBLE, visibility(v, R.id.ImageButton02));
		click(R.id.ImageButton01);
		assertEquals(PowerLogger.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void shortcutWidgetsOpenTheirBigMenuPage() {
		// Each row gives a provider, its layout and the "fp" page number that its button must pass
		// to BigMenu.
		Object[][] widgets = {{Widget_tm.class, R.layout.widget_tm, 1}, {Widget_apk.class, R.layout.widget_apk, 2},
				{Widget_fm.class, R.layout.widget_fm, 3}};
		for (Object[] w : widgets) {
			place((Class<? extends AppWidgetProvider>) w[0], (Integer) w[1]);
			click(R.id.ImageButton01);
			Intent i = started();
			assertEquals(BigMenu.class.getName(), i.getComponent().getClassName());
			// The int extra is boxed to Integer, so it compares equal to the Integer stored in the
			// row.
			assertEquals(w[2], i.getIntExtra("fp", 0));
		}
	}
}
