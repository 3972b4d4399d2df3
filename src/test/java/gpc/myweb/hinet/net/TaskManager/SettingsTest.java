/*
 * Opens the preference screens, BigMenu and TaskManager under Robolectric and works them through
 * helpers that tap a preference's list row, pick an item from a list dialog, confirm the latest
 * dialog and press keypad buttons. Results are checked in the default SharedPreferences, dialogs,
 * toasts, broadcasts, started activities and services, notifications and scheduled alarms. Every
 * helper acts on ShadowDialog.getLatestDialog(), so each step relies on the step before it having
 * opened the expected dialog.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	Application app;
	SharedPreferences sp;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// READ_PHONE_STATE is granted before any screen opens. Each test runs with that permission
		// already held.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		sp = PreferenceManager.getDefaultSharedPreferences(app);
	}

	/**
	 * setup() runs the whole lifecycle, so the screen's preferences are bound to its list before
	 * the helpers look for them.
	 */
	static <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
	}

	// the user's tap on the entry's row in the settings list
	static void click(PreferenceActivity a, String key) {
		// Looks up the row whose adapter item is the same Preference object and clicks it through
		// the ListView, the same path a tap takes. The test fails if the entry has no row on this
		// screen.
		Preference p = a.findPreference(key);
		ListView lv = a.getListView();
		ListAdapter ad = lv.getAdapter();
		for (int i = 0; i < ad.getCount(); i++)
			if (ad.getItem(i) == p) { lv.performItemClick(null, i, i); ShadowLooper.idleMainLooper(); return; }
		fail("no row " + key);
	}

	/**
	 * Presses the latest dialog's positive button, then idles so posted work such as the next
	 * dialog runs before the caller goes on.
	 */
	static void ok() {
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static AlertDialog dialog() { return (AlertDialog) ShadowDialog.getLatestDialog(); }

	static void choose(PreferenceActivity a, String key, int item) {
		click(a, key);
		ListView lv = dialog().getListView();
		lv.performItemClick(null, item, item);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Walks the view tree depth first and joins the text of every TextView, each one followed by a
	 * newline. A test can then search all of a dialog's text at once.
	 */
	static String texts(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + "\n";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	Intent nextStarted() { return shadowOf(app).getNextStartedActivity(); }

	@Test
	public void eachScreenOpensAndSavesUnderTheReadersKeys() {
		Preferences1 p1 = open(Preferences1.class);
		click(p1, "full_screen");
		assertTrue(sp.getBoolean("full_screen", false));
		choose(p1, "bg_type3", 0);
		assertEquals("1", sp.getString("bg_type3", "4"));
		Preferences_BG bg = open(Preferences_BG.class);
		click(bg, "enable_apk_auto_scan");
		assertTrue(sp.getBoolean("enable_apk_auto_scan", false));
		Preferences all = open(Preferences.class);
		choose(all, "first_page", 1);
		assertEquals("1", sp.getString("first_page", "0"));
		// Changing first_page only shows the work_next_time toast; it does not take effect right
		// away.
		assertEquals(app.getString(R.string.work_next_time), ShadowToast.getTextOfLatestToast());
		assertNotNull(open(Preferences0.class).findPreference("enable_root5"));
		assertNotNull(open(Preferences2.class).findPreference("set_pwd"));
		assertNotNull(open(Preferences3.class).findPreference("sl_way"));
	}

	@Test
	public void rootSwitchWithoutSuStaysOffAndShowsTheSuggestion() throws Exception {
		for (Class<? extends PreferenceActivity> c : new Class[] { Preferences0.class, Preferences.class }) {
			PreferenceActivity p = open(c);
			click(p, "enable_root5");
			// The root check shows a ProgressDialog while it runs off the main thread. The loop
			// polls up to 100 times at 50 ms each until another dialog replaces it.
			for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog; i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
			assertFalse(sp.getBoolean("enable_root5", false));
			assertFalse(((android.preference.CheckBoxPreference) p.findPreference("enable_root5")).isChecked());
			// Without su, the stored value and the checkbox both stay off, and the dialog shows
			// the localized root_suggest.txt.
			assertEquals(AppUtils.readLocalizedAsset("root_suggest.txt", "utf-8", app), shadowOf(dialog()).getMessage().toString());
		}
	}

	static void type(Dialog d, String digits) {
		// Keypad buttons are found by resource name, so the digit '5' presses nButton05.
		for (char c : digits.toCharArray())
			d.findViewById(app().getResources().getIdentifier("nButton0" + c, "id", app().getPackageName())).performClick();
	}

	/**
	 * type is static and cannot use the app field, so it gets the application here.
	 */
	static Application app() { return RuntimeEnvironment.getApplication(); }

	@Test
	public void lockPasswordIsChangedThroughTheKeypadAndStoredHashed() {
		// The password is stored only as CryptoUtil's hash of the digits, so the check compares
		// hashes.
		sp.edit().putString("mypwd3", CryptoUtil.encryptToHash("1234")).commit();
		for (Class<? extends PreferenceActivity> c : new Class[] { Preferences2.class, Preferences.class }) {
			PreferenceActivity p = open(c);
			click(p, "set_pwd");
			// A long press on nButtonB clears the field, and a short press removes one digit. 99
			// is cleared and 12349 becomes 1234, as the next assert shows.
			type(dialog(), "99");
			dialog().findViewById(R.id.nButtonB).performLongClick();
			type(dialog(), "12349");
			dialog().findViewById(R.id.nButtonB).performClick();
			assertEquals("1234", ((TextView) dialog().findViewById(R.id.EditText10)).getText().toString());
			// The steps are: confirm the old password, enter the new one, then repeat it. A repeat
			// that differs brings back the input_new_password2 prompt without saving.
			ok();
			type(dialog(), "5678");
			ok();
			type(dialog(), "5679");	// a different repeat asks again
			ok();
			assertEquals(app.getString(R.string.input_new_password2), shadowOf(dialog()).getTitle().toString());
			type(dialog(), "5678");
			ok();
			assertEquals(CryptoUtil.encryptToHash("5678"), sp.getString("mypwd3", ""));
			// Restores the old hash so the next screen starts from the same password.
			sp.edit().putString("mypwd3", CryptoUtil.encryptToHash("1234")).commit();
		}
		// a wrong old password asks for it again and changes nothing
		Preferences2 p = open(Preferences2.class);
		click(p, "set_pwd");
		type(dialog(), "1111");
		ok();
		assertEquals(app.getString(R.string.input_old_password), shadowOf(dialog()).getTitle().toString());
		assertEquals(CryptoUtil.encryptToHash("1234"), sp.getString("mypwd3", ""));
		// without a registration code the lock extras stay off
		assertFalse(p.findPreference("unlock_all").isEnabled());
		assertFalse(p.findPreference("timeout_lock_v2").isEnabled());
		// the lock service switch, and the relock setting that hangs on it
		assertFalse(p.findPreference("auto_relock").isEnabled());
		// Turning lock_srv on enables auto_relock. One tap on auto_relock stores false, so that
		// entry starts checked.
		click(p, "lock_srv");
		assertTrue(sp.getBoolean("lock_srv", false));
		assertTrue(p.findPreference("auto_relock").isEnabled());
		click(p, "auto_relock");
		assertFalse(sp.getBoolean("auto_relock", true));
	}

	static void touch(View v, int action, float x, float y) {
		// A single MotionEvent with equal down and event times is dispatched straight to the view.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void colourPicksSaveIntsAndMoveThePanel() {
		// the arrow colour is open with the launcher on in the floating-arrow style
		sp.edit().putBoolean("super_launcher", true).putString("sl_way", "1").putBoolean("status_bar_quick", false).commit();
		for (Class<? extends PreferenceActivity> c : new Class[] { Preferences3.class, Preferences.class })
			for (String key : c == Preferences.class ? new String[] { "color_for_notification", "color_for_arrow", "textC2" } : new String[] { "color_for_notification", "color_for_arrow" }) {
				sp.edit().putInt(key, 0xff123456).commit();
				PreferenceActivity p = open(c);
				click(p, key);
				Dialog d = ShadowDialog.getLatestDialog();
				// The colour wheel is the first child of the first child of the content frame.
				View wheel = ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
				touch(wheel, MotionEvent.ACTION_DOWN, 100, 100);
				touch(wheel, MotionEvent.ACTION_UP, 100, 100);
				assertEquals(key, 0xff123456, sp.getInt(key, 0));	// starts from the stored colour
				click(p, key);
				d = ShadowDialog.getLatestDialog();
				wheel = ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
				// A down at (100,199) and then a down and up at (100,100) stores 0xffff00ff. It
				// also broadcasts ChangePosition last and closes the dialog.
				touch(wheel, MotionEvent.ACTION_DOWN, 100, 199);
				touch(wheel, MotionEvent.ACTION_DOWN, 100, 100);
				touch(wheel, MotionEvent.ACTION_UP, 100, 100);
				assertEquals(key, 0xffff00ff, sp.getInt(key, 0));
				List<Intent> sent = shadowOf(app).getBroadcastIntents();
				assertEquals("gpc.myweb.hinet.net.TaskManager.ChangePosition", sent.get(sent.size() - 1).getAction());
				assertFalse(d.isShowing());
			}
	}

	@Test
	public void launcherStyleAndSwitchEnableTheArrowColourAndUpdatePower() {
		sp.edit().putBoolean("status_bar_power", true).commit();
		Preferences3 p = open(Preferences3.class);
		// sl_way stays disabled until super_launcher is on, and color_for_arrow until sl_way is
		// "1". That choice also turns status_bar_quick off and, with status_bar_power on, ends in
		// an UpdatePower broadcast.
		assertFalse(p.findPreference("sl_way").isEnabled());
		click(p, "super_launcher");
		assertTrue(sp.getBoolean("super_launcher", false));
		assertTrue(p.findPreference("sl_way").isEnabled());
		assertFalse(p.findPreference("color_for_arrow").isEnabled());
		choose(p, "sl_way", 1);
		assertEquals("1", sp.getString("sl_way", "0"));
		assertFalse(sp.getBoolean("status_bar_quick", true));
		assertTrue(p.findPreference("color_for_arrow").isEnabled());
		assertEquals("gpc.myweb.hinet.net.TaskManager.UpdatePower", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
	}

	@Test
	public void entriesOpenTheirScreensAndDialogs() {
		Preferences p = open(Preferences.class);
		// uninstall starts ACTION_DELETE for this app's own package.
		click(p, "uninstall");
		Intent i = nextStarted();
		assertEquals(Intent.ACTION_DELETE, i.getAction());
		assertEquals("package:" + app.getPackageName(), i.getDataString());
		click(p, "eula");
		assertEquals(EULA.class.getName(), nextStarted().getComponent().getClassName());
		click(p, "customize_toolbar");
		assertEquals(ToolBar.class.getName(), nextStarted().getComponent().getClassName());
		click(p, "location_select");
		assertEquals(LocationSelect.class.getName(), nextStarted().getComponent().getClassName());
		// In d4, item 0 opens a web page. Item 1 shows tm_changelog.txt with V_KEY replaced by
		// "0".
		click(p, "d4");
		dialog().getListView().performItemClick(null, 0, 0);
		assertTrue(nextStarted().getDataString().startsWith("http://manuals.example/"));
		click(p, "d4");
		dialog().getListView().performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
		assertTrue(texts(dialog().getWindow().getDecorView()).contains(AppUtils.readLocalizedAsset("tm_changelog.txt", "utf-8", app).replace("V_KEY", "0").trim()));
	}

	@Test
	public void freeEditionKeepsLicencedEntriesOff() {
		Preferences p = open(Preferences.class);
		// The free edition adds free_edition to d1's title and leaves the licensed entries
		// disabled.
		assertEquals(app.getString(R.string.d1) + " " + app.getString(R.string.free_edition), p.findPreference("d1").getTitle().toString());
		for (String k : new String[] { "more1", "more2", "hide_lock_icon", "unlock_all", "timeout_lock_v2", "lock_secert_unlock" })
			assertFalse(k, p.findPreference(k).isEnabled());
		// Tapping the disabled more1 does nothing, while buy_donation opens a dialog.
		click(p, "more1");
		assertFalse(p.isFinishing());
		click(p, "buy_donation");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void disablingTheServicesReturnsCodeFour() {
		Preferences p = open(Preferences.class);
		click(p, "disable_bg");
		// The dialog shows disable_service.txt. Confirming it finishes Preferences with result
		// code 4.
		assertEquals(AppUtils.readLocalizedAsset("disable_service.txt", "utf-8", app), ((TextView) dialog().findViewById(R.id.myWebView1)).getText().toString());
		ok();
		assertTrue(p.isFinishing());
		assertEquals(4, shadowOf(p).getResultCode());
	}

	java.util.List<String> services(boolean stopped) {
		java.util.List<String> l = new java.util.ArrayList<>();
		for (Intent i; (i = stopped ? shadowOf(app).getNextStoppedService() : shadowOf(app).getNextStartedService()) != null; )
			l.add(i.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
		return l;
	}

	@Test
	public void theMenuStartsAndStopsTheServicesAsTheSettingsSay() {
		sp.edit().putInt("eula_value", 8).putInt("app2sd_value", 3).commit();
		BigMenu menu = open(BigMenu.class);
		services(false);
		menu.openPreferences();
		Intent i = shadowOf(menu).getNextStartedActivityForResult().intent;
		Preferences p = Robolectric.buildActivity(Preferences.class, i).setup().get();
		for (String k : new String[] { "status_bar", "auto_start", "enable_sleepy_service2", "enable_color_filter", "lock_srv" })
			click(p, k);
		// Index 4 of interval stores "60".
		choose(p, "interval", 4);
		assertEquals("60", sp.getString("interval", ""));
		assertTrue(sp.getBoolean("lock_srv", false) && sp.getBoolean("auto_start", false));
		// Returning with RESULT_CANCELED makes BigMenu start CoreService, mService and Filter, and
		// post notification 1899.
		shadowOf(menu).receiveResult(i, Activity.RESULT_CANCELED, null);
		assertTrue(services(false).containsAll(java.util.Arrays.asList("CoreService", "mService", "Filter")));
		assertNotNull(shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(1899));
		// "disable background services" (result 4) turns them all off
		shadowOf(menu).receiveResult(i, 4, null);
		assertFalse(sp.getBoolean("auto_start", true) || sp.getBoolean("lock_srv", true) || sp.getBoolean("enable_sleepy_service2", true));
		// Result 4 also resets interval to "0".
		assertEquals("0", sp.getString("interval", ""));
	}

	@Test
	public void disablingBackgroundServicesTurnsTheFiltersOff() {
		sp.edit().putInt("eula_value", 8).putInt("app2sd_value", 3).putBoolean("enable_color_filter", true)
				.putBoolean("enable_night_filter", true).commit();
		BigMenu menu = open(BigMenu.class);
		menu.openPreferences();
		// Result 4 clears both filter switches as well.
		shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent, 4, null);
		assertFalse(sp.getBoolean("enable_color_filter", true) || sp.getBoolean("enable_night_filter", true));
	}

	@Test
	public void taskManagerAppliesTheWidgetIntervalFromItsSettings() {
		TaskManager tm = open(TaskManager.class);
		// item01 opens Preferences for a result. When it returns, TaskManager reschedules the
		// MemoryWidget alarm.
		shadowOf(tm).clickMenuItem(R.id.item01);
		Intent i = shadowOf(tm).getNextStartedActivityForResult().intent;
		assertEquals(Preferences.class.getName(), i.getComponent().getClassName());
		choose(Robolectric.buildActivity(Preferences.class, i).setup().get(), "interval", 3);
		shadowOf(tm).receiveResult(i, Activity.RESULT_CANCELED, null);
		long every = 0;
		for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : shadowOf((android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE)).getScheduledAlarms())
			if (MemoryWidget.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) every = a.interval;
		assertEquals(30000, every);
	}
}
