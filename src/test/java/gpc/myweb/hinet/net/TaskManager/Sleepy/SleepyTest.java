/*
 * Robolectric tests for the sleepy scheduler: the ScheduleItem time rule, the time and location
 * profile screens, the sleep log screen, and mService applying a profile's toggles and undoing
 * them. Profiles are comma-separated lines ended by a carriage return, written and read with
 * SmartDialTW.fWrite and fRead in the app's files directory. Service tests move the local clock by
 * swapping the default time zone, start or create mService, and poll with until() rather than
 * assume its changes are immediate. tearDown puts back the zone captured in the zone field and
 * clears the static purchase flags.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;
import gpc.myweb.hinet.net.TaskManager.BigMenu;
import gpc.myweb.hinet.net.TaskManager.Billing.BillingService;
import gpc.myweb.hinet.net.TaskManager.FileManagerTest;
import gpc.myweb.hinet.net.TaskManager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SleepyTest {
	Application app;
	/**
	 * Files directory with a trailing slash, the folder the profile, profile_location, viplist and
	 * log files go to.
	 */
	String dir;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		dir = app.getFilesDir().getAbsolutePath() + "/";
	}

	/**
	 * One bit per day at four-bit steps: the tests use bit 0 for Monday, bit 20 for Saturday and
	 * bit 24 for Sunday, so 0x1111111 sets all seven.
	 */
	static final String ALL_DAYS = String.valueOf(0x1111111);

	/**
	 * Builds one time-profile line: start hour and minute, end hour and minute, the day mask, a
	 * fixed false, the enabled flag and the mode, then a fixed run of flags and the carriage
	 * return used as the line end.
	 */
	static String profile(int sh, int sm, int eh, int em, String days, boolean enabled, int mode) {
		return sh + "," + sm + "," + eh + "," + em + "," + days + ",false," + enabled + "," + mode
				+ ",false,true,true,true,false,false,true,true,true,true\r";
	}

	@Test
	public void scheduleRuleCoversDaysSpansOverMidnightAndFullDays() {
		// A daytime span whose ends both count, so 17:00 is active and 17:01 is not.
		ScheduleItem day = new ScheduleItem(app);
		day.startHour = 9;
		day.endHour = 17;
		day.weekdayMask = 1; // Monday
		assertTrue(day.isActiveAt(Calendar.MONDAY, 9, 0));
		assertTrue(day.isActiveAt(Calendar.MONDAY, 17, 0));
		assertFalse(day.isActiveAt(Calendar.MONDAY, 17, 1));
		assertFalse(day.isActiveAt(Calendar.MONDAY, 8, 59));
		assertFalse(day.isActiveAt(Calendar.TUESDAY, 12, 0));

		ScheduleItem night = new ScheduleItem(app); // 23:00 to 08:00
		night.weekdayMask = 1 << 24; // Sunday night into Monday
		// A span whose end comes before its start runs past midnight: the day bit marks where it
		// starts, and Monday up to 08:00 inclusive belongs to Sunday's bit.
		assertTrue(night.isActiveAt(Calendar.SUNDAY, 23, 30));
		assertTrue(night.isActiveAt(Calendar.MONDAY, 2, 0));
		assertTrue(night.isActiveAt(Calendar.MONDAY, 8, 0));
		assertFalse(night.isActiveAt(Calendar.MONDAY, 8, 1));
		assertFalse(night.isActiveAt(Calendar.SUNDAY, 22, 59));
		assertFalse(night.isActiveAt(Calendar.TUESDAY, 2, 0));

		ScheduleItem full = new ScheduleItem(app);
		// Equal start and end hours cover a whole day on the marked day, so 05:59 and 06:00 are
		// both active on Saturday.
		full.startHour = full.endHour = 6;
		full.weekdayMask = 1 << 20; // Saturday
		assertTrue(full.isActiveAt(Calendar.SATURDAY, 5, 59));
		assertTrue(full.isActiveAt(Calendar.SATURDAY, 6, 0));
		assertFalse(full.isActiveAt(Calendar.THURSDAY, 6, 0));
	}

	@Test
	public void overnightSpanDoesNotStartAgainOnTheUnmarkedNextDay() {
		ScheduleItem night = new ScheduleItem(app); // 23:00 to 08:00
		night.weekdayMask = 1; // Monday only
		// Tuesday 02:00 is the tail of Monday's night, while 23:30 Tuesday would start a span that
		// the unset Tuesday bit does not allow.
		assertTrue(night.isActiveAt(Calendar.TUESDAY, 2, 0));
		assertFalse(night.isActiveAt(Calendar.TUESDAY, 23, 30));
	}

	@Test
	public void aCellWhoseDigitsLieInAStoredCellIsStillAdded() {
		phone(TelephonyManager.PHONE_TYPE_GSM, 4711);
		SleepyScheduleLocation s = Robolectric.buildActivity(SleepyScheduleLocation.class).setup().get();
		s.findViewById(R.id.button4).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.findViewById(R.id.button1).performClick(); // add the current cell id
		// 471 is a substring of 4711, yet the second click must add it as its own id, giving the
		// ampersand-joined list in cellId.
		phone(TelephonyManager.PHONE_TYPE_GSM, 471);
		d.findViewById(R.id.button1).performClick();
		assertEquals("4711&471", s.cellId);
	}

	SleepySchedule open(int type) {
		// The type extra picks the screen: 1 lists time profiles and 2 shows the sleep log, as the
		// tests below use it.
		return Robolectric.buildActivity(SleepySchedule.class, new Intent(app, SleepySchedule.class).putExtra("type", type)).setup().get();
	}

	static ListView list(SleepySchedule s) {
		ListView l = s.findViewById(R.id.ListView01);
		// Measuring and laying out the list makes it create its row views, so getChildAt can
		// return rows; 480 by 2000 pixels leaves room for every row these tests add.
		l.measure(0, 0);
		l.layout(0, 0, 480, 2000);
		return l;
	}

	@Test
	public void timeProfilesListAddEditToggleDeleteAndFreeLimit() {
		SleepySchedule s = open(1);
		assertEquals(0, list(s).getCount());

		s.findViewById(R.id.button4).performClick(); // add: the editor
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((TimePicker) d.findViewById(R.id.timePicker1)).setCurrentHour(22);
		((TimePicker) d.findViewById(R.id.timePicker2)).setCurrentHour(7);
		d.findViewById(R.id.button6).performClick(); // Saturday on
		((RadioButton) d.findViewById(R.id.radioButton2)).setChecked(true); // toggles mode
		((CheckBox) d.findViewById(R.id.checkBox2)).setChecked(false); // leaves Wi-Fi
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The expected mask holds Monday to Thursday, Sunday and the Saturday just switched on:
		// every day bit except Friday's bit 16.
		assertEquals("22,0,7,0," + (0x1111 | 0x1000000 | 0x100000) + ",true,true,1,true,false,true,true,true,false,true,true,true,true\r",
				SmartDialTW.fRead(dir + "profile"));
		ListView l = list(s);
		assertEquals(1, l.getCount());
		// The row's label shows the start time as 22:00.
		assertTrue(((TextView) l.getChildAt(0).findViewById(R.id.str1)).getText().toString().contains("22:00"));

		// The free version keeps one profile: add now shows the offer, not the editor.
		s.findViewById(R.id.button4).performClick();
		assertNotSame(d, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.timePicker1));

		l.getChildAt(0).findViewById(R.id.sw1).performClick(); // disable
		// Switching the row off rewrites the enabled field, the one just before mode 1, to false.
		assertTrue(SmartDialTW.fRead(dir + "profile").contains(",true,false,1,"));

		l.performItemClick(l.getChildAt(0), 0, 0); // edit
		d = ShadowAlertDialog.getLatestAlertDialog();
		((TimePicker) d.findViewById(R.id.timePicker1)).setCurrentHour(21);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Editing rewrites the same line rather than adding a second profile, so the file now
		// starts with hour 21.
		assertTrue(SmartDialTW.fRead(dir + "profile").startsWith("21,0,7,0,"));

		l.getOnItemLongClickListener().onItemLongClick(l, l.getChildAt(0), 0, 0);
		// Item 1 of the long-press menu deletes; with the only profile gone, fRead returns an
		// empty string.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // delete
		assertEquals("", SmartDialTW.fRead(dir + "profile"));
		assertEquals(0, list(s).getCount());
	}

	@Test
	public void sleepLogShowsNewestFirstAndLongPressClearsIt() {
		// Without a log file the screen toasts no_record and finishes during setup.
		assertTrue(open(2).isFinishing()); // no log yet
		assertEquals(app.getString(R.string.no_record), ShadowToast.getTextOfLatestToast());
		SmartDialTW.fWrite(dir + "log", "first\nsecond\nthird\n", 0L);
		SleepySchedule s = open(2);
		ListView l = s.findViewById(R.id.ListView02);
		// The adapter lists log lines in reverse, so the last written line is row 0.
		assertEquals("third", l.getAdapter().getItem(0));
		assertEquals("first", l.getAdapter().getItem(2));
		l.getOnItemLongClickListener().onItemLongClick(l, null, 0, 0);
		// Item 0 of the long-press menu clears the log: the file is deleted and the screen
		// finishes.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertFalse(new File(dir + "log").exists());
		assertTrue(s.isFinishing());
	}

	/**
	 * Sets the shadowed phone type and a GSM cell location with LAC 7 and the given cell id, which
	 * the location screen and mService read as the current cell.
	 */
	void phone(int type, int cid) {
		TelephonyManager tm = app.getSystemService(TelephonyManager.class);
		shadowOf(tm).setPhoneType(type);
		GsmCellLocation loc = new GsmCellLocation();
		loc.setLacAndCid(7, cid);
		shadowOf(tm).setCellLocation(loc);
	}

	@Test
	public void locationProfilesAddTheCurrentCellEditAndDelete() {
		phone(TelephonyManager.PHONE_TYPE_GSM, 4711);
		SleepyScheduleLocation s = Robolectric.buildActivity(SleepyScheduleLocation.class).setup().get();
		s.findViewById(R.id.button4).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.findViewById(R.id.button1).performClick(); // add the current cell id
		// The dialog lists the added id with a leading asterisk.
		assertTrue(((TextView) d.findViewById(R.id.textView3)).getText().toString().contains("*4711"));
		((EditText) d.findViewById(R.id.EditText01)).setText("Office, 2F");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The comma in the typed name is replaced by a space, so "Office, 2F" is stored as "Office
		// 2F" and cannot split the comma-separated line.
		assertEquals("Office  2F,4711,true,1,true,true,true,true,true,false,true,true,true,true\r", SmartDialTW.fRead(dir + "profile_location"));

		ListView l = s.findViewById(R.id.ListView01);
		l.getOnItemLongClickListener().onItemLongClick(l, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // edit
		d = ShadowAlertDialog.getLatestAlertDialog();
		d.findViewById(R.id.button2).performClick(); // drop the cell id
		((CheckBox) d.findViewById(R.id.checkBox1)).setChecked(false);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // no cell: not saved
		ShadowLooper.idleMainLooper();
		assertTrue(SmartDialTW.fRead(dir + "profile_location").startsWith("Office  2F,4711,true,1,true,"));

		l.getOnItemLongClickListener().onItemLongClick(l, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // delete
		assertEquals("", SmartDialTW.fRead(dir + "profile_location"));
	}

	@Test
	public void app6BoughtThroughTheMenuOpensASecondTimeAndLocationProfile() {
		PackageInfo plugIn = new PackageInfo(); // the menu offers app6 where the schedule plug-in is installed
		plugIn.packageName = "gpc.myweb.hinet.net.TaskManager.AutoSchedule";
		shadowOf(app.getPackageManager()).installPackage(plugIn);
		// buy(42) must set boughtApp6, which lifts the one-profile limit on both profile screens.
		FileManagerTest.buy(42);
		assertTrue(BigMenu.boughtApp6);
		SmartDialTW.fWrite(dir + "profile", profile(22, 0, 7, 0, ALL_DAYS, true, 1), 0L);
		// A second time profile now opens the editor itself.
		open(1).findViewById(R.id.button4).performClick();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.timePicker1));
		phone(TelephonyManager.PHONE_TYPE_GSM, 4711);
		SmartDialTW.fWrite(dir + "profile_location", "Office,4711,true,1,true,true,true,true,true,false,true,true,true,true\r", 0L);
		// The location screen, with one profile stored, likewise opens its editor.
		Robolectric.buildActivity(SleepyScheduleLocation.class).setup().get().findViewById(R.id.button4).performClick();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.EditText01));
	}

	@Test
	public void locationProfilesNeedAGsmPhone() {
		// A CDMA phone type makes the location screen refuse at once with the only_gsm toast and
		// finish.
		phone(TelephonyManager.PHONE_TYPE_CDMA, 1);
		SleepyScheduleLocation s = Robolectric.buildActivity(SleepyScheduleLocation.class).setup().get();
		assertEquals(app.getString(R.string.only_gsm), ShadowToast.getTextOfLatestToast());
		assertTrue(s.isFinishing());
	}

	/** Sets the local clock to hour:minute today by moving the default time zone. */
	static void clock(int hour, int minute) {
		// Minutes past midnight in UTC, since currentTimeMillis counts from the epoch in UTC.
		long now = System.currentTimeMillis() / 60000 % 1440;
		// Offset that brings UTC to the wanted time, reduced to 0..1439 and then to -720..720;
		// with UTC at 10:00 (600) and a wanted 02:30 (150), (150 − 600) mod 1440 is 990, which
		// becomes −450 minutes, a zone at UTC−7:30.
		long offset = ((hour * 60 + minute - now) % 1440 + 1440) % 1440;
		if (offset > 720) offset -= 1440;
		// SimpleTimeZone takes the raw offset in milliseconds; calendars built with the default
		// zone then see the chosen local time.
		TimeZone.setDefault(new SimpleTimeZone((int) offset * 60000, "test"));
	}

	@After
	public void tearDown() {
		// Restores the zone captured before any clock() call and clears both static purchase
		// flags, so a purchase in one test does not carry into the next.
		TimeZone.setDefault(zone);
		BillingService.paid = BigMenu.boughtApp6 = false;
	}

	/**
	 * Initialised when JUnit creates the instance for a test, so it holds the zone in force before
	 * that test changes it.
	 */
	final TimeZone zone = TimeZone.getDefault();

	/**
	 * Tries the condition up to 60 times, about six seconds, draining the main looper and sleeping
	 * 100 ms between tries; a last drain and check fail the test if it never held.
	 */
	void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 60 && !done.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		ShadowLooper.idleMainLooper();
		assertTrue(done.call());
	}

	/** Starts mService as ServiceController does with enable_sleepy_service2 on. */
	ServiceController<mService> startService() {
		// With enable_sleepy_service2 on, startMService is expected to request mService; the
		// intent it queued is checked and then reused.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_sleepy_service2", true).commit();
		gpc.myweb.hinet.net.TaskManager.ServiceController.startMService(app);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(mService.class.getName(), start.getComponent().getClassName());
		// Runs onCreate and onStartCommand with flags 0 and start id 1, using the intent the app
		// asked for.
		return Robolectric.buildService(mService.class, start).create().startCommand(0, 1);
	}

	@Test
	public void serviceAppliesTheTogglesProfileAndRestoresWhenItEnds() throws Exception {
		AudioManager audio = app.getSystemService(AudioManager.class);
		WifiManager wifi = app.getSystemService(WifiManager.class);
		wifi.setWifiEnabled(true);
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		bt.enable();
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.BLUETOOTH_ON, 1); // as the phone keeps it
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		// 23:00-08:00 every day, toggles: data, Wi-Fi, reject, Bluetooth off, vibrate
		SmartDialTW.fWrite(dir + "profile", "23,0,8,0," + ALL_DAYS + ",false,true,1,true,true,true,false,true,true,true,true,true,true\r", 0L);
		// 02:30 lies inside the 23:00 to 08:00 profile, so the service should switch to it soon
		// after starting.
		clock(2, 30);
		ServiceController<mService> svc = startService();
		try {
			// Waits for the profile's toggles to take effect: vibrate ringer, Wi-Fi off, Bluetooth
			// off.
			until(() -> audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE && !wifi.isWifiEnabled() && !bt.isEnabled());
			// The notification is looked up under id 1744; its ticker names the schedule and the
			// active mode.
			Notification n = shadowOf(nm).getNotification(1744);
			assertEquals(app.getString(R.string.auto_schedule) + " (" + app.getString(R.string.automode1) + ")", n.tickerText.toString());
			assertTrue(SmartDialTW.fRead(dir + "log").contains(app.getString(R.string.automode1)));

			clock(12, 0); // the profile has ended
			// Leaving the span must restore the normal ringer and turn Wi-Fi and Bluetooth back
			// on, and the ticker must switch to automode2.
			until(() -> audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && wifi.isWifiEnabled() && bt.isEnabled());
			assertTrue(shadowOf(nm).getNotification(1744).tickerText.toString().contains(app.getString(R.string.automode2)));
		} finally {
			// Destroying in finally tears the service down even when an assertion fails.
			svc.destroy();
		}
	}

	@Test
	public void serviceTurnsAirplaneModeOnForTheProfileAndBackOff() throws Exception {
		// A mode 0 profile is expected to turn airplane mode on, as read back from
		// Settings.System.
		SmartDialTW.fWrite(dir + "profile", profile(23, 0, 8, 0, ALL_DAYS, true, 0), 0L);
		clock(23, 10);
		ServiceController<mService> svc = startService();
		Callable<Integer> airplane = () -> Settings.System.getInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
		try {
			until(() -> airplane.call() == 1);
			// 08:30 is past the inclusive 08:00 end, so the setting must return to 0.
			clock(8, 30);
			until(() -> airplane.call() == 0);
		} finally {
			svc.destroy();
		}
	}

	@Test
	public void incomingCallOffTheVipListIsLoggedAndHandedToThePlugIn() throws Exception {
		// Start equal to end (0:00 both) makes the profile cover every whole day, so it is in
		// force at any time without clock().
		SmartDialTW.fWrite(dir + "profile", profile(0, 0, 0, 0, ALL_DAYS, true, 1), 0L);
		SmartDialTW.fWrite(dir + "viplist", "0911222333\n", 0L);
		// Only onCreate runs here; the wait on mode 1 shows the service has picked the profile up.
		ServiceController<mService> svc = Robolectric.buildService(mService.class).create();
		try {
			until(() -> svc.get().mode == 1);
			TelephonyManager tm = app.getSystemService(TelephonyManager.class);
			// 886911222333 is 0911222333 with the leading 0 replaced by 886, and must still count
			// as the VIP entry, so no activity is started.
			shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "886911222333"); // VIP, other form
			assertNull(shadowOf(app).getNextStartedActivity());
			// A number off the list starts the plug-in's Phone activity and is logged with its
			// spaces removed.
			shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "0922 000 111");
			Intent plugIn = shadowOf(app).getNextStartedActivity();
			assertEquals("gpc.myweb.hinet.net.TaskManager.AutoSchedule.Phone", plugIn.getComponent().getClassName());
			assertTrue(SmartDialTW.fRead(dir + "log").contains(app.getString(R.string.call_reject) + " 0922000111"));
		} finally {
			svc.destroy();
		}
	}

	@Test
	public void locationProfileIsNotActiveOnACellWhoseIdLiesInsideAStoredOne() throws Exception {
		phone(TelephonyManager.PHONE_TYPE_GSM, 4711);
		// The stored id 14711 contains the current 4711 as digits, yet only a whole id may match.
		SmartDialTW.fWrite(dir + "profile_location", "Office,14711,true,1,true,true,true,true,true,false,true,true,true,true\r", 0L);
		ServiceController<mService> svc = Robolectric.buildService(mService.class).create();
		try {
			until(() -> svc.get().initialMode == 3); // no profile in force
		} finally {
			svc.destroy();
		}
	}

	@Test
	public void savedProfilesAreReloadedByTheBoundService() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_sleepy_service2", true).commit();
		ServiceController<mService> svc = Robolectric.buildService(mService.class).create();
		try {
			// Routes bindService calls for mService to this instance's binder, so the screen binds
			// to the service the test inspects.
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, mService.class), svc.get().onBind(null));
			SleepySchedule s = open(1);
			ShadowLooper.idleMainLooper();
			// After the looper runs the connection callback, the screen holds the bound service.
			assertNotNull(s.service);
			assertEquals(0, svc.get().scheduleItems.size());
			s.findViewById(R.id.button4).performClick();
			// Confirming the editor with its defaults saves a profile, and the bound service is
			// expected to reload the file and hold one schedule item.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(1, svc.get().scheduleItems.size());
		} finally {
			svc.destroy();
		}
	}
}
