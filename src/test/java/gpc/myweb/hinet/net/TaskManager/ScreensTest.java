/*
 * Starts the ADFree, FCDialog, DEMO and DialogWeb activities under Robolectric with the extras and
 * preferences the program uses, then drives their dialogs or buttons and checks toasts, started
 * intents, stored preferences and whether the activity is finishing. Preferences and the next
 * started intent come from StartTest's prefs() and next() helpers. Several tests change
 * preferences partway through, so later starts in the same test see the earlier values.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static gpc.myweb.hinet.net.TaskManager.StartTest.next;
import static gpc.myweb.hinet.net.TaskManager.StartTest.prefs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** ADFree, the fake force-close lock, the panel tutorial and DialogWeb, started with the intents the program sends. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Sets the component on the caller's intent, which changes that intent, and runs the whole
	 * lifecycle through setup(). Because of this, a dialog shown while the activity starts is
	 * already ShadowDialog's latest dialog when the call returns.
	 */
	static <T extends android.app.Activity> T start(Class<T> c, Intent extras) {
		return Robolectric.buildActivity(c, extras.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
	}

	@Test
	public void adFreeClosesWithoutRootAndEndsInFailureWithoutSuOrServer() throws Exception {
		// While enable_root5 is unset, ADFree finishes as soon as it starts.
		assertTrue(start(ADFree.class, new Intent()).isFinishing());
		prefs().edit().putBoolean("enable_root5", true).commit();
		ADFree ad = start(ADFree.class, new Intent());
		assertFalse(ad.isFinishing());
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(ad.getString(R.string.ad_free_enable), ask.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The enable button's work finishes off the main thread. The loop polls up to 100 times at
		// 100 ms each, about 10 s, and idles the main looper so posted results can run. Without su
		// or a server, the run ends in the ad_free_fail toast.
		for (int i = 0; i < 100 && !ad.isFinishing(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(ad.getString(R.string.ad_free_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(ad.isFinishing());
	}

	@Test
	public void fakeForceCloseGoesHomeOrOpensPinOnLongPressAndPassesHome() {
		String own = RuntimeEnvironment.getApplication().getPackageName();
		// lock_style 1 with lock_secert_unlock on gives the dialog whose positive button also
		// reacts to a long press.
		prefs().edit().putInt("lock_style", 1).putBoolean("lock_secert_unlock", true).commit();
		FCDialog fc = start(FCDialog.class, new Intent().putExtra("pkg", own));
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		String label = fc.getPackageManager().getApplicationLabel(fc.getApplicationInfo()).toString();
		// The message is aerr_application2 with %1 replaced by this app's label.
		assertEquals(fc.getString(R.string.aerr_application2).replace("%1", label),
				((TextView) d.findViewById(android.R.id.message)).getText().toString());
		// A long press opens Login and passes the same pkg extra on.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performLongClick();
		Intent pin = next(fc);
		assertEquals(Login.class.getName(), pin.getComponent().getClassName());
		assertEquals(own, pin.getStringExtra("pkg"));

		// A plain click on a fresh instance sends the user home instead, and the activity
		// finishes.
		fc = start(FCDialog.class, new Intent().putExtra("pkg", own));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(next(fc).hasCategory(Intent.CATEGORY_HOME));
		assertTrue(fc.isFinishing());

		// With lock_style 4, FCDialog sends the user home at start without any click.
		prefs().edit().putInt("lock_style", 4).commit();
		fc = start(FCDialog.class, new Intent().putExtra("pkg", "com.example.locked"));
		assertTrue(next(fc).hasCategory(Intent.CATEGORY_HOME));

		// This registers a home launcher package with the shadow package manager. When that
		// package is the one being locked, FCDialog starts nothing, finishes, and adds the package
		// to unlockedPackages. The set is cleared first so that the contains check proves this
		// start added it.
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = "com.example.home";
		shadowOf(fc.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		ForegroundAppMonitor.unlockedPackages.clear();
		fc = start(FCDialog.class, new Intent().putExtra("pkg", "com.example.home"));
		assertTrue(fc.isFinishing());
		assertNull(next(fc));
		assertTrue(ForegroundAppMonitor.unlockedPackages.contains("com.example.home"));
	}

	@Test
	public void panelTutorialStoresItsSeenValue() {
		// Pressing button1 with mode 1 stores 1 under sl_demo_value1 and closes the tutorial.
		DEMO demo = start(DEMO.class, new Intent().putExtra("x", 100).putExtra("y", 200).putExtra("mode", 1));
		demo.findViewById(R.id.button1).performClick();
		assertEquals(1, prefs().getInt("sl_demo_value1", 0));
		assertTrue(demo.isFinishing());
	}

	@Test
	public void dialogWebShowsItsTextAndClosesOnEitherButton() {
		// Each button gets a new activity, because a click finishes the previous one.
		for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
			DialogWeb web = start(DialogWeb.class, new Intent().putExtra("ex", "hello"));
			AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("hello", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
			d.getButton(button).performClick();
			ShadowLooper.idleMainLooper();
			assertTrue(web.isFinishing());
		}
	}
}
