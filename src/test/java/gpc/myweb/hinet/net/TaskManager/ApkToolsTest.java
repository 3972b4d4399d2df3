/*
 * Robolectric tests of the root and APK tool screens reached from the main menu. Packages are
 * installed into the shadow package manager with real APK files in the cache folder, and the
 * screens are built with Robolectric. Loader threads are waited on by idling the main looper in
 * await. Started activities are read back from the shadow application's queue, so each test drains
 * what it checks. Root-only paths are tested with the root preference on but no su present.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApkToolsTest {
	final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
	}

	/** Installs a package with an APK file of the given size; returns its info. */
	PackageInfo install(String pkg, int flags, int size, String... permissions) throws Exception {
		File apk = new File(app.getCacheDir(), pkg + ".apk");
		FileOutputStream out = new FileOutputStream(apk);
		out.write(new byte[size]);
		out.close();
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.versionCode = 3;
		pi.requestedPermissions = permissions.length > 0 ? permissions : null;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.flags = flags;
		pi.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
		pi.applicationInfo.sourceDir = pi.applicationInfo.publicSourceDir = apk.getPath();
		// The returned info can be changed and installed again, as the app2sd test does.
		shadowOf(app.getPackageManager()).installPackage(pi);
		return pi;
	}

	/** Idles the main looper until the screen's loader thread has handed on its list. */
	static void await(BooleanSupplier done) throws Exception {
		// Up to 3000 rounds of 10 ms, about 30 seconds; each idle runs the messages the worker
		// thread posted. The final assert fails the test if the condition never held.
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	List<String> startedPackages() {
		List<String> pkgs = new ArrayList<String>();
		// Drains the queue, turning each start into its action plus the pkg extra, or the data URI
		// when there is no extra.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;)
			pkgs.add(i.getAction() + " " + (i.getStringExtra("pkg") != null ? i.getStringExtra("pkg") : i.getDataString()));
		return pkgs;
	}

	void pref(String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, value).commit();
	}

	/** Taps the main menu's entry of the given icon index; returns the class the tap starts. */
	String tapMenu(boolean root, int icon) {
		// Fixed values for the menu's stored settings plus the root switch. The entry is found by
		// icon index in the grid or, if the grid has no adapter, in the list.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("eula_value", 8).putInt("app2sd_value", 3)
				.putInt("win_style", 3).putBoolean("enable_root5", root).commit();
		BigMenu menu = Robolectric.buildActivity(BigMenu.class).setup().get();
		android.widget.AdapterView<?> grid = menu.gridView.getAdapter() != null ? menu.gridView : menu.listView;
		int pos = ((MenuAdapter) grid.getAdapter()).iconIndexes.indexOf(icon);
		menu.itemClickListener.onItemClick(grid, null, pos, pos);
		Intent next = shadowOf(app).getNextStartedActivity();
		// The short class name has a leading dot, so .Security becomes Security.
		return next.getComponent().getShortClassName().replace(".", "");
	}

	@Test
	public void menuOpensTheRootToolsOnlyWithRootEnabledAndTheScannerAlways() {
		// Icon 29 depends on root: the preferences screen without it, the mover with it. The
		// scanner, icon 47, opens with root off.
		assertEquals("Preferences0", tapMenu(false, 29));
		assertEquals("APKMoverDialog", tapMenu(true, 29));
		assertEquals("APKPreferred", tapMenu(true, 31));
		assertEquals("APKStartupManager", tapMenu(true, 32));
		assertEquals("APKRemover", tapMenu(true, 36));
		assertEquals("APKInstallLocation", tapMenu(true, 7));
		assertEquals("Security", tapMenu(false, 47));
	}

	@Test
	public void moverAndRemoverCloseWithoutALicence() {
		// Both screens must finish during setup when no licence is present.
		assertTrue(Robolectric.buildActivity(APKMoverDialog.class).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(APKRemover.class).setup().get().isFinishing());
	}

	@Test
	public void startupManagerListsBootReceiversWithTheirStateAndWithoutRootOpensTheAppSettings() throws Exception {
		install("com.test.boot", 0, 10);
		install("com.test.off", 0, 10);
		ShadowPackageManager spm = shadowOf(app.getPackageManager());
		for (String pkg : new String[] { "com.test.boot", "com.test.off" }) {
			ComponentName cn = new ComponentName(pkg, pkg + ".Boot");
			android.content.pm.ActivityInfo ai = new android.content.pm.ActivityInfo();
			ai.packageName = pkg;
			ai.name = cn.getClassName();
			spm.addOrUpdateReceiver(ai);
			spm.addIntentFilterForReceiver(cn, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
		}
		// One of the two boot receivers is disabled, and its row must have type 1, the enabled one
		// type 0.
		app.getPackageManager().setComponentEnabledSetting(new ComponentName("com.test.off", "com.test.off.Boot"),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		APKStartupManager manager = Robolectric.buildActivity(APKStartupManager.class).setup().get();
		await(() -> manager.listView.getAdapter() != null);
		assertEquals(2, manager.adapter.items.size());
		for (Object o : manager.adapter.items) {
			AppItem item = (AppItem) o;
			assertEquals(item.packageName, item.packageName.endsWith("off") ? 1 : 0, item.type);
		}
		// Without root, the apply button is hidden and a row tap opens the system details page of
		// the app.
		assertEquals(android.view.View.GONE, manager.button1.getVisibility());
		ListView list = manager.listView;
		list.performItemClick(null, 0, 0);
		String started = startedPackages().toString();
		assertTrue(started, started.contains("android.settings.APPLICATION_DETAILS_SETTINGS com.test."));
	}

	@Test
	public void startupManagerWithRootEnabledButNoSuAppliesNothingAndReloads() throws Exception {
		// Root is on but su is missing, so pressing button2 must leave transferring false and load
		// a fresh adapter.
		pref("enable_root5", true);
		install("com.test.boot", 0, 10);
		APKStartupManager manager = Robolectric.buildActivity(APKStartupManager.class).setup().get();
		await(() -> manager.listView.getAdapter() != null);
		assertEquals(android.view.View.VISIBLE, manager.button1.getVisibility());
		AppListAdapter first = manager.adapter;
		manager.button2.performClick();
		// The new adapter must be both created and attached before the check.
		await(() -> manager.adapter != first && manager.listView.getAdapter() == manager.adapter);
		assertFalse(manager.transferring);
	}

	@Test
	public void preferredAppsListsDefaultsAndClearsTheSelectedOnes() throws Exception {
		install("com.test.home", 0, 10);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		// A preferred home activity gives one row whose className is the category followed by a
		// newline.
		app.getPackageManager().addPreferredActivity(filter, 0, null, new ComponentName("com.test.home", "com.test.home.Home"));
		APKPreferred preferred = Robolectric.buildActivity(APKPreferred.class).setup().get();
		await(() -> preferred.listView.getAdapter() != null);
		assertEquals(1, preferred.adapter.items.size());
		assertEquals(Intent.CATEGORY_HOME + "\n", ((AppItem) preferred.adapter.items.get(0)).className);
		preferred.button5.performClick(); // select all
		PreferredAppAdapter first = preferred.adapter;
		// After select all, button3 clears the defaults, and the reloaded list must be empty.
		preferred.button3.performClick();
		await(() -> preferred.adapter != first && preferred.listView.getAdapter() == preferred.adapter);
		assertEquals(0, preferred.adapter.items.size());
	}

	@Test
	public void installLocationWithoutRootClosesAtOnce() {
		assertTrue(Robolectric.buildActivity(APKInstallLocation.class).setup().get().isFinishing());
		// The root switch alone is not enough; without su the screen still closes.
		pref("enable_root5", true); // enabled, but no su on this machine
		assertTrue(Robolectric.buildActivity(APKInstallLocation.class).setup().get().isFinishing());
	}

	@Test
	public void app2sdPromptOffersTheSettingsOfAMovableAppOnly() throws Exception {
		PackageInfo movable = install("com.test.movable", 0, 10);
		// Reinstalling with a prefer-external location makes the app movable. The other app is
		// already on external storage, so its screen closes at once.
		movable.installLocation = PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL;
		shadowOf(app.getPackageManager()).installPackage(movable);
		install("com.test.already", ApplicationInfo.FLAG_EXTERNAL_STORAGE, 10);
		Intent intent = new Intent(app, APP2SD.class).putExtra("pkg", "com.test.already");
		assertTrue(Robolectric.buildActivity(APP2SD.class, intent).setup().get().isFinishing());
		intent.putExtra("pkg", "com.test.movable");
		Robolectric.buildActivity(APP2SD.class, intent).setup();
		android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("com.test.movable"));
		// The positive button must open the app's details settings with the pkg extra set.
		dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = shadowOf(app).getNextStartedActivity();
		assertEquals("com.test.movable", settings.getStringExtra("pkg"));
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
	}

	@Test
	public void app2sdSuggestionDontShowAgainSavesThePrefAndReturnsToTheMenu() {
		APP2SDSuggestion suggestion = Robolectric.buildActivity(APP2SDSuggestion.class).setup().get();
		// Button02 must store app2sd_value 3, return to BigMenu and close the prompt.
		suggestion.findViewById(R.id.Button02).performClick();
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("app2sd_value", 0));
		assertEquals(BigMenu.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(suggestion.isFinishing());
	}

	@Test
	public void adbPromptOpensDevelopmentSettingsAndClosesOnceAdbIsOn() {
		// ADB starts off, so the screen stays after opening the development settings; turning ADB
		// on and resuming closes it.
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ADB_ENABLED, 0);
		org.robolectric.android.controller.ActivityController<ADB> c = Robolectric.buildActivity(ADB.class).setup();
		c.get().findViewById(R.id.Button01).performClick();
		assertEquals("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
		assertFalse(c.get().isFinishing());
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ADB_ENABLED, 1);
		c.pause().resume();
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void armPromptRemovesTheDeviceAdminAndUninstallsThisApp() {
		ComponentName admin = new ComponentName(app, DeviceLockAdmin.class);
		DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// The device admin is made active first so that the button's removal can be seen.
		shadowOf(dpm).setActiveAdmin(admin);
		Activity arm = Robolectric.buildActivity(ARM.class).setup().get();
		arm.findViewById(R.id.Button01).performClick();
		assertFalse(dpm.isAdminActive(admin));
		Intent delete = shadowOf(app).getNextStartedActivity();
		// The uninstall targets this app's own package URI.
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:" + app.getPackageName(), delete.getDataString());
		assertTrue(arm.isFinishing());
	}
}
