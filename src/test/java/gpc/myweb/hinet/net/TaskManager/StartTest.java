/*
 * Drives the launcher's gates with Robolectric: each test sets default preferences, starts BigMenu
 * or a screen it hands off to, and checks the next started activity's component, action or extras.
 * launch() and next() work as a pair. launch builds BigMenu from the manifest's launcher intent
 * and drains the looper, then next takes the start BigMenu queued on the application. accepted()
 * stores the values that let a launch pass both first-run screens.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's gates and the EULA, started as the program starts: BigMenu with the prefs a user has. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Default shared preferences of the Robolectric application, the store the gates read.
	 */
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Starts the manifest's launcher (with extra fp if non-zero) and returns it. */
	static BigMenu launch(int fp) {
		// The static set is emptied so each launch begins with no package counted as unlocked.
		ForegroundAppMonitor.unlockedPackages.clear();
		Intent i = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// fp is put only when non-zero; launch(2) shows the extra reaching TaskManager as btn.
		if (fp != 0) i.putExtra("fp", fp);
		BigMenu menu = Robolectric.buildActivity(BigMenu.class, i).setup().get();
		// Draining the looper lets work BigMenu posted during setup run before next() looks.
		ShadowLooper.idleMainLooper();
		return menu;
	}

	/** The activity the given one started last (consumed), as Android would hand on to. */
	static Intent next(Activity a) {
		// The queue is application-wide, so the argument selects nothing; each call consumes the
		// entry it returns.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void accepted() {
		// eula_value 8 and app2sd_value 3 are what the EULA and app-to-SD screens store, as tests
		// below check, so with both set BigMenu passes those gates.
		prefs().edit().putInt("eula_value", 8).putInt("app2sd_value", 3).commit();
	}

	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(BigMenu.class, "appSourceDir", "");
	}

	@Test
	public void freshInstallShowsTheEula() {
		BigMenu menu = launch(0);
		assertTrue(menu.isFinishing());
		assertEquals(EULA.class.getName(), next(menu).getComponent().getClassName());
		// A fresh launch also stores hint_value 3.
		assertEquals(3, prefs().getInt("hint_value", 0));
	}

	@Test
	public void nonArmCpuShowsArmWhoseButtonUninstalls() {
		String abi = Build.CPU_ABI;
		// CPU_ABI is a static field, so the finally block restores it for later tests.
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
		try {
			BigMenu menu = launch(0);
			assertEquals(ARM.class.getName(), next(menu).getComponent().getClassName());
			ARM arm = Robolectric.setupActivity(ARM.class);
			arm.findViewById(R.id.Button02).performClick();
			assertEquals(Intent.ACTION_DELETE, next(arm).getAction());
			assertTrue(arm.isFinishing());
		} finally {
			ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
		}
	}

	@Test
	public void appOutsideDataAppShowsApp2sdWhoseButtonsOpenDetailOrTheMenu() {
		// EULA accepted but no app2sd_value: BigMenu sends the user to the app-to-SD suggestion.
		prefs().edit().putInt("eula_value", 8).commit();
		BigMenu menu = launch(0);
		assertEquals(APP2SDSuggestion.class.getName(), next(menu).getComponent().getClassName());
		APP2SDSuggestion hint = Robolectric.setupActivity(APP2SDSuggestion.class);
		hint.findViewById(R.id.Button02).performClick();
		// Button02 stores app2sd_value 3, the value accepted() presets, and returns to the menu.
		assertEquals(3, prefs().getInt("app2sd_value", 0));
		assertTrue(hint.isFinishing());
		assertEquals(BigMenu.class.getName(), next(hint).getComponent().getClassName());
	}

	@Test
	public void lockOnShowsLoginForTheAppItself() {
		accepted();
		prefs().edit().putBoolean("lock_srv", true).commit();
		Intent login = next(launch(0));
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		// The pkg extra carries this fixed tag for the app itself.
		assertEquals("gpc_rev_#1", login.getStringExtra("pkg"));
	}

	@Test
	public void firstPageOrWidgetExtraHandsOnToTaskManager() {
		accepted();
		// first_page is stored as a string; BigMenu passes it on to TaskManager as the int extra
		// btn.
		prefs().edit().putString("first_page", "3").commit();
		Intent tm = next(launch(0));
		assertEquals(TaskManager.class.getName(), tm.getComponent().getClassName());
		assertEquals(3, tm.getIntExtra("btn", 0));
		// An fp extra of 2 wins over the first_page 3 still stored, giving btn 2.
		assertEquals(2, next(launch(2)).getIntExtra("btn", 0));
	}

	@Test
	public void eulaAcceptAfterCountdownSavesAndOpensTheMenu() {
		EULA eula = Robolectric.setupActivity(EULA.class);
		Button agree = eula.findViewById(R.id.Button01);
		// The agree button starts disabled.
		assertFalse(agree.isEnabled());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper 11 seconds ahead executes every delayed step posted within that
		// time, after which agree must be enabled.
		ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(agree.isEnabled());
		agree.performClick();
		// Agreeing stores eula_value 8, the value that passes the EULA gate.
		assertEquals(8, prefs().getInt("eula_value", 0));
		assertTrue(eula.isFinishing());
		assertEquals(BigMenu.class.getName(), next(eula).getComponent().getClassName());
	}

	@Test
	public void eulaDeclineAsksToUninstall() {
		EULA eula = Robolectric.setupActivity(EULA.class);
		eula.findViewById(R.id.Button02).performClick();
		Intent i = next(eula);
		assertEquals(Intent.ACTION_DELETE, i.getAction());
		// The uninstall request names this package through a package: URI.
		assertEquals(Uri.parse("package:" + eula.getPackageName()), i.getData());
		assertTrue(eula.isFinishing());
	}

	@Test
	public void acceptedShowsTheMenuFirstPage() {
		accepted();
		BigMenu menu = launch(0);
		assertFalse(menu.isFinishing());
		GridView grid = menu.findViewById(R.id.GridView01);
		String[] titles = menu.getResources().getStringArray(R.array.slide_menu_title);
		assertEquals(titles[0], ((android.widget.TextView) menu.findViewById(R.id.big_icon_text)).getText());
		MenuAdapter adapter = (MenuAdapter) grid.getAdapter();
		// The first page's adapter holds six entries, the first titled Task manager.
		assertEquals(6, adapter.getCount());
		assertEquals("Task manager", adapter.titles.get(0));
	}
}
