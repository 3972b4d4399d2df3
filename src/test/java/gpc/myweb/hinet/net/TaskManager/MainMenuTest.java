/*
 * Exercises BigMenu, the main menu, under Robolectric after the EULA is marked accepted. setUp
 * resets the static purchase and licence flags on BigMenu and BillingService, because statics
 * survive between tests and would change which entries open dialogs. open() launches the menu and
 * discards any start-up popup so later dialog checks see only what a test triggers. tap() is the
 * main probe: it clicks one entry of whichever list or grid is visible and condenses the outcome
 * into a short string, which the table test compares whole against every entry.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import gpc.myweb.hinet.net.TaskManager.Billing.BillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static gpc.myweb.hinet.net.TaskManager.StartTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main menu as a user meets it once the EULA is accepted: pages, styles, entries and the options menu. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Before
	public void setUp() {
		accepted();
		// Chained assignment sets all four flags to false.
		BigMenu.boughtApp3 = BigMenu.donationNeeded = BigMenu.isSpecialDevice = BigMenu.fullVersion = false;
		BillingService.paid = false;
	}

	static BigMenu open() {
		BigMenu menu = launch(0);
		Dialog popup = ShadowDialog.getLatestDialog();
		if (popup != null) popup.dismiss();
		// Without this reset the dismissed popup would still be the latest dialog seen by tap().
		ShadowDialog.reset();
		return menu;
	}

	static AbsListView shown(BigMenu menu) {
		View list = menu.findViewById(R.id.ListView01);
		// Both views exist in the layout and the style decides which is visible; the grid is
		// assumed whenever the list is hidden.
		return list.getVisibility() == View.VISIBLE ? (AbsListView) list : (AbsListView) menu.findViewById(R.id.GridView01);
	}

	/** Taps entry pos of the shown page; returns what it did: the started screen, a dialog or a toast. */
	static String tap(BigMenu menu, int pos) {
		AbsListView list = shown(menu);
		MenuAdapter adapter = (MenuAdapter) list.getAdapter();
		ShadowToast.reset();
		ShadowDialog.reset();
		// The row view comes from the adapter so the click listener gets a real view; the position
		// doubles as the id.
		list.performItemClick(adapter.getView(pos, null, list), pos, pos);
		// Runs work posted to the main looper by the click, such as toasts and dialogs, before
		// anything is inspected.
		ShadowLooper.idleMainLooper();
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The key is the entry's icon index, not its position; on the default page position 4
		// holds icon 5, giving "5:...".
		String r = adapter.iconIndexes.get(pos) + ":";
		if (i != null) {
			// The regex strips everything up to the last dot, so ".TaskManager" becomes
			// "TaskManager"; intents without a component report their action instead.
			r += i.getComponent() != null ? i.getComponent().getShortClassName().replaceFirst(".*\\.", "") : i.getAction();
			// Extras are appended in a fixed order, producing strings such as "TaskManager
			// btn=3/11".
			if (i.hasExtra("btn")) r += " btn=" + i.getIntExtra("btn", 0);
			if (i.hasExtra("btn_more")) r += "/" + i.getIntExtra("btn_more", 0);
			if (i.hasExtra("mode")) r += " mode=" + i.getIntExtra("mode", 0);
			if (i.hasExtra("type")) r += " type=" + i.getIntExtra("type", 0);
		}
		Dialog d = ShadowDialog.getLatestDialog();
		// Only a dialog still showing counts; its cancel button is pressed first so the decline
		// path runs before dismissal, leaving no dialog open for the next tap.
		if (d != null && d.isShowing()) {
			r += " dialog";
			if (d instanceof AlertDialog) {
				Button cancel = ((AlertDialog) d).getButton(AlertDialog.BUTTON_NEGATIVE);
				if (cancel != null && cancel.getVisibility() == View.VISIBLE) cancel.performClick();
			}
			d.dismiss();
			ShadowLooper.idleMainLooper();
		}
		// A toast is noted last, so an entry that only shows a toast reads "2: toast".
		if (ShadowToast.getTextOfLatestToast() != null) r += " toast";
		return r;
	}

	@Test
	public void everyEntryOpensItsTool() {
		// In this style the shown page holds all 57 entries, so the loop visits icons 0 to 56 in
		// order; root is enabled so root-only entries open their tools.
		prefs().edit().putInt("win_style", 2).putBoolean("enable_root5", true).commit();
		BigMenu menu = open();
		StringBuilder all = new StringBuilder();
		// Each result is followed by ", " including the last, which is why the expected string
		// ends with a separator.
		for (int pos = 0; pos < shown(menu).getAdapter().getCount(); pos++) all.append(tap(menu, pos)).append(", ");
		// Dialogs: scan level (8), confirm of a panel action (17-22, 43, 51), purchase offers (34, 42, 49, 54, 56),
		// the missing schedule plug-in (37-41), backup schedule (50), donation for a starred entry (52);
		// the Dalvik cleaner (33) stays closed without a licence.
		assertEquals("0:TaskManager btn=1, 1:TaskManager btn=12, 2: toast, 3:Preferences1, 4:TaskManager btn=24, " +
				"5:LowMemKillerDialog, 6:TaskManager btn=2, 7:APKInstallLocation, 8: dialog, 9:TaskManager btn=22, " +
				"10: toast, 11:TaskManager btn=23, 12:Preferences2, 13:ChooseFakeLock, 14:TaskManager btn=3, " +
				"15:TaskManager btn=3/11, 16:TaskManager btn=3/12, 17: dialog, 18:Preferences3, 19: dialog, " +
				"20:TaskManager btn=25, 21: dialog, 22: dialog, 23:Volume, 24:Reboot, 25:PowerRestore mode=1, " +
				"26:PowerRestore mode=0, 27:PowerRestore mode=2, 28:TaskManager btn=4/3, 29:APKMoverDialog, " +
				"30:TaskManager btn=4/10, 31:APKPreferred, 32:APKStartupManager, 33:, 34: dialog, 35:PowerLogger, " +
				"36:APKRemover, 37: dialog, 38: dialog, 39: dialog, 40: dialog, 41: dialog, 42: dialog, 43: dialog, " +
				"44:ColorFilterSetting, 45:NightReading, 46:RGB, 47:Security, 48:TaskManager btn=3/13, 49: dialog, " +
				"50: dialog, 51: dialog, 52: dialog, 53:SignalActivity, 54: dialog, 55:ADFree, 56: dialog, ", all.toString());
	}

	static String title(BigMenu menu) {
		return ((TextView) menu.findViewById(R.id.big_icon_text)).getText().toString();
	}

	/**
	 * Three touch events 20 ms apart at the same height; moving from x 400 to 100 is a leftward
	 * swipe, which the test expects to advance one page.
	 */
	static void fling(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	@Test
	public void dotsSwipesAndArrowsFlipThePageWhichPauseStores() {
		BigMenu menu = open();
		String[] titles = menu.getResources().getStringArray(R.array.slide_menu_title);
		LinearLayout dots = menu.findViewById(R.id.dot_panel);
		// One dot per page, labelled with 1-based page numbers.
		assertEquals(8, dots.getChildCount());
		assertEquals("1", ((TextView) dots.getChildAt(0)).getText());
		dots.getChildAt(3).performClick();
		// Advances the looper clock by a second so delayed page-change work finishes before the
		// title is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(titles[3], title(menu));
		assertEquals("4", ((TextView) dots.getChildAt(3)).getText());
		assertEquals("App lock on/off", ((MenuAdapter) shown(menu).getAdapter()).titles.get(0));
		fling(shown(menu), 400, 100);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(titles[4], title(menu));
		// Two rightward swipes step back from page index 4 through 3 to 2.
		fling(shown(menu), 100, 400);
		fling(shown(menu), 100, 400);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(titles[2], title(menu));
		// bt3 moves one page forward and bt1 one page back.
		menu.findViewById(R.id.bt3).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(titles[3], title(menu));
		menu.findViewById(R.id.bt1).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(titles[2], title(menu));
		// Pausing stores the current page index, 2 here, under current_page_menu.
		new android.app.Instrumentation().callActivityOnPause(menu);
		assertEquals(2, prefs().getInt("current_page_menu", 0));
	}

	@Test
	public void optionsMenuPicksPageAndCyclesStyle() {
		BigMenu menu = open();
		assertTrue(shown(menu) instanceof GridView);
		shadowOf(menu).clickMenuItem(R.id.item03);
		// item03 opens a page picker whose chosen row, 5, becomes the shown page.
		AlertDialog pages = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("*Tasks and memory", pages.getListView().getAdapter().getItem(0));
		shadowOf(pages).clickOnItem(5);
		assertEquals(menu.getResources().getStringArray(R.array.slide_menu_title)[5], title(menu));
		// item02 switches to the list style, which shows all 57 entries and hides the page title;
		// a second press returns to a grid, stored as win_style 3 on pause.
		shadowOf(menu).clickMenuItem(R.id.item02);
		assertTrue(shown(menu) instanceof ListView);
		assertEquals(57, shown(menu).getAdapter().getCount());
		assertEquals(View.GONE, menu.findViewById(R.id.big_icon_text).getVisibility());
		shadowOf(menu).clickMenuItem(R.id.item02);
		assertTrue(shown(menu) instanceof GridView);
		new android.app.Instrumentation().callActivityOnPause(menu);
		assertEquals(3, prefs().getInt("win_style", 0));
		shadowOf(menu).clickMenuItem(R.id.item01);
		Intent settings = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(Preferences.class.getName(), settings.getComponent().getClassName());
	}

	@Test
	public void settingsRoundTripRestartsServicesByPrefsOrTurnsAllOff() {
		BigMenu menu = open();
		// Cleared so getNextStartedService returns only a service started by the result below.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		menu.findViewById(R.id.go_setup).performClick();
		Intent settings = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(Preferences.class.getName(), settings.getComponent().getClassName());
		prefs().edit().putBoolean("lock_srv", true).commit();
		// Result code 0 with lock_srv on starts CoreService and keeps the menu; result code 4
		// turns lock_srv off, finishes and relaunches BigMenu.
		shadowOf(menu).receiveResult(settings, 0, null);
		assertEquals(CoreService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertFalse(menu.isFinishing());
		shadowOf(menu).clickMenuItem(R.id.item01);
		shadowOf(menu).receiveResult(settings, 4, null);
		assertFalse(prefs().getBoolean("lock_srv", true));
		assertTrue(menu.isFinishing());
		assertEquals(BigMenu.class.getName(), next(menu).getComponent().getClassName());
	}

	@Test
	public void rootEntryWithoutRootOpensRootSettingsAndPaidEntryOfferIsRefused() {
		BigMenu menu = open();
		// Root is not enabled here, so the root entry opens Preferences0 with a toast.
		assertEquals("5:Preferences0 toast", tap(menu, 4));
		MenuAdapter adapter = (MenuAdapter) shown(menu).getAdapter();
		assertEquals(Integer.valueOf(54), adapter.iconIndexes.get(5));
		ShadowToast.reset();
		// The click is sent without a view; position 5 holds icon 54, which offers a purchase.
		shown(menu).performItemClick(null, 5, 5);
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		// Accepting the offer while BillingService.paid is false ends with the buy_inapp_fail
		// toast and leaves boughtApp2 false.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(menu.getString(R.string.buy_inapp_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(BigMenu.boughtApp2);
	}

	@Test
	public void panelActionsRunAfterConfirm() throws Exception {
		prefs().edit().putInt("win_style", 2).commit();
		BigMenu menu = open();
		// Each pair is a position and which check applies: 22 must start PowerOn and set
		// super_launcher, 43 must start TaskManager with btn 23 and btn_more 1.
		for (int[] entry : new int[][] {{22, 0}, {43, 1}}) {
			shown(menu).performItemClick(null, entry[0], entry[0]);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Intent started = null;
			// The activity is not started right after the confirm, so the loop waits up to 50
			// times 100 ms, idling the looper each round; if nothing starts, started stays null
			// and the assertions throw.
			for (int i = 0; i < 50 && started == null; i++) {
				Thread.sleep(100);
				ShadowLooper.idleMainLooper();
				started = next(menu);
			}
			if (entry[1] == 0) {
				assertEquals(PowerOn.class.getName(), started.getComponent().getClassName());
				assertTrue(prefs().getBoolean("super_launcher", false));
			} else {
				assertEquals(23, started.getIntExtra("btn", 0));
				assertEquals(1, started.getIntExtra("btn_more", 0));
			}
		}
	}

	@Test
	public void backupScheduleArmsItsAlarmAndMissingPluginIsOffered() {
		prefs().edit().putInt("win_style", 2).commit();
		BigMenu menu = open();
		AlarmManager alarms = (AlarmManager) menu.getSystemService(android.content.Context.ALARM_SERVICE);
		// Confirming entry 50 sets enable_backup_schedule and schedules an alarm whose pending
		// intent targets PowerRestore with auto set.
		shown(menu).performItemClick(null, 50, 50);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(prefs().getBoolean("enable_backup_schedule", false));
		Intent backup = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(PowerRestore.class.getName(), backup.getComponent().getClassName());
		assertTrue(backup.getBooleanExtra("auto", false));

		// Entry 38 starts nothing until its offer is accepted, which then opens a market search.
		shown(menu).performItemClick(null, 38, 38);
		assertNull(next(menu));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(next(menu).getData().toString().startsWith("market://search"));
	}

	@Test
	public void dalvikCleanerRunsOnlyOnceBoughtAndEndsWithoutRoot() throws Exception {
		prefs().edit().putInt("win_style", 2).putBoolean("enable_root5", true).commit();
		BigMenu menu = open();
		// Without the purchase, entry 33 yields no screen, dialog or toast.
		assertEquals("33:", tap(menu, 33));
		BillingService.paid = true; // the market stand-in set to paid by the test: buy the cleaner (entry 49)
		// Entry 49 is the cleaner's purchase offer; with paid set, accepting it sets boughtApp3.
		shown(menu).performItemClick(null, 49, 49);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(BigMenu.boughtApp3);
		shown(menu).performItemClick(null, 33, 33);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Waits up to five seconds for a newer dialog to replace the progress dialog, idling the
		// looper each round.
		for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == progress; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertFalse(progress.isShowing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void lockToggleAndScanLevelEntriesActOnTheirChoice() {
		prefs().edit().putInt("win_style", 2).commit();
		BigMenu menu = open();
		// Entry 10 turns lock_srv on and reports it with the lock_srv_enable toast.
		assertEquals("10: toast", tap(menu, 10));
		assertTrue(prefs().getBoolean("lock_srv", false));
		assertEquals(menu.getString(R.string.lock_srv_enable), ShadowToast.getTextOfLatestToast());
		shown(menu).performItemClick(null, 8, 8);
		// Picking row 2 of the scan-level list starts TaskManager with btn 21 and btn_more 4.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		Intent scan = next(menu);
		assertEquals(21, scan.getIntExtra("btn", 0));
		assertEquals(4, scan.getIntExtra("btn_more", 0));
	}

	@Test
	public void lightThemeAndFullScreenByPref() {
		// bg_type3 "3" selects the Holo Light theme and full_screen sets the FLAG_FULLSCREEN bit
		// on the window.
		prefs().edit().putString("bg_type3", "3").putBoolean("full_screen", true).commit();
		BigMenu menu = open();
		assertEquals(android.R.style.Theme_Holo_Light, (int) shadowOf(menu).callGetThemeResId());
		assertTrue((menu.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}
}
