/*
 * Tests the Security scanner, the AutoProtect receiver and SecuritySuggestion against a virus
 * database and a scan-core script written into MyApplication.appDir, and against packages
 * installed in the shadow package manager. Scans finish off the main thread, so await polls the
 * main looper until the activity's loading flag is false and its list has the adapter. The static
 * Security.checkStates is reset after each test so no state carries over.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
	final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		// checkStates is static and would otherwise survive from one test to the next.
		Security.checkStates = null;
	}

	/** The virus database (header, a package and an APK hash entry) and a scan core. */
	void writeDatabase(String md5) throws Exception {
		// Tests that need no hash match pass "ffff", which matches no installed APK. The hash test
		// passes a lowercase hex MD5 computed the same way the M entry is matched.
		FileWriter w = new FileWriter(MyApplication.appDir + "virus_db");
		w.write("2026.12|2026-12-01|2\nP|com.test.virus|Trojan.Test\nM|" + md5 + "|Dropper.Test\n");
		w.close();
		// The scan core is a shell script. This version prints nothing, so no class-descriptor
		// entry can match until a test writes one that does.
		w = new FileWriter(MyApplication.appDir + "dexdump2");
		w.write("#!/bin/sh\n");
		w.close();
	}

	/**
	 * The APK file holds only the bytes of the package name, so each package has a readable
	 * sourceDir with its own hash. The label skips the first nine characters, so "com.test.sms" is
	 * labelled "sms".
	 */
	PackageInfo install(String pkg, String... permissions) throws Exception {
		File apk = new File(app.getCacheDir(), pkg + ".apk");
		Files.write(apk.toPath(), pkg.getBytes());
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.requestedPermissions = permissions;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.nonLocalizedLabel = pkg.substring(9);
		pi.applicationInfo.sourceDir = apk.getPath();
		shadowOf(app.getPackageManager()).installPackage(pi);
		return pi;
	}

	/** A virus by name, an app that may send SMS, one without warnings. */
	void installApps() throws Exception {
		install("com.test.virus");
		install("com.test.sms", "android.permission.SEND_SMS");
		install("com.test.clean");
	}

	/**
	 * Polls up to 3000 times at 10 ms each, about 30 s, and idles the main looper each pass so
	 * posted callbacks run. The final assert fails the test on timeout instead of letting it go on
	 * with partial results.
	 */
	static void await(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Returns null when nothing matches. For file scans packageName holds the file's absolute
	 * path, so a path works here too.
	 */
	static AppItem find(Security sec, String pkg) {
		for (AppItem item : sec.adapter.items)
			if (item.packageName.equals(pkg))
				return item;
		return null;
	}

	Security startScanned() throws Exception {
		Security sec = Robolectric.buildActivity(Security.class).setup().get();
		await(() -> !sec.loading && sec.appListView.getAdapter() == sec.adapter);
		return sec;
	}

	@Test
	public void withoutADatabaseTheScannerFetchesItAndEndsInTheDownloadError() throws Exception {
		// Without a database the scanner tries to download one. With no server this ends in the
		// core_version_err toast and the apk_vdb_err button text, and no list is shown.
		new File(MyApplication.appDir + "virus_db").delete();
		Security sec = Robolectric.buildActivity(Security.class).setup().get();
		await(() -> app.getString(R.string.core_version_err).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(sec.downloading);
		assertEquals(app.getString(R.string.apk_vdb_err), sec.startButton.getText().toString());
		assertNull(sec.appListView.getAdapter());
	}

	@Test
	public void scanOfInstalledAppsListsVirusesAndSensitivePermissionsAndShowsTheFindings() throws Exception {
		writeDatabase("ffff");
		installApps();
		// The system flag is set after the first install and the package is installed again. As a
		// result the app is left out until system apps are switched on.
		PackageInfo system = install("com.test.system", "android.permission.CALL_PHONE");
		system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
		shadowOf(app.getPackageManager()).installPackage(system);
		Security sec = startScanned();
		// The count of 3 is the name-matched virus, the SEND_SMS app and this app itself. The
		// clean app and the system app are not counted.
		assertEquals(app.getString(R.string.apk_bodyguard) + " (3)", sec.getTitle().toString());
		assertNull(find(sec, "com.test.clean"));
		assertNotNull(find(sec, app.getPackageName())); // the app asks for sensitive permissions itself
		assertEquals(1, find(sec, "com.test.virus").type);
		// SEND_SMS sets bit 4 of the item's rank.
		assertEquals(4, find(sec, "com.test.sms").rank & 4);
		int row = sec.adapter.items.indexOf(find(sec, "com.test.virus"));
		// getView's row carries an ItemViewHolder2 as its tag. For a virus row icon08 is visible,
		// and tapping it shows apk_virus followed by the database name.
		ItemViewHolder2 holder = (ItemViewHolder2) sec.adapter.getView(row, null, sec.appListView).getTag();
		assertEquals(View.VISIBLE, holder.icon08.getVisibility());
		holder.icon08.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.apk_virus) + "Trojan.Test", shadowOf(dialog).getMessage().toString());
		// a new install reloads the list of tab 0
		install("com.test.sms2", "android.permission.CALL_PHONE");
		// A PACKAGE_ADDED broadcast makes the open scanner reload tab 0. The new CALL_PHONE app
		// brings the count to 4.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.test.sms2")));
		await(() -> sec.adapter.items.size() == 4 && !sec.loading);
		// Checking the box stores apk_bg_system and rescans, so the system app now appears.
		sec.systemCheck.setChecked(true); // system apps too
		await(() -> find(sec, "com.test.system") != null && !sec.loading);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("apk_bg_system", false));
	}

	@Test
	public void scanOfApkFilesOnStorageMatchesTheDatabaseHash() throws Exception {
		// Uses the resources file from the build as a real APK-like file. Each digest byte is
		// formatted as two lowercase hex digits to match the M entry's form.
		byte[] apk = Files.readAllBytes(new File("target/resources.ap_").toPath());
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(apk))
			md5.append(String.format("%02x", b));
		writeDatabase(md5.toString());
		// Mounted external storage is needed for the file scan to find Download/suspect.apk.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "Download");
		dir.mkdirs();
		Files.write(new File(dir, "suspect.apk").toPath(), apk);
		Security sec = startScanned();
		// This tab scans APK files on storage instead of installed apps.
		sec.tabProcesses.performClick();
		await(() -> !sec.loading && sec.appListView.getAdapter() == sec.adapter);
		AppItem item = find(sec, new File(dir, "suspect.apk").getAbsolutePath());
		assertNotNull(item);
		assertEquals(1, item.type);
		// With its flag set to true, buildSuggestion returns apk_virus followed by the hash
		// entry's name.
		assertEquals(app.getString(R.string.apk_virus) + "Dropper.Test", Security.buildSuggestion(app, item, true));
	}

	@Test
	public void filterTabNeedsTheFullVersionAndTheLevelChoosesTheListedApps() throws Exception {
		writeDatabase("ffff");
		installApps();
		Security sec = startScanned();
		sec.tabFilter.performClick();
		assertNotEquals(2, sec.currentTab); // the donation dialog instead
		// level: two warnings; a known virus stays listed
		install("com.test.spy", "android.permission.INTERNET", "android.permission.INSTALL_PACKAGES");
		sec.filterButton.performClick();
		AlertDialog level = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 sets Security.minWarnings to 2. The spy app has two warnings and stays listed,
		// and the SMS app has one and drops out. The virus is kept whatever the level.
		shadowOf(level).clickOnItem(1);
		sec.tabApps.performClick();
		await(() -> !sec.loading && sec.appListView.getAdapter() == sec.adapter);
		assertEquals(2, Security.minWarnings);
		assertNotNull(find(sec, "com.test.spy"));
		assertNotNull(find(sec, "com.test.virus"));
		assertNull(find(sec, "com.test.sms"));
	}

	@Test
	public void tapToRefreshRunsTheCodeCheckAndItsFindingCanBeReportedWithoutAServer() throws Exception {
		writeDatabase("ffff");
		// The appended S entry is keyed by a class descriptor. The script echoes one line in
		// dexdump's class-descriptor form with that descriptor, and it must be executable for the
		// check to run it.
		FileWriter w = new FileWriter(MyApplication.appDir + "virus_db", true);
		w.write("S|Lcom/evil/Payload;|Evil.Code\n");
		w.close();
		File core = new File(MyApplication.appDir + "dexdump2");
		w = new FileWriter(core);
		w.write("#!/bin/sh\necho \"Class descriptor  : 'Lcom/evil/Payload;'\"\n");
		w.close();
		core.setExecutable(true);
		install("com.test.paid", "android.permission.SEND_SMS");
		Security sec = startScanned();
		int row = sec.adapter.items.indexOf(find(sec, "com.test.paid"));
		// Tapping a row runs the code check for that app. The wait ends when the check sets bit
		// 0x2000 in the item's rank.
		assertTrue(sec.adapter.items.get(row).sortByLabel);
		sec.appListView.performItemClick(null, row, row);
		await(() -> !sec.loading && (sec.adapter.items.get(row).rank & 0x2000) != 0);
		ItemViewHolder2 holder = (ItemViewHolder2) sec.adapter.getView(row, null, sec.appListView).getTag();
		// icon07 shows apk_code followed by the name of the matched S entry.
		holder.icon07.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith(app.getString(R.string.apk_code) + "Evil.Code"));
		// Nothing is asserted after the report. The step only makes sure that starting the report
		// thread and idling does not throw.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // the report thread finds no server
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void autoProtectScansTheNewPackageLocksItAndOffersTheMoveToSd() throws Exception {
		writeDatabase("ffff");
		// The package name matches the P entry, so the scan flags it by name alone.
		install("com.test.virus", "android.permission.INSTALL_PACKAGES");
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_apk_auto_scan", true)
				.putBoolean("auto_app2sd", true).commit();
		// onReceive is called directly instead of through a broadcast. With both preferences on it
		// starts SecuritySuggestion and APP2SD, and the order of the two is not fixed, so the swap
		// below sorts them.
		new AutoProtect().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.test.virus")));
		Intent suggestion = shadowOf(app).getNextStartedActivity();
		Intent app2sd = shadowOf(app).getNextStartedActivity();
		if (suggestion.getComponent().getClassName().endsWith("APP2SD")) {
			Intent t = suggestion;
			suggestion = app2sd;
			app2sd = t;
		}
		assertEquals(SecuritySuggestion.class.getName(), suggestion.getComponent().getClassName());
		assertTrue(suggestion.getStringExtra("word").contains("Trojan.Test"));
		// hide_report is true for suggestions that AutoProtect starts.
		assertTrue(suggestion.getBooleanExtra("hide_report", false));
		assertEquals(APP2SD.class.getName(), app2sd.getComponent().getClassName());
		assertEquals("com.test.virus", app2sd.getStringExtra("pkg"));
		// the ongoing scanner notification opens the scanner
		android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// Notification 2899 stays posted, and its content intent opens Security.
		Intent open = shadowOf(shadowOf(nm).getNotification(2899).contentIntent).getSavedIntent();
		assertEquals(Security.class.getName(), open.getComponent().getClassName());
		// the whitelist is the app-lock monitor's list of protected apps
		assertTrue(AppUtils.getProtectedList(app, 2).contains("com.test.virus"));
	}

	@Test
	public void suggestionOffersUninstallAndAReportThatEndsWithoutAServer() throws Exception {
		// The word, pkg and md5 extras are what SecuritySuggestion reads for its message,
		// uninstall target and report.
		Intent intent = new Intent(app, SecuritySuggestion.class).putExtra("word", "Code: evil").putExtra("pkg", "com.test.sus")
				.putExtra("md5", "abc");
		SecuritySuggestion suggestion = Robolectric.buildActivity(SecuritySuggestion.class, intent).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.just_warning) + "Code: evil", shadowOf(dialog).getMessage().toString());
		// The neutral button sends a report and closes the activity. After half a second the
		// report_apk2 toast has still not appeared, because no server answers.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(suggestion.isFinishing());
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(app.getString(R.string.report_apk2), ShadowToast.getTextOfLatestToast());

		suggestion = Robolectric.buildActivity(SecuritySuggestion.class, intent).setup().get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent delete = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.test.sus", delete.getDataString());
	}
}
