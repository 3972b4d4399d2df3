/*
 * Robolectric tests for CoreService's floating arrow and its quick-launch panel. The @Before
 * method seeds the panel preferences, creates and starts the service, drains the main looper,
 * opens the tethering wait and keeps the first activity started at startup. Tests press panel
 * buttons by id through click() and longClick(), which perform the press, drain the looper and
 * return the next started activity, then assert on system settings, shadows, preferences, drawable
 * resource ids and service fields. Broadcasts named P plus a suffix show, hide and reload the
 * panel, and a battery or boot-like broadcast drives the rest.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.bluetooth.BluetoothAdapter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.ConditionVariable;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {
	static final String P = "gpc.myweb.hinet.net.TaskManager.";
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * Kept so a test can destroy the service and check what teardown removes.
	 */
	ServiceController<CoreService> controller;
	CoreService s;
	/**
	 * The activity started during service startup, consumed here so later click() results hold
	 * only what a press started.
	 */
	Intent demo;

	@Before
	public void start() {
		// a device holds the Bluetooth setting; BluetoothToggle reads it
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.BLUETOOTH_ON, 0);
		// the float-arrow panel (sl_way 1, no status bar quick launch), as Preferences set it
		prefs.edit().putBoolean("super_launcher", true).putString("sl_way", "1").putBoolean("status_bar_quick", false).commit();
		controller = Robolectric.buildService(CoreService.class, new Intent(app, CoreService.class));
		s = controller.create().startCommand(0, 1).get();
		// Idled before the tethering wait is opened, unlike BackgroundJobsTest.start(), which
		// opens it first.
		idle();
		tetheringAnswers(s);
		demo = shadowOf(app).getNextStartedActivity();
	}

	// No tethering service runs here: let ConnectivityManager's tethering calls answer "none" at
	// once instead of after their 60 s wait, as the system service would.
	static void tetheringAnswers(Context c) {
		try {
			// Reaches the private getTetheringManager by reflection, then the manager's mCallback
			// field and that callback's mWaitForCallback ConditionVariable; opening the condition
			// releases any wait on it.
			Method m = ConnectivityManager.class.getDeclaredMethod("getTetheringManager");
			m.setAccessible(true);
			Object tm = m.invoke(c.getSystemService(Context.CONNECTIVITY_SERVICE));
			Field f = tm.getClass().getDeclaredField("mCallback");
			f.setAccessible(true);
			Object cb = f.get(tm);
			f = cb.getClass().getDeclaredField("mWaitForCallback");
			f.setAccessible(true);
			((ConditionVariable) f.get(cb)).open();
		} catch (Exception e) {
			// A missing method or field fails the test at once instead of leaving tethering calls
			// to block.
			throw new AssertionError(e);
		}
	}

	void idle() {
		ShadowLooper.idleMainLooper();
	}

	void send(String action) {
		app.sendBroadcast(new Intent(action));
		idle();
	}

	ImageButton button(int id) {
		// Buttons are looked up in the window's root view; a view with that id that is not an
		// ImageButton throws ClassCastException.
		return (ImageButton) s.rootLayout.findViewById(id);
	}

	int image(int id) {
		// Gives the resource id the button's drawable was loaded from, so asserts can compare it
		// with an R.drawable id.
		return shadowOf(button(id).getDrawable()).getCreatedFromResId();
	}

	Intent click(int id) {
		s.rootLayout.findViewById(id).performClick();
		idle();
		// Null when the press started no activity; a returned intent is consumed from the queue.
		return shadowOf(app).getNextStartedActivity();
	}

	Intent longClick(int id) {
		s.rootLayout.findViewById(id).performLongClick();
		idle();
		return shadowOf(app).getNextStartedActivity();
	}

	boolean panelShown() {
		// Only VISIBLE counts as shown; INVISIBLE and GONE both count as hidden.
		return s.horizontalPanel.getVisibility() == View.VISIBLE;
	}

	@Test
	public void serviceStartsWithTheFloatArrowInItsWindowAndStops() {
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		// The arrow's root view was added to the window manager when the service was created.
		assertTrue(wm.getViews().contains(s.rootLayout));
		assertEquals(View.VISIBLE, s.floatButton.getVisibility());
		assertFalse(panelShown());
		assertOpens(demo, "DEMO");
		controller.destroy();
		// Destroying the service removes its root view from the window manager.
		assertFalse(wm.getViews().contains(s.rootLayout));
		send(P + "ForceShow");
		// After destroy, a ForceShow broadcast no longer opens the panel.
		assertFalse(panelShown());
	}

	@Test
	public void panelOpensAndClosesByFloatBroadcastsAndBack() {
		s.floatButton.performClick();
		assertTrue(panelShown());
		// The arrow is GONE while the panel is open.
		assertEquals(View.GONE, s.floatButton.getVisibility());
		send(P + "QuickLaunch");
		assertFalse(panelShown());
		send(P + "ForceShow");
		assertTrue(panelShown());
		s.rootLayout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(panelShown());
		send(P + "ForceHide");
		// ForceHide hides the arrow; a click on it afterwards leaves the panel closed.
		assertTrue(s.floatHidden);
		s.floatButton.performClick();
		assertFalse(panelShown());
	}

	@Test
	public void floatArrowDragsAfterLongPressAndSavesItsPosition() {
		s.floatButton.performLongClick();
		// A long press arms dragging; the UP event below disarms it.
		assertTrue(s.floatDragEnabled);
		long t = SystemClock.uptimeMillis();
		s.floatButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 150, 220, 0));
		s.floatButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 150, 220, 0));
		assertFalse(s.floatDragEnabled);
		// Worked example: dropping at 150,220 stores 150 - fullButtonSize/2 and 220 -
		// currentButtonSize/2, the top left corner of an arrow centred on the touch; x uses the
		// full size, y the current size.
		int x = 150 - s.fullButtonSize / 2, y = 220 - s.currentButtonSize / 2;
		assertEquals(x, prefs.getInt("sl_x_p", -1));
		assertEquals(y, prefs.getInt("sl_y_p", -1));
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) s.rootLayout.getLayoutParams();
		// The window layout is moved to the same x that was saved.
		assertEquals(x, lp.x);
		// ChangePosition reloads the saved place
		prefs.edit().putString("sl_way", "0").commit();
		send(P + "ChangePosition");
		// With sl_way 0, reloading the position leaves the float arrow GONE.
		assertEquals(View.GONE, s.floatButton.getVisibility());
	}

	void open() {
		// Also asserts, so a test fails here if the panel did not open.
		send(P + "ForceShow");
		assertTrue(panelShown());
	}

	@Test
	public void soundButtonLeavesTheQuietLevelsOneStepUp() {
		open();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
		click(R.id.ImageButton11);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
		// A press on the sound button takes ring from 2 to 3 and music from 4 to 5: one step up
		// for each.
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void quickTogglesSwitchTheirSettingAndIcon() {
		open();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// The wifi toggle is checked against whatever state it starts from.
		boolean wifiOn = wifi.isWifiEnabled();
		click(R.id.ImageButton04);
		assertEquals(!wifiOn, wifi.isWifiEnabled());
		click(R.id.ImageButton14);
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		click(R.id.ImageButton06);
		// Airplane mode is written to Settings.System as airplane_mode_on, with the icon
		// following.
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), "airplane_mode_on", 0));
		assertEquals(R.drawable.air1, image(R.id.ImageButton06));
		click(R.id.ImageButton18);
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), "accelerometer_rotation", 0));
		assertEquals(R.drawable.autorotation_on, image(R.id.ImageButton18));
		click(R.id.ImageButton17);
		assertFalse(prefs.getBoolean("autolockState", true));
		// Turning the automatic lock off also disables the keyguard lock.
		assertFalse(shadowOf(s.keyguardLock).isEnabled());
		click(R.id.ImageButton19);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(R.drawable.always_on0, image(R.id.ImageButton19));
		click(R.id.ImageButton19);
		// The second press releases the wake lock the first one held.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		click(R.id.ImageButton11);
		// From vibrate, the sound button goes to silent.
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(R.drawable.audio1, image(R.id.ImageButton11));
		click(R.id.ImageButton32);
		assertTrue(prefs.getBoolean("status_bar_power", false));
		assertEquals(R.drawable.power_noti2, image(R.id.ImageButton32));
		click(R.id.ImageButton36);
		assertTrue(prefs.getBoolean("enable_apk_auto_scan", false));
		assertEquals(R.drawable.virus_on, image(R.id.ImageButton36));
		click(R.id.ImageButton16);
		assertTrue(prefs.getBoolean("enable_night_filter", false));
		// Enabling the night filter starts a service.
		assertNotNull(shadowOf(app).getNextStartedService());
		// app lock: first press turns the monitor on, the next asks for the PIN
		assertNull(click(R.id.ImageButton12));
		assertTrue(prefs.getBoolean("lock_srv", false));
		assertNotNull(s.memoryMonitor);
		Intent login = click(R.id.ImageButton12);
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		assertEquals("JUST_UNLOCK#188546", login.getStringExtra("pkg"));
	}

	void assertOpens(Intent i, String actionOrClass) {
		assertNotNull(actionOrClass, i);
		// Matches either the exact action or a component class name ending with the given text, so
		// short suffixes such as "Volume" pass; the message names the intent.
		assertTrue(actionOrClass + " " + i, actionOrClass.equals(i.getAction())
				|| i.getComponent() != null && i.getComponent().getClassName().endsWith(actionOrClass));
	}

	@Test
	public void buttonsAndLongPressesOpenTheirScreens() {
		open();
		Intent b = click(R.id.ImageButton03);
		assertOpens(b, "BrightnessActivity");
		// The brightness screen is started with a "v" extra.
		assertTrue(b.hasExtra("v"));
		assertOpens(longClick(R.id.ImageButton03), Settings.ACTION_DISPLAY_SETTINGS);
		assertOpens(longClick(R.id.ImageButton04), Settings.ACTION_WIFI_SETTINGS);
		assertOpens(longClick(R.id.ImageButton06), Settings.ACTION_AIRPLANE_MODE_SETTINGS);
		assertOpens(longClick(R.id.ImageButton14), Settings.ACTION_BLUETOOTH_SETTINGS);
		assertOpens(longClick(R.id.ImageButton24), Settings.ACTION_WIRELESS_SETTINGS);
		assertOpens(longClick(R.id.ImageButton25), Settings.ACTION_WIRELESS_SETTINGS);
		assertOpens(longClick(R.id.ImageButton11), "Volume");
		assertOpens(click(R.id.ImageButton10), Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		assertOpens(longClick(R.id.ImageButton05), "phone.Settings");
		assertOpens(click(R.id.ImageButton27), "ScreenOff");
		assertOpens(click(R.id.ImageButton31), "PowerOn");
		assertOpens(click(R.id.ImageButton02), "BigMenu");
		// This button's intent carries the int extra fp set to 3.
		assertEquals(3, click(R.id.ImageButton08).getIntExtra("fp", 0));
		assertOpens(longClick(R.id.ImageButton36), "Security");
		assertOpens(longClick(R.id.ImageBATT), "PowerLogger");
		assertOpens(click(R.id.ImageNETWORK), "SignalActivity");
		assertEquals("com.android.phone.Settings", click(R.id.ImageButton22).getComponent().getClassName());
		// web search: PopupWeb is not installed, so its market page opens
		assertEquals("market://search?q=pname:gpc.myweb.hinet.net.PopupWeb", click(R.id.ImageButton07).getDataString());
		assertOpens(click(R.id.ImageButton34), Intent.ACTION_MAIN);
		// with PopupWeb installed: the search dialog hands the clipboard text to it
		PackageInfo popupWeb = new PackageInfo();
		// A PackageInfo with only the package name makes PopupWeb count as installed.
		popupWeb.packageName = "gpc.myweb.hinet.net.PopupWeb";
		shadowOf(app.getPackageManager()).installPackage(popupWeb);
		((android.text.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setText("robolectric");
		open();
		click(R.id.ImageButton07);
		android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Pressing the dialog's positive button sends the clipboard text with ACTION_SEND.
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent share = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("robolectric", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void hardwareAndRootButtonsEndInTheirOwnPath() throws Exception {
		prefs.edit().putBoolean("enable_root5", true).commit();
		// UpdatePref applies enable_root5, which makes the root-only buttons visible.
		send(P + "UpdatePref");
		open();
		assertEquals(View.VISIBLE, button(R.id.ImageButton20).getVisibility());
		// no su here: each root action drops its shell and starts nothing
		for (int id : new int[] {R.id.ImageButton20, R.id.ImageButton26, R.id.ImageButton28, R.id.ImageButton29}) {
			// Re-shows the panel before each press so every root button is pressed from the same
			// open state.
			send(P + "ForceShow");
			assertNull(click(id));
		}
		// The root actions run off the main thread; 1.5 s of real time and a looper drain let each
		// one fail and clear rootShell.
		Thread.sleep(1500);
		idle();
		assertNull(s.rootShell);
		assertNull(shadowOf(app).getNextStartedActivity());
		// The reboot button starts an activity with the extra ex set to "reboot".
		assertEquals("reboot", click(R.id.ImageButton30).getStringExtra("ex"));
		// mobile data (connected here) is switched off through an API gone from SDK 35, tethering
		// and USB disk likewise: the code's own path runs and the states stay as they were
		open();
		click(R.id.ImageButton05);
		assertEquals(R.drawable.apn1, image(R.id.ImageButton05));
		// Mobile data is recorded as disabled in disable_3g, and its icon changes to apn1.
		assertTrue(prefs.getBoolean("disable_3g", false));
		click(R.id.ImageButton24);
		click(R.id.ImageButton25);
		// Tethering stays off, so its icon stays wifiap0.
		assertEquals(R.drawable.wifiap0, image(R.id.ImageButton25));
		click(R.id.ImageButton23);
		// the flashlight: the camera's torch mode
		click(R.id.ImageButton21);
		assertEquals(R.drawable.flashlight1, image(R.id.ImageButton21));
		click(R.id.ImageButton21);
		// The second flashlight press releases cameraLight and restores the off icon.
		assertNull(s.cameraLight);
		assertEquals(R.drawable.flashlight0, image(R.id.ImageButton21));
	}

	@Test
	public void killAllHideArrowAndInfoButtons() {
		open();
		click(R.id.ImageButton09);
		assertFalse(panelShown());
		// Kill-all closes the panel and shows the auto_clear toast.
		assertEquals(app.getString(R.string.auto_clear), ShadowToast.getTextOfLatestToast());
		open();
		click(R.id.ImageButton33);
		assertFalse(panelShown());
		// The hide button closes the panel and hides the arrow.
		assertTrue(s.floatHidden);
		open();
		s.batteryLevel = 57;
		s.batteryVoltage = 4100;
		click(R.id.ImageBATT);
		// The first tap shows the voltage: 4100 reads as "4.1V".
		assertEquals("4.1V", s.batteryButton.getText().toString());
		click(R.id.ImageBATT);
		// A second tap moves batteryInfoMode to 2.
		assertEquals(2, s.batteryInfoMode);
		click(R.id.ImageROM);
		// The ROM field shows text starting with "T:" after a tap.
		assertTrue(s.romButton.getText().toString().startsWith("T:"));
		click(R.id.ImageMEM);
		assertEquals(1, s.memoryInfoMode);
		click(R.id.ImageCARD);
		assertEquals(1, s.cardInfoMode);
	}

	@Test
	public void batteryTimeLeftFollowsADropOfSeveralSteps() {
		open();
		// Four taps move the battery field to its time-left figure.
		for (int i = 0; i < 4; i++) click(R.id.ImageBATT); // the time-left figure
		battery(10, BatteryManager.BATTERY_PLUGGED_AC); // the charger clears the baseline
		battery(10, 0);
		ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
		battery(7, 0);
		// Worked example: 10% at the start, 7% thirty minutes later is 3 steps in 30 minutes, 10
		// minutes a step; 7 steps left give 70 minutes, "1h 10m left".
		assertEquals("1h 10m left", s.batteryButton.getText().toString());
	}

	@Test
	public void cardPercentOfALargeCardDoesNotOverflow() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Block counts picked so that 30,000,000 × 100 = 3,000,000,000 exceeds Integer.MAX_VALUE;
		// the expected 75% is 30,000,000 of 40,000,000.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 40000000, 30000000, 30000000);
		assertEquals("75%", AppUtils.getSdUsagePercent());
	}

	void battery(int level, int plugged) {
		// Reuses BackgroundJobsTest's battery intent so both tests send the same extras.
		app.sendBroadcast(BackgroundJobsTest.battery(level, plugged));
		idle();
	}

	@Test
	public void recentAndFavouriteRowsLaunchAndStayLicenceGated() {
		String pkg = "com.example.notes";
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registers the activity with a MAIN/LAUNCHER filter so the package manager can resolve a
		// launch intent for the package.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = main;
		// The running-task list gives the recent row its entry.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		// Saves pkg as the only favourite; the second list passed is empty.
		AppUtils.saveFavorLists(new ArrayList(Arrays.asList(pkg)), new ArrayList());
		open();
		// Takes the first item of the first row in each layout.
		View recent = ((ViewGroup) s.recentLayout.getChildAt(0)).getChildAt(0);
		View favourite = ((ViewGroup) s.favorLayout.getChildAt(0)).getChildAt(0);
		assertEquals(pkg, recent.getTag());
		// unlicensed: a long press neither adds nor removes a favourite
		recent.performLongClick();
		favourite.performLongClick();
		// Neither long press changed the favourites: the list still holds just pkg.
		assertEquals(Arrays.asList(pkg), AppUtils.getFavorItems(app));
		recent.performClick();
		assertEquals(pkg, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		// Launching from the recent row closes the panel.
		assertFalse(panelShown());
		open();
		((ViewGroup) s.favorLayout.getChildAt(0)).getChildAt(0).performClick();
		// The favourite row starts the launcher activity registered above.
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void actionBroadcastCommands() {
		prefs.edit().putBoolean("lock_srv", true).putString("memory_gap", "100").putBoolean("status_bar_power", true).commit();
		send(P + "UpdatePref");
		// UpdatePref applies lock_srv and memory_gap, creating the monitor and the memory timer.
		assertNotNull(s.memoryMonitor);
		assertNotNull(s.memoryTimer);
		s.batteryLevel = 40;
		send(P + "UpdatePower");
		// UpdatePower with level 40 puts notification id 1912 in the foreground.
		assertEquals(1912, shadowOf(s).getLastForegroundNotificationId());
		s.stopStatusBarTask();
		send(P + "TimerChange");
		// TimerChange creates statusBarTask again after it was stopped.
		assertNotNull(s.statusBarTask);
		send(P + "ScreenCapture");
		// ScreenCapture shows the prepare_capture toast.
		assertEquals(app.getString(R.string.prepare_capture), ShadowToast.getTextOfLatestToast());
		s.cancelMemoryTimer();
		prefs.edit().putBoolean("lock_srv", false).commit();
		send(P + "UpdatePref");
		assertNull(s.memoryMonitor);
		// Turning lock_srv off drops the monitor and sets the static stop flag.
		assertTrue(ForegroundAppMonitor.stopRequested);
	}

	@Test
	public void bluetoothWithoutItsSettingCountsAsOff() {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.BLUETOOTH_ON, null);
		// A null Bluetooth setting reads as off.
		assertFalse(s.isBluetoothOn());
	}

	@Test
	public void iconRefreshReceiversFollowTheSystemWhileThePanelShows() {
		open();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// While the panel shows, the ringer receiver updates the sound icon to audio1.
		send(AudioManager.RINGER_MODE_CHANGED_ACTION);
		assertEquals(R.drawable.audio1, image(R.id.ImageButton11));
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.BLUETOOTH_ON, 1);
		send(BluetoothAdapter.ACTION_STATE_CHANGED);
		assertEquals(R.drawable.bt1, image(R.id.ImageButton14));
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		send(WifiManager.WIFI_STATE_CHANGED_ACTION);
		assertEquals(R.drawable.wifi0, image(R.id.ImageButton04));
		send(P + "recentInfo");
		send("android.net.conn.TETHER_STATE_CHANGED");
		// After the tether-state broadcast the hotspot icon stays wifiap0.
		assertEquals(R.drawable.wifiap0, image(R.id.ImageButton25));
		Intent mounted = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard"));
		app.sendBroadcast(mounted);
		idle();
		// A media-mounted broadcast with a file URI leaves the panel shown.
		assertTrue(panelShown());
	}
}
