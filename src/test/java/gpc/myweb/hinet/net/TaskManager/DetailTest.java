/*
 * Robolectric tests that drive the Detail activity for one package registered in the shadow
 * package manager. They check the rows it lists, the intents and broadcasts its buttons and list
 * taps send, and that it closes when the package is removed. setUp builds the package, its files,
 * sizes and resolve entries, and points the storage preference at a temporary folder. Each test
 * opens the screen with open(), presses buttons by view id, and reads rows(), next() or the latest
 * dialog or toast. Background work is awaited by idling the main looper while a progress dialog
 * shows.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	static final String PKG = "com.example.demo";
	/**
	 * The rule gives each test a fresh folder and deletes it afterwards, so the APK file and the
	 * save-as output never outlive one test.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	Application app;
	File apk, store;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		apk = tmp.newFile("base.apk");
		// 3 * 1024 = 3072 zero bytes, which the first test expects to show as "3KB" on the APK
		// size row.
		try (FileOutputStream o = new FileOutputStream(apk)) { o.write(new byte[3 * 1024]); }
		store = tmp.newFolder("store");
		// The save-as test expects its copies under this folder, in store/MyAPKs.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("global_storage_path", store.getPath())
				.putInt("sl_demo_value2", 1).commit();
		PackageInfo pi = new PackageInfo();
		pi.packageName = PKG;
		pi.versionCode = 7;
		pi.versionName = "1.2";
		ApplicationInfo ai = new ApplicationInfo();
		ai.packageName = PKG;
		ai.nonLocalizedLabel = "Demo";
		ai.sourceDir = apk.getPath();
		ai.dataDir = "/data/data/" + PKG;
		// The first test expects target SDK 8 to appear on the min_sdk row as "Android 2.2".
		ai.targetSdkVersion = 8;
		pi.applicationInfo = ai;
		ActivityInfo main = new ActivityInfo();
		main.name = PKG + ".Main";
		main.packageName = PKG;
		main.applicationInfo = ai;
		ServiceInfo sync = new ServiceInfo();
		sync.name = PKG + ".SyncService";
		sync.packageName = PKG;
		sync.applicationInfo = ai;
		pi.activities = new ActivityInfo[] { main };
		pi.services = new ServiceInfo[] { sync };
		pi.requestedPermissions = new String[] { "android.permission.INTERNET" };
		// The three sizes are distinct (3, 5 and 9 KB), so each of the code, cache and data rows
		// can be matched to its own value.
		PackageStats st = new PackageStats(PKG);
		st.codeSize = 3 * 1024;
		st.cacheSize = 5 * 1024;
		st.dataSize = 9 * 1024;
		shadowOf(app.getPackageManager()).addPackage(pi, st);
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = main;
		// Lets the launch button resolve the package's launcher activity, .Main.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG), ri);
		// With this entry registered, the first test expects the is_boot row to read yes.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_BOOT_COMPLETED), ri);
	}

	Detail open(Intent i) {
		// setup() runs create, start and resume; idling the main looper afterwards runs posted
		// work so the list is filled before the test reads it.
		Detail d = Robolectric.buildActivity(Detail.class, i).setup().get();
		ShadowLooper.idleMainLooper();
		return d;
	}

	Detail open() { return open(new Intent(app, Detail.class).putExtra("pkg", PKG)); }

	/**
	 * Reads whatever list the screen shows at the moment, whether details, components or
	 * permissions; each item goes through String.valueOf, so a null item becomes "null".
	 */
	static List<String> rows(Detail d) {
		List<String> l = new ArrayList<>();
		ListAdapter a = d.listView.getAdapter();
		for (int i = 0; i < a.getCount(); i++) l.add(String.valueOf(a.getItem(i)));
		return l;
	}

	static void click(Detail d, int id) {
		d.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * getNextStartedActivity removes the intent it returns and gives null when none is left, so
	 * calls in a row see successive starts in order.
	 */
	Intent next() { return shadowOf(app).getNextStartedActivity(); }

	static AlertDialog dialog() { return (AlertDialog) ShadowDialog.getLatestDialog(); }

	/**
	 * Polls at most 100 times, 50 ms apart (about 5 s), while the latest dialog is a showing
	 * ProgressDialog. On timeout it returns quietly, and the next assertion reports the failure.
	 */
	static void waitForThreads(Detail d) throws InterruptedException {
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void showsTheAppsDetailsSizesComponentsAndPermissions() {
		Detail d = open();
		assertEquals(PKG, d.getTitle().toString());
		List<String> r = rows(d);
		String s = r.toString();
		assertEquals("Demo", r.get(0));
		for (String want : new String[] { app.getString(R.string.apk_size) + " 3KB", app.getString(R.string.vc) + " 7",
				app.getString(R.string.vn) + " 1.2", app.getString(R.string.min_sdk) + " Android 2.2",
				app.getString(R.string.is_system) + " " + app.getString(R.string.no), app.getString(R.string.is_boot) + " " + app.getString(R.string.yes),
				app.getString(R.string.source_path) + " " + apk.getPath(), app.getString(R.string.data_path) + " /data/data/" + PKG,
				app.getString(R.string.code) + " 3KB", app.getString(R.string.cache) + " 5KB", app.getString(R.string.data) + " 9KB" })
			assertTrue(want + " in " + s, r.contains(want));
		// Only the label is checked, because the install date's value depends on when the package
		// was added.
		assertTrue(s.contains(app.getString(R.string.install_date)));
		// The components view lists activities first, then services, so row 0 is .Main and row 1
		// is .SyncService.
		click(d, R.id.Button02);
		assertEquals(Arrays.asList(PKG + ".Main", PKG + ".SyncService"), rows(d));
		// Tapping a service row starts the service; tapping an activity row (next step) starts the
		// activity.
		d.listView.performItemClick(null, 1, 1);
		assertEquals(PKG + ".SyncService", shadowOf(app).getNextStartedService().getComponent().getClassName());
		d.listView.performItemClick(null, 0, 0);
		assertEquals(PKG + ".Main", next().getComponent().getClassName());
		click(d, R.id.Button07);
		assertEquals(Arrays.asList("android.permission.INTERNET"), rows(d));
		click(d, R.id.Button00);
		assertEquals("Demo", rows(d).get(0));
	}

	@Test
	public void tappingAReceiverSendsItABroadcast() {
		// Changes the registered info before the screen opens, so the receiver shows as the third
		// component row, after the activity and the service.
		PackageInfo pi = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(PKG);
		ActivityInfo boot = new ActivityInfo();
		boot.name = PKG + ".BootReceiver";
		boot.packageName = PKG;
		boot.applicationInfo = pi.applicationInfo;
		pi.receivers = new ActivityInfo[] { boot };
		Detail d = open();
		click(d, R.id.Button02);
		assertEquals(PKG + ".BootReceiver", rows(d).get(2));
		d.listView.performItemClick(null, 2, 2);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(PKG + ".BootReceiver", sent.get(sent.size() - 1).getComponent().getClassName());
		// A receiver tap only broadcasts; no activity is started.
		assertNull(next());
	}

	@Test
	public void launchUninstallMarketAndSettingsStartTheirIntents() {
		Detail d = open();
		click(d, R.id.Button01);
		assertEquals(PKG + ".Main", next().getComponent().getClassName());
		click(d, R.id.Button05);
		Intent i = next();
		assertEquals(Intent.ACTION_DELETE, i.getAction());
		assertEquals("package:" + PKG, i.getDataString());
		click(d, R.id.Button06);
		assertEquals("market://search?q=pname:" + PKG, next().getDataString());
		// This button starts two activities: first an explicit InstalledAppDetails component, then
		// the generic details-settings action with the package in the "pkg" extra; two next()
		// calls read them in that order.
		click(d, R.id.Button03);
		assertEquals("com.android.settings.InstalledAppDetails", next().getComponent().getClassName());
		Intent s = next();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, s.getAction());
		assertEquals(PKG, s.getStringExtra("pkg"));
		d.listView.getOnItemLongClickListener().onItemLongClick(d.listView, null, 0, 0);	// a long press closes the screen
		assertTrue(d.isFinishing());
	}

	@Test
	public void withoutRootTheRootActionsAreHiddenAndPmAsksForAdb() throws Exception {
		Detail d = open();
		// performClick still calls the listener of a GONE view, so the test can drive these hidden
		// buttons below.
		for (int id : new int[] { R.id.Button08, R.id.Button10, R.id.Button11 })
			assertEquals(View.GONE, d.findViewById(id).getVisibility());
		// clear cache, move to SD and wipe data go through pm: with USB debugging off they open the ADB screen
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ADB_ENABLED, 0);
		click(d, R.id.Button12);
		assertEquals(ADB.class.getName(), next().getComponent().getClassName());
		click(d, R.id.Button10);
		assertEquals(ADB.class.getName(), next().getComponent().getClassName());
		click(d, R.id.Button08);
		assertTrue(shadowOf(dialog()).getMessage().toString().contains(app.getString(R.string.wipe_data_confirm)));
		// Confirming the wipe runs it behind a progress dialog; the wait lets it finish before the
		// ADB screen and the error toast are checked.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		waitForThreads(d);
		assertEquals(ADB.class.getName(), next().getComponent().getClassName());
		assertEquals(app.getString(R.string.wipe_data_err), ShadowToast.getTextOfLatestToast());
		// with debugging on and no root, moving ends in the code's failure answer
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ADB_ENABLED, 1);
		// With USB debugging on, the ADB screen is skipped, the move is attempted and ends in
		// move_sd_err.
		click(d, R.id.Button10);
		waitForThreads(d);
		assertEquals(app.getString(R.string.move_sd_err), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveAsCopiesTheApkUnderMyAPKs() throws Exception {
		Detail d = open();
		click(d, R.id.Button11);
		// List item 0 names the copy from label and version ("Demo v1.2.apk"); item 1, used below,
		// names it by package name.
		dialog().getListView().performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		waitForThreads(d);
		File saved = new File(store, "MyAPKs/Demo v1.2.apk");
		// The copy's length must equal the 3072-byte source.
		assertEquals(apk.length(), saved.length());
		assertEquals(app.getString(R.string.save2sd_ok), shadowOf(dialog()).getTitle().toString());
		assertEquals(saved.getPath(), shadowOf(dialog()).getMessage().toString());
		click(d, R.id.Button11);
		dialog().getListView().performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
		waitForThreads(d);
		assertTrue(new File(store, "MyAPKs/" + PKG + ".apk").exists());
	}

	@Test
	public void anApkFileIsShownAndOffersInstall() throws Exception {
		File file = tmp.newFile("app.apk");
		// a 645-byte APK made by aapt: package com.example.file, label "File app", version 3 / "3.0"
		java.nio.file.Files.copy(getClass().getResourceAsStream("file.apk"), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// An APK file is passed as the intent's data URI instead of the "pkg" extra; its details
		// are read from the file.
		Detail d = open(new Intent(app, Detail.class).setData(Uri.fromFile(file)));
		assertEquals("com.example.file", d.getTitle().toString());
		List<String> r = rows(d);
		assertEquals("File app", r.get(0));
		assertTrue(r.toString(), r.containsAll(Arrays.asList(app.getString(R.string.vc) + " 3", app.getString(R.string.vn) + " 3.0",
				app.getString(R.string.source_path) + " " + file.getPath())));
		// For a file, the extra panel is hidden and only the install button is offered.
		assertEquals(View.GONE, d.findViewById(R.id.more_panel).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.Button04).getVisibility());
		click(d, R.id.Button04);
		Intent i = next();
		assertEquals(Uri.fromFile(file), i.getData());
		assertEquals("application/vnd.android.package-archive", i.getType());
	}

	@Test
	public void scanAndReloadWhenThePackageGoes() throws Exception {
		Detail d = open();
		click(d, R.id.Button09);
		waitForThreads(d);
		// The scan result dialog is titled with the app label; only a non-empty message is
		// checked.
		assertEquals("Demo", shadowOf(dialog()).getTitle().toString());
		assertTrue(shadowOf(dialog()).getMessage().length() > 0);
		shadowOf(app.getPackageManager()).removePackage(PKG);
		// Removing the package from the shadow manager comes first, and then this broadcast;
		// idling runs the screen's receiver, which finishes the activity.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PKG)));
		ShadowLooper.idleMainLooper();
		assertTrue(d.isFinishing());
	}
}
