package gpc.myweb.hinet.net.TaskManager;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.fakes.RoboMenu;
import android.view.Menu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowEnvironment;
import java.util.Calendar;
import java.util.Collections;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** TaskManager pages 1-4 and its menu, started as BigMenu starts it (extras btn / btn_more). */
@RunWith(RobolectricTestRunner.class)
public class TaskListsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("global_storage_path", tmp.newFolder("stm").getAbsolutePath()).commit();
	}

	/** An APK: the build's own resource package with its manifest's package name replaced (same length). */
	static void apk(File out, String pkg) throws Exception {
		out.getParentFile().mkdirs();
		try (ZipFile in = new ZipFile("target/resources.ap_"); ZipOutputStream z = new ZipOutputStream(new FileOutputStream(out))) {
			for (ZipEntry e : Collections.list(in.entries())) {
				byte[] b = in.getInputStream(e).readAllBytes();
				if (e.getName().equals("AndroidManifest.xml"))
					b = new String(b, "ISO-8859-1").replace(utf16("gpc.myweb.hinet.net.TaskManager\u0000"), utf16(pkg + "\u0000")).getBytes("ISO-8859-1");
				z.putNextEntry(new ZipEntry(e.getName()));
				z.write(b);
			}
		}
	}

	static String utf16(String s) throws Exception {
		return new String(s.getBytes("UTF-16LE"), "ISO-8859-1");
	}

	@After
	public void joinLoads() throws Exception {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof TaskRunThread || t instanceof IconLoadThread) t.join(5000);
	}

	PackageInfo pkg(String name, String label, int flags) throws Exception {
		PackageInfo p = new PackageInfo();
		p.packageName = name;
		p.versionName = "1.0";
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = name;
		p.applicationInfo.flags = flags;
		p.applicationInfo.nonLocalizedLabel = label;
		File apk = tmp.newFile(name + ".apk");
		java.nio.file.Files.write(apk.toPath(), new byte[] {1, 2, 3});
		p.applicationInfo.sourceDir = apk.getAbsolutePath();
		p.applicationInfo.publicSourceDir = apk.getAbsolutePath();
		shadowOf(app.getPackageManager()).installPackage(p);
		return p;
	}

	TaskManager start(int btn, int more) throws Exception {
		Intent i = new Intent(app, TaskManager.class).putExtra("btn", btn);
		if (more != 0) i.putExtra("btn_more", more);
		TaskManager tm = Robolectric.buildActivity(TaskManager.class, i).setup().get();
		waitLoad(tm);
		return tm;
	}

	static void waitLoad(TaskManager tm) throws Exception {
		for (int n = 0, quiet = 0; n < 400; n++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean running = false;
			for (Thread t : Thread.getAllStackTraces().keySet())
				running |= t.isAlive() && (t instanceof TaskRunThread || t instanceof IconLoadThread);
			if (running || tm.busy) quiet = 0;
			else if (++quiet == 3) return;
			Thread.sleep(25);
		}
		fail("load did not end");
	}

	List<String> rows(TaskManager tm) {
		List<String> l = new ArrayList<>();
		for (Object o : tm.appAdapter.items) l.add(((TaskItem) o).appName);
		return l;
	}

	ActivityManager am() { return (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE); }

	/** Running processes with this JVM's pid, which the native CPU/memory reader finds in /proc. */
	void processes(String... names) throws Exception {
		List<ActivityManager.RunningAppProcessInfo> l = new ArrayList<>();
		for (String n : names) {
			if (!new File(tmp.getRoot(), n + ".apk").exists()) pkg(n, n.substring(12), 0);
			l.add(new ActivityManager.RunningAppProcessInfo(n, (int) ProcessHandle.current().pid(), new String[] {n}));
		}
		shadowOf(am()).setProcesses(l);
	}

	View row(TaskManager tm, int pos, int id) {
		return tm.appAdapter.getView(pos, null, null).findViewById(id);
	}

	static AbsListView list(TaskManager tm) {
		AbsListView l = tm.findViewById(R.id.ListView01);
		return l.getOnItemClickListener() != null ? l : tm.findViewById(R.id.GridView01);
	}

	AlertDialog dialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void page1ListsProcessesAndRefreshesFromMenu() throws Exception {
		processes("com.example.one");
		TaskManager tm = start(1, 0);
		assertEquals(Arrays.asList("com.example.one"), rows(tm));
		TaskItem t = (TaskItem) tm.appAdapter.items.get(0);
		assertTrue(t.lastActive > 0);
		// the "VM:" figure is this JVM's peak virtual size in kB: at least its resident size
		long peak = 0;
		for (String l : java.nio.file.Files.readAllLines(new File("/proc/self/status").toPath()))
			if (l.startsWith("VmPeak:")) peak = Long.parseLong(l.replaceAll("\\D", ""));
		assertTrue(t.lastUsed + " kB", t.lastActive <= t.lastUsed && t.lastUsed <= peak);
		assertTrue(tm.getTitle().toString(), tm.getTitle().toString().startsWith(tm.getString(R.string.app) + ":1 "));
		processes("com.example.one", "com.example.two");
		shadowOf(tm).clickMenuItem(R.id.item13);
		waitLoad(tm);
		assertEquals(2, tm.appAdapter.items.size());
		// the 2 s timer sees the count change and reloads
		processes("com.example.one");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitLoad(tm);
		assertEquals(1, tm.appAdapter.items.size());
	}

	@Test
	public void aProcessMissingFromTheStatsIsListedWithTheOthers() throws Exception {
		processes("com.example.one");
		List<ActivityManager.RunningAppProcessInfo> l = new ArrayList<>(am().getRunningAppProcesses());
		l.add(0, new ActivityManager.RunningAppProcessInfo("com.example.gone", Integer.MAX_VALUE, new String[] {"com.example.gone"}));
		shadowOf(am()).setProcesses(l);
		TaskManager tm = start(1, 0);
		assertEquals(Arrays.asList("com.example.one", "com.example.gone"), rows(tm));
	}

	@Test
	public void killOneProcessFromItsRow() throws Exception {
		processes("com.example.one");
		TaskManager tm = start(1, 0);
		row(tm, 0, R.id.icon_delete).performClick();
		assertEquals("com.example.one", shadowOf(am()).getBackgroundPackage());
	}

	@Test
	public void killingItselfAsksFirst() throws Exception {
		shadowOf(am()).setProcesses(Arrays.asList(new ActivityManager.RunningAppProcessInfo(app.getPackageName(), (int) ProcessHandle.current().pid(), new String[] {app.getPackageName()})));
		TaskManager tm = start(1, 0);
		row(tm, 0, R.id.icon_delete).performClick();
		assertEquals(tm.getString(R.string.kill_myself), shadowOf(dialog()).getMessage());
		assertNull(shadowOf(am()).getBackgroundPackage());
	}

	@Test
	public void killAllFromMenuToastsWhatWasFreed() throws Exception {
		processes("com.example.one", "com.example.two");
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("com.example.two", "A");
		shadowOf(am()).setTasks(Arrays.asList(top));
		TaskManager tm = start(1, 0);
		shadowOf(tm).clickMenuItem(R.id.item02);
		assertEquals("com.example.one", shadowOf(am()).getBackgroundPackage());
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("KB (1)"));
	}

	@Test
	public void page2ListsRunningServices() throws Exception {
		pkg("com.example.svc", "Svc", 0);
		ActivityManager.RunningServiceInfo s = new ActivityManager.RunningServiceInfo();
		s.service = new ComponentName("com.example.svc", "com.example.svc.SyncService");
		s.pid = (int) ProcessHandle.current().pid();
		shadowOf(am()).setServices(Arrays.asList(s));
		TaskManager tm = start(12, 0);
		assertEquals(Arrays.asList("com.example.svc"), rows(tm));
		assertEquals("SyncService", ((TaskItem) tm.appAdapter.items.get(0)).label);
	}

	@Test
	public void page3FiltersSearchesAndSortsInstalledApps() throws Exception {
		pkg("com.example.user", "Camera", 0);
		pkg("com.example.sys", "Clock", ApplicationInfo.FLAG_SYSTEM);
		TaskManager tm = start(2, 0);
		assertTrue(rows(tm).containsAll(Arrays.asList("com.example.user", "com.example.sys")));
		shadowOf(tm).clickMenuItem(R.id.item09);
		shadowOf(dialog()).clickOnItem(2); // user apps
		waitLoad(tm);
		assertTrue(rows(tm).contains("com.example.user"));
		assertFalse(rows(tm).contains("com.example.sys"));
		tm.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		AlertDialog d = dialog();
		((EditText) d.findViewById(R.id.EditText01)).setText("cam");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitLoad(tm);
		assertEquals(Arrays.asList("com.example.user"), rows(tm));
		list(tm).getOnItemLongClickListener().onItemLongClick(list(tm), null, 0, 0);
		shadowOf(dialog()).clickOnItem(4); // by label
		assertEquals("4", tm.packageLabelMode);
	}

	@Test
	public void tapRowOpensDetail() throws Exception {
		processes("com.example.one");
		TaskManager tm = start(1, 0);
		list(tm).performItemClick(null, 0, 0);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(Detail.class.getName(), next.getComponent().getClassName());
		assertEquals("com.example.one", next.getStringExtra("pkg"));
	}

	@Test
	public void uninstallSendsDeleteIntent() throws Exception {
		pkg("com.example.user", "Camera", 0);
		TaskManager tm = start(2, 0);
		int pos = rows(tm).indexOf("com.example.user");
		row(tm, pos, R.id.icon_delete).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, next.getAction());
		assertEquals("package:com.example.user", next.getDataString());
	}

	@Test
	public void freezeIsHiddenWithoutRootAndWipeDataSaysItFailed() throws Exception {
		pkg("com.example.user", "Camera", 0);
		TaskManager tm = start(2, 0);
		int pos = rows(tm).indexOf("com.example.user");
		assertFalse(TaskManager.debugMode);
		assertEquals(View.GONE, row(tm, pos, R.id.extra_panel2).getVisibility());
		row(tm, pos, R.id.icon_selected).performClick();
		AlertDialog d = dialog();
		assertTrue(shadowOf(d).getMessage().toString().startsWith("com.example.user\n"));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String failed = app.getString(R.string.wipe_data_err);
		for (int n = 0; n < 100 && ShadowToast.getTextOfLatestToast() == null; n++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(failed, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void protectMarkIsSavedToTheListFile() throws Exception {
		pkg("com.example.user", "Camera", 0);
		TaskManager tm = start(2, 0);
		int pos = rows(tm).indexOf("com.example.user");
		row(tm, pos, R.id.icon_safe).performClick();
		assertTrue(AppUtils.getProtectedList(app, 1).contains("com.example.user"));
	}

	@Test
	public void page4ListsApkFilesOnStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = Environment.getExternalStorageDirectory();
		dir.mkdirs();
		apk(new File(dir, "a/own.apk"), app.getPackageName());
		apk(new File(dir, "other.apk"), "gpc.myweb.hinet.net.TaskManagex");
		apk(new File(dir, "a/b/c/deep.apk"), "gpc.myweb.hinet.net.TaskManagey");
		TaskManager tm = start(21, 2);
		List<String> names = new ArrayList<>();
		for (Object o : tm.appAdapter.items) names.add(((TaskItem) o).appName + ":" + ((TaskItem) o).hits);
		assertEquals(2, names.size()); // depth 2 leaves a/b/c out
		assertTrue(names.toString(), names.containsAll(Arrays.asList(app.getPackageName() + ":4", "gpc.myweb.hinet.net.TaskManagex:1")));
		int other = names.indexOf("gpc.myweb.hinet.net.TaskManagex:1");
		row(tm, other, R.id.icon_delete).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", next.getType());
		assertTrue(next.getDataString().endsWith("/other.apk"));
		list(tm).performItemClick(null, other, 0);
		assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
	}

	@Test
	public void backupAllApksCopiesUnderMyApks() throws Exception {
		pkg("com.example.user", "Camera", 0);
		TaskManager tm = start(4, 3);
		Calendar c = Calendar.getInstance();
		File out = new File(AppUtils.getStoragePath(app) + "/MyAPKs/" + c.get(1) + "-" + (c.get(2) + 1) + "-" + c.get(5) + "/Camera v1.0.apk");
		for (int n = 0; n < 100 && out.length() < 3; n++) Thread.sleep(20);
		assertEquals(3, out.length());
	}

	@Test
	public void quickClearCacheEndsWhereTheHiddenApiIsGone() throws Exception {
		// freeStorageAndNotify(long, observer) is no longer declared on the runtime PackageManager:
		// the code logs the lookup failure, shows nothing and stays open
		TaskManager tm = start(4, 10);
		shadowOf(tm).clickMenuItem(R.id.item04);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(tm.isFinishing());
	}

	@Test
	public void menuOpensScreensAndTogglesListStyle() throws Exception {
		TaskManager tm = start(2, 0);
		shadowOf(tm).clickMenuItem(R.id.item01);
		assertEquals(Preferences.class.getName(), shadowOf(tm).getNextStartedActivityForResult().intent.getComponent().getClassName());
		shadowOf(tm).clickMenuItem(R.id.item15);
		assertEquals(PowerRestore.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		shadowOf(tm).clickMenuItem(R.id.item17);
		assertEquals(APKInstallLocation.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		shadowOf(tm).clickMenuItem(R.id.item05);
		assertEquals("com.android.settings.RunningServices", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		shadowOf(tm).clickMenuItem(R.id.item19);
		assertEquals(LowMemKillerDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		int style = tm.displayMode2;
		shadowOf(tm).clickMenuItem(R.id.item20);
		assertEquals((style + 1) % 2, PreferenceManager.getDefaultSharedPreferences(app).getInt("win_style2", -1));
	}

	static List<Integer> visible(TaskManager tm) {
		Menu menu = new RoboMenu(tm);
		tm.onCreateOptionsMenu(menu);
		tm.onPrepareOptionsMenu(menu);
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).isVisible()) ids.add(menu.getItem(i).getItemId());
		return ids;
	}

	@Test
	public void menuShowsEachPagesEntries() throws Exception {
		List<Integer> always = Arrays.asList(R.id.item13, R.id.item01, R.id.item20, R.id.item19);
		List<Integer> page1 = visible(start(1, 0));
		assertTrue(page1.containsAll(always));
		assertTrue(page1.containsAll(Arrays.asList(R.id.item09, R.id.item02)));
		assertFalse(page1.contains(R.id.item05));
		List<Integer> page2 = visible(start(12, 0));
		assertTrue(page2.containsAll(Arrays.asList(R.id.item09, R.id.item02, R.id.item05)));
		List<Integer> page3 = visible(start(2, 0));
		assertTrue(page3.containsAll(Arrays.asList(R.id.item09, R.id.item02, R.id.item04)));
		assertFalse(page3.contains(R.id.item05));
	}

	@Test
	public void settingsRoundTripPostsTheNotification() throws Exception {
		TaskManager tm = start(2, 0);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(nm).getNotification(1899));
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("status_bar", true).commit();
		shadowOf(tm).clickMenuItem(R.id.item01);
		shadowOf(tm).receiveResult(shadowOf(tm).getNextStartedActivityForResult().intent, 0, null);
		assertNotNull(shadowOf(nm).getNotification(1899));
	}
}
