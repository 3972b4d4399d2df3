/*
 * Drives the PIN lock activity through Robolectric: each test builds Login with a target package
 * extra, types digits by clicking keypad buttons, then checks whether the activity finishes, which
 * packages end up in ForegroundAppMonitor.unlockedPackages, which preferences change and which
 * screen starts next. Stored PINs are written as CryptoUtil.encryptToHash values under the key the
 * lock compares against, and setUp empties the static unlocked set so one test's unlocks cannot
 * satisfy another's assertions.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static gpc.myweb.hinet.net.TaskManager.StartTest.next;
import static gpc.myweb.hinet.net.TaskManager.StartTest.prefs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The PIN lock as BigMenu, the lock monitor, the widgets and TaskManager start it; the PIN is typed on its keypad. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Indexed by digit value, so type() maps a character to its button by subtraction: '7' - '0' =
	 * 7 selects nButton07.
	 */
	static final int[] DIGITS = {R.id.nButton00, R.id.nButton01, R.id.nButton02, R.id.nButton03, R.id.nButton04,
			R.id.nButton05, R.id.nButton06, R.id.nButton07, R.id.nButton08, R.id.nButton09};

	/**
	 * setup() runs the lifecycle through resume, so the keypad views exist when the test clicks
	 * them; just_check is only put when true, so a normal lock carries no such extra at all.
	 */
	static Login login(String pkg, boolean justCheck) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Login.class).putExtra("pkg", pkg);
		if (justCheck) i.putExtra("just_check", true);
		return Robolectric.buildActivity(Login.class, i).setup().get();
	}

	static void type(Login login, String pin) {
		// Only '0' to '9' are valid; any other character gives an index outside 0..9 and throws
		// ArrayIndexOutOfBoundsException.
		for (char c : pin.toCharArray()) login.findViewById(DIGITS[c - '0']).performClick();
	}

	@Before
	public void setUp() {
		// The set is static and outlives each activity, so it must be cleared per test.
		ForegroundAppMonitor.unlockedPackages.clear();
	}

	@Test
	public void defaultPinTypedUnlocksTheAppAndOpensTheMenu() {
		Login login = login("gpc_rev_#1", false);
		assertEquals(View.VISIBLE, login.findViewById(R.id.defaultpwd).getVisibility());
		// With no stored PIN the default hint is shown and three digits are not yet judged; the
		// unlock happens on the fourth.
		type(login, "000");
		assertFalse(login.isFinishing());
		type(login, "0");
		assertTrue(login.isFinishing());
		assertTrue(ForegroundAppMonitor.unlockedPackages.contains(login.getPackageName()));
		assertEquals(BigMenu.class.getName(), next(login).getComponent().getClassName());
	}

	@Test
	public void keypadEditsAndOnlyTheStoredPinUnlocksAnotherApp() {
		// unlock_all makes a successful unlock also record the UNLOCK_ALL_ITEM#8 marker checked at
		// the end.
		prefs().edit().putString("mypwd3", CryptoUtil.encryptToHash("1289")).putBoolean("unlock_all", true).commit();
		Login login = login("com.example.locked", false);
		assertEquals(View.GONE, login.findViewById(R.id.defaultpwd).getVisibility());
		EditText input = login.findViewById(R.id.EditText10);
		// A wrong four-digit entry stays in the field and leaves the lock open; a short press on
		// nButtonB drops one digit and a long press clears the field.
		type(login, "1285");
		assertEquals("1285", input.getText().toString());
		assertFalse(login.isFinishing());
		login.findViewById(R.id.nButtonB).performClick();
		assertEquals("128", input.getText().toString());
		login.findViewById(R.id.nButtonB).performLongClick();
		assertEquals("", input.getText().toString());
		// performClick still fires on the GONE default-PIN view, but once a custom PIN is stored
		// it does not unlock.
		login.findViewById(R.id.defaultpwd).performClick();
		assertFalse(login.isFinishing());
		// Cleared first so the field holds exactly the four typed digits.
		login.findViewById(R.id.nButtonB).performLongClick();
		type(login, "1289");
		assertTrue(login.isFinishing());
		assertTrue(ForegroundAppMonitor.unlockedPackages.contains("com.example.locked"));
		assertTrue(ForegroundAppMonitor.unlockedPackages.contains("UNLOCK_ALL_ITEM#8"));
	}

	@Test
	public void rightPinFromWidgetTurnsTheLockOffAndFromTaskManagerVerifies() {
		prefs().edit().putBoolean("lock_srv", true).commit();
		ForegroundAppMonitor.unlockedPackages.add("com.example.locked");
		// From this widget package the right PIN switches lock_srv off, empties the unlocked set
		// and broadcasts the UpdatePref action instead of opening a menu.
		Login login = login("JUST_UNLOCK#188546", false);
		login.findViewById(R.id.defaultpwd).performClick();
		assertTrue(login.isFinishing());
		assertFalse(prefs().getBoolean("lock_srv", true));
		assertTrue(ForegroundAppMonitor.unlockedPackages.isEmpty());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(b -> "gpc.myweb.hinet.net.TaskManager.UpdatePref".equals(b.getAction())));

		// Reset so the assertion below reflects only this check-only login.
		TaskManager.passwordVerified = false;
		login = login(null, true);
		type(login, "0000");
		assertTrue(TaskManager.passwordVerified);
		assertTrue(login.isFinishing());
	}

	@Test
	public void resetDialogRefusesAnyCodeAndTheHelpButtonGoesHome() {
		prefs().edit().putString("mypwd3", CryptoUtil.encryptToHash("1289")).commit();
		Login login = login("com.example.locked", false);
		type(login, "1234");
		// With a wrong code typed, confirming the reset dialog leaves the stored hash untouched;
		// the help button then sends the user home without unlocking the package.
		Login.showResetDialog(login);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(CryptoUtil.encryptToHash("1289"), prefs().getString("mypwd3", ""));
		assertFalse(login.isFinishing());
		login.findViewById(R.id.reset_pwd).performClick();
		assertTrue(next(login).hasCategory(Intent.CATEGORY_HOME));
		assertTrue(login.isFinishing());
		assertFalse(ForegroundAppMonitor.unlockedPackages.contains("com.example.locked"));
	}
}
