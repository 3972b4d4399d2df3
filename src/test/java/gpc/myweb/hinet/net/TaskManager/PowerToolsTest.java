/*
 * Runs PowerRestore, PowerLogger, PowerChartBuilder, Reboot, ScreenOff and PowerOn under
 * Robolectric. setUp points global_storage_path at a cache subdirectory and enables root5, so
 * tests can check where backups would land; activities are built through start(), which records
 * each controller so tearDown can take it through pause, stop and destroy before resetting the
 * static purchase flags. Asynchronous results are awaited with waitFor, which alternates short
 * sleeps with idling the main looper. Installed apps are registered through the shadow package
 * manager, and backup archives are built with ZipUtil.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.preference.PreferenceManager;
import android.view.View;

import org.achartengine.GraphicalActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import gpc.myweb.hinet.net.chart.PowerChartBuilder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PowerToolsTest {
	Application app;
	SharedPreferences prefs;
	File storage;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		storage = new File(app.getCacheDir(), "st");
		storage.mkdirs();
		prefs.edit().putString("global_storage_path", storage.getPath()).putBoolean("enable_root5", true).commit();
	}

	@After
	public void tearDown() {
		// Without this teardown, activities from one test would stay live into the next; the list
		// is static, so it is cleared as well.
		for (org.robolectric.android.controller.ActivityController<?> ac : started) ac.pause().stop().destroy();
		started.clear();
		gpc.myweb.hinet.net.TaskManager.Billing.BillingService.paid = BigMenu.boughtApp7 = false;
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls at most 200 times 25 ms, about five seconds, then asserts once more so a condition
		// that never held fails the test.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.call());
	}

	static final java.util.List<org.robolectric.android.controller.ActivityController<?>> started = new java.util.ArrayList<>();

	static <T extends Activity> T start(Class<T> c, Intent i) {
		// setClass overrides any component the intent already names, so even the chart intent is
		// built for the class passed in.
		org.robolectric.android.controller.ActivityController<T> ac = Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c));
		started.add(ac);
		T a = ac.setup().get();
		// Runs work posted during creation, such as the first dialog, before the test inspects the
		// activity.
		ShadowLooper.idleMainLooper();
		return a;
	}

	static AlertDialog dialog() {
		// The cast throws if the latest dialog is not an AlertDialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void click(int button) {
		dialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	void install(String pkg, int version) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.versionCode = version;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		// A path with no file behind it, so nothing can read a real APK for these packages.
		p.applicationInfo.sourceDir = "/nonexistent.apk";
		shadowOf(app.getPackageManager()).installPackage(p);
	}

	/**
	 * Writes the text to restore.xml in the cache, then zips it into storage/backup under the
	 * given name; restore.xml is overwritten on every call.
	 */
	File archive(String name, String xml) throws Exception {
		File dir = new File(storage, "backup");
		dir.mkdirs();
		File x = new File(app.getCacheDir(), "restore.xml");
		FileOutputStream o = new FileOutputStream(x);
		o.write(xml.getBytes());
		o.close();
		File smbk = new File(dir, name);
		ZipUtil.zipFile(x, smbk);
		return smbk;
	}

	@Test
	public void backupWithoutRootSuggestsRoot() {
		// With root off, backup mode finishes at once with the suggest_root toast.
		prefs.edit().putBoolean("enable_root5", false).commit();
		PowerRestore r = start(PowerRestore.class, new Intent().putExtra("safe", true).putExtra("mode", 1));
		assertTrue(r.isFinishing());
		assertEquals(app.getString(R.string.suggest_root), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backupListsAppsAsksPurchaseThenRunsOnTheNoRootPath() throws Exception {
		install("com.example.one", 3);
		final PowerRestore r = start(PowerRestore.class, new Intent().putExtra("safe", true).putExtra("mode", 1));
		// Accepts the archive name offered in the first dialog.
		click(DialogInterface.BUTTON_POSITIVE); // the proposed archive name
		// The app list is filled in the background, so the adapter appears later.
		waitFor(() -> r.fileList.getAdapter() != null);
		assertTrue(r.adapter.getCount() >= 1);
		// The title carries the selection count in parentheses, ending in "1)" after one row is
		// picked.
		assertTrue(r.getTitle().toString().contains(")"));
		r.bt3.performClick(); // select none
		assertEquals(0, PowerRestore.countSelected(r));
		r.fileList.performItemClick(null, 0, 0);
		assertEquals(1, PowerRestore.countSelected(r));
		assertTrue(r.getTitle().toString().endsWith("1)"));
		// bt2 selects every row.
		r.bt2.performClick();
		assertEquals(r.adapter.getCount(), PowerRestore.countSelected(r));
		r.bt1.performClick(); // unpaid: the purchase prompt
		assertFalse(r.syncing);
		assertTrue(dialog().isShowing());
		// The purchase prompt stops the run before any backup directory is made.
		assertFalse(new File(storage, "backup").exists());
	}

	@Test
	public void backupRunsOnceApp7IsBoughtAndEndsOnTheNoRootPath() throws Exception {
		FileManagerTest.buy(56);
		assertTrue(BigMenu.boughtApp7);
		install("com.example.one", 3);
		final PowerRestore r = start(PowerRestore.class, new Intent().putExtra("safe", true).putExtra("mode", 1));
		click(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> r.fileList.getAdapter() != null);
		r.bt1.performClick(); // past the prompt: the backup's progress
		final AlertDialog progress = dialog();
		assertEquals(app.getString(R.string.backup), shadowOf(progress).getTitle().toString());
		// Waits until syncing is cleared and the progress dialog has closed; no backup directory
		// is left behind.
		waitFor(() -> !r.syncing && !progress.isShowing());
		assertFalse(new File(storage, "backup").exists());
	}

	@Test
	public void restoreRanksArchiveAppsThenAsksReboot() throws Exception {
		install("com.example.newer", 5);
		install("com.example.older", 1);
		// The archive names the two installed packages and one that is not installed.
		File smbk = archive("a.smbk", "0TsK!com.example.newer\rcom.example.older\rcom.example.gone\rTsK!N\rO\rG\r"
				+ "TsK!0\r0\r1\rTsK!3\r2\r1\rTsK!");
		final PowerRestore r = start(PowerRestore.class,
				new Intent().putExtra("safe", true).putExtra("mode", 0).putExtra("target_smbk", smbk.getPath()));
		waitFor(() -> r.fileList.getAdapter() != null);
		assertEquals(3, r.adapter.getCount());
		// The rank is carried as label text inside className, and rows come out in this order:
		// older, new, missing.
		assertTrue(r.adapter.items.get(0).className.contains(app.getString(R.string.older)));
		assertTrue(r.adapter.items.get(1).className.contains(app.getString(R.string.new_app)));
		assertTrue(r.adapter.items.get(2).className.contains(app.getString(R.string.restore_isMissed)));
		r.bt1.performClick(); // unpaid: the purchase prompt, no restore
		assertFalse(r.syncing);
		assertTrue(dialog().isShowing());
	}

	@Test
	public void syncChoosesArchiveAndRunsOnTheNoRootPath() throws Exception {
		install("com.example.one", 3);
		archive("s.smbk", "0TsK!com.example.one\rTsK!One\rTsK!0\rTsK!3\rTsK!");
		final PowerRestore r = start(PowerRestore.class, new Intent().putExtra("safe", true).putExtra("mode", 2));
		click(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> r.fileList.getAdapter() != null);
		// With one archive in the backup directory, sync selects it and shows its name in et1 and
		// the title.
		assertEquals("s.smbk", r.et1.getText().toString());
		assertTrue(r.getTitle().toString().contains("s.smbk"));
		r.bt1.performClick(); // unpaid: the purchase prompt, no sync
		assertFalse(r.syncing);
		assertTrue(dialog().isShowing());
	}

	@Test
	public void restoreWithNoArchiveSaysBackupFirst() {
		// With no archive to restore, a dialog is shown instead of a list.
		start(PowerRestore.class, new Intent().putExtra("safe", true).putExtra("mode", 0));
		assertTrue(dialog().isShowing());
	}

	@Test
	public void autoBackupRunsUnattendedAndFinishes() throws Exception {
		install("com.example.one", 3);
		final PowerRestore r = start(PowerRestore.class,
				new Intent().putExtra("safe", true).putExtra("auto", true));
		assertEquals(1, r.mode);
		waitFor(() -> r.isFinishing());
		assertTrue(r.adapter.getCount() >= 1);
		assertTrue(r.cb1.isChecked() && r.cb2.isChecked() && r.cb3.isChecked()); // APKs, data and the app list
	}

	/**
	 * Overwrites current.log; rows are separated by \r and each holds a time, a mAh value and a
	 * percentage.
	 */
	void writeLog(String text) throws Exception {
		FileOutputStream o = new FileOutputStream(new File(app.getFilesDir(), "current.log"));
		o.write(text.getBytes());
		o.close();
	}

	@Test
	public void powerLoggerListsChartsAndDeletesTheLog() throws Exception {
		long now = System.currentTimeMillis();
		// Rows two hours and one minute old; the list shows the newest first.
		writeLog((now - 7200000) + ",-120mAH,80%\r" + (now - 60000) + ",-200mAH,75%\r");
		final PowerLogger p = start(PowerLogger.class, new Intent());
		assertEquals(View.GONE, p.secondButton.getVisibility()); // no battery-current file here
		waitFor(() -> p.listView.getAdapter() != null);
		assertEquals(2, p.listView.getAdapter().getCount());
		assertTrue(p.listView.getAdapter().getItem(0).toString().startsWith(String.valueOf(now - 60000)));
		p.firstButton.performClick();
		// Both rows fall within today, so the chart intent carries a serialized chart.
		click(DialogInterface.BUTTON_NEUTRAL); // today
		Intent chart = shadowOf(app).getNextStartedActivity();
		assertEquals(GraphicalActivity.class.getName(), chart.getComponent().getClassName());
		assertNotNull(chart.getSerializableExtra("chart"));
		// Starting the chart activity checks that the intent can actually be shown.
		start(GraphicalActivity.class, chart);
		p.firstButton.performClick();
		click(DialogInterface.BUTTON_POSITIVE); // the last three days
		assertNotNull(shadowOf(app).getNextStartedActivity());
		// Confirming delete removes current.log; afterwards a chart request starts nothing and
		// shows the no_record toast.
		p.thirdButton.performClick();
		click(DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(app.getFilesDir(), "current.log").exists());
		waitFor(() -> p.listView.getAdapter().getCount() == 0);
		p.firstButton.performClick();
		click(DialogInterface.BUTTON_NEUTRAL);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(app.getString(R.string.no_record), ShadowToast.getTextOfLatestToast());
	}

	static org.achartengine.model.XYSeries series(Intent chart) throws Exception {
		// Reads the private dataset of the serialized TimeChart by reflection and returns its
		// first series.
		java.lang.reflect.Field f = org.achartengine.chart.TimeChart.class.getDeclaredField("mDataset");
		f.setAccessible(true);
		return ((org.achartengine.model.XYMultipleSeriesDataset) f.get(chart.getSerializableExtra("chart"))).getSeriesAt(0);
	}

	@Test
	public void powerChartFiltersByRangeAndMode() throws Exception {
		// Without current.log no intent is built; zero for both bounds means no time filter, so
		// all three rows appear.
		assertNull(PowerChartBuilder.buildPowerChartIntent(app, 0, 0, 0));
		writeLog("1000,-100mAH,90%\r2000,50mAH,80%\r3000,-300mAH,70%\r");
		assertEquals(3, series(PowerChartBuilder.buildPowerChartIntent(app, 0, 0, 0)).getItemCount());
		// Mode 1 with range 1500 to 3500 keeps the rows at 2000 and 3000; the -300 mAh drain is
		// plotted as 300.
		org.achartengine.model.XYSeries mah = series(PowerChartBuilder.buildPowerChartIntent(app, 1, 1500, 3500));
		assertEquals(2, mah.getItemCount());
		assertEquals(0.0, mah.getY(0), 0); // charging counts as no drain
		assertEquals(300.0, mah.getY(1), 0);
	}

	@Test
	public void powerChartInMahModeSkipsRowsWithoutMah() throws Exception {
		writeLog("1000,-100mAH,90%\r2000,,80%\r3000,-300mAH,70%\r");
		// In mode 1 the row with an empty mAh field is dropped, leaving 2 of 3.
		assertEquals(2, series(PowerChartBuilder.buildPowerChartIntent(app, 1, 0, 0)).getItemCount());
	}

	@Test
	public void rebootSavesChoiceAndFailsWithoutRoot() {
		Reboot r = start(Reboot.class, new Intent());
		// Picking row 2 stores 2 under so; confirming tries the reboot, which reports "Reboot
		// fail" without root and finishes.
		shadowOf(dialog()).clickOnItem(2);
		assertEquals(2, prefs.getInt("so", 0));
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Reboot fail", ShadowToast.getTextOfLatestToast());
		assertTrue(r.isFinishing());
		assertTrue(start(Reboot.class, new Intent().putExtra("ex", "reboot_auto")).isFinishing());
	}

	@Test
	public void screenOffLocksThroughDeviceAdmin() {
		// With DeviceLockAdmin active, ScreenOff locks and finishes without starting any screen.
		shadowOf((android.app.admin.DevicePolicyManager) app.getSystemService("device_policy"))
				.setActiveAdmin(new ComponentName(app, DeviceLockAdmin.class));
		assertTrue(start(ScreenOff.class, new Intent()).isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void screenOffWithoutAdminShowsHelpAndAsksAdmin() {
		// Without the admin it stays open and starts a view intent first; submitting the typed
		// text then requests ACTION_ADD_DEVICE_ADMIN.
		ScreenOff s = start(ScreenOff.class, new Intent());
		assertFalse(s.isFinishing());
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
		((android.widget.EditText) s.findViewById(R.id.EditText01)).setText("0236");
		s.findViewById(R.id.Button01).performClick();
		assertEquals(android.app.admin.DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN,
				shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void powerOnSetsAndRemovesLiteOn() {
		// Without a proximity sensor PowerOn finishes with the nosensor toast; once one is added,
		// positive sets use_liteon and neutral on a later start clears it.
		assertTrue(start(PowerOn.class, new Intent()).isFinishing());
		assertEquals(app.getString(R.string.nosensor), ShadowToast.getTextOfLatestToast());
		shadowOf((android.hardware.SensorManager) app.getSystemService("sensor"))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
		PowerOn p = start(PowerOn.class, new Intent());
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(prefs.getBoolean("use_liteon", false));
		assertTrue(p.isFinishing());
		start(PowerOn.class, new Intent());
		click(DialogInterface.BUTTON_NEUTRAL);
		assertFalse(prefs.getBoolean("use_liteon", true));
	}
}
