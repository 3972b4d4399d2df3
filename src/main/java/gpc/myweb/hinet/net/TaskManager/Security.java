/*
 * Scans apps for threats and risky permissions and reports what it finds. The static part holds
 * the virus database (vdbInfo header, then package, hash and code-string maps) and the filter
 * state (checkStates, minWarnings), shared by every scan. prepareScanner must fill the maps before
 * a scan can find a virus, while scan loads the filter itself on first use. The tabs start
 * reloadList, which hands the work to InstalledPackageScanner or FileScanThread; these call
 * scanPackage or scanApkFile for each app, and both compute a rank bit mask in scan.
 * buildSuggestion turns a rank back into text, and reportScanResult shows that text.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The APK bodyguard screen: scans installed apps (tab 0) and the APK files on the storage (tab 1)
 * against the virus database (files/virus_db, with the dexdump2 core for the code check) and for
 * the kinds of warning checked on the filter tab (tab 2). Database lines: a header
 * "version|date|entries", then "P|package|name", "M|md5|name" and "S|code string|name".
 */
public class Security extends Activity {
	// warning kinds of the filter tab (rows of wp_string_main): rank bit and the permissions that set it
	static final int[] RANK_BITS = { 0x4000, 0x2000, 4, 2, 8, 0x10, 0x20, 0xC0, 0x100, 0x200, 0xC00, 0x1000 };
	/**
	 * PERMISSIONS[k] lines up with RANK_BITS[k], and kinds 0 and 1 have no permissions because the
	 * database decides them. Where RANK_BITS[k] has several bits, the j-th permission of the row
	 * owns its own bit: 0xC0 gives fine location 0x40 and coarse location 0x80.
	 */
	static final String[][] PERMISSIONS = { {}, {}, { "SEND_SMS", "CALL_PHONE" },
			{ "RESTART_PACKAGES", "INSTALL_PACKAGES", "CLEAR_APP_USER_DATA", "DELETE_PACKAGES", "FORCE_BACK", "GET_TASKS", "READ_LOGS" },
			{ "INTERNET" }, { "READ_SMS", "RECEIVE_SMS" }, { "READ_CONTACTS", "READ_CALL_LOG" },
			{ "ACCESS_FINE_LOCATION", "ACCESS_COARSE_LOCATION" }, { "READ_PHONE_STATE" }, { "GET_ACCOUNTS" },
			{ "CAMERA", "RECORD_AUDIO" }, { "RECEIVE_BOOT_COMPLETED" } };

	/**
	 * The database header split on '|'. It is null until prepareScanner reads a database, and
	 * onCreate loads the installed list at start only when it has at least three fields.
	 */
	static String[] vdbInfo;
	/**
	 * Number of rows in wp_string_main; scan walks no more kinds than this or than RANK_BITS
	 * holds.
	 */
	static int presetCount;
	/**
	 * One flag per filter row, null until loadProtectionStates runs, which scan triggers on first
	 * use.
	 */
	static boolean[] checkStates;
	static String lastScanTarget;
	/**
	 * Fewest warnings a non-deep scan needs to list an app. It is static, so every Security
	 * instance shares it, and applyInterval stores it as apk_bg_level.
	 */
	static int minWarnings = 1;
	/**
	 * Package name to threat name, from P lines.
	 */
	static final HashMap<String, String> badPackages = new HashMap<String, String>();
	/**
	 * Lowercase MD5 hex to threat name, from M lines.
	 */
	static final HashMap<String, String> badHashes = new HashMap<String, String>();
	/**
	 * Substring of the core's output to threat name, from S lines and lines with any other tag.
	 */
	static final HashMap<String, String> codeStrings = new HashMap<String, String>();

	Context context = this;
	final Handler handler = new MessageHandler(this);
	ItemListAdapter adapter;
	ProtectionLevelAdapter presets;
	ProgressDialog progressDialog;
	ListView appListView;
	View emptyView, optionsPanel, presetPanel, tabApps, tabProcesses, tabFilter;
	Button startButton, restartButton, filterButton;
	CheckBox systemCheck;
	List<String> pathList;
	String coreVersion;
	/**
	 * interval mirrors minWarnings for this screen: the stored level, 1 by default.
	 */
	int textColor, currentTab = 0, interval = 1;
	/**
	 * loading and downloading block a second scan or download while one runs. cancelled stops
	 * scanStoragePath and is set on destroy.
	 */
	boolean loading, cancelled, downloading, dialogOpen, donated, vdbErrorShown, showSystem;
	/**
	 * Registered in onCreate for package add and remove broadcasts, and unregistered in onDestroy.
	 */
	private final BroadcastReceiver packageReceiver = new ScreenReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		textColor = prefs.getInt("textC2", -1);
		showSystem = prefs.getBoolean("apk_bg_system", false);
		interval = prefs.getInt("apk_bg_level", 1);
		donated = AppUtils.checkDonationKey(context) == 2;
		setContentView(R.layout.security);
		setTitle(R.string.apk_bodyguard);
		appListView = (ListView) findViewById(R.id.app_list);
		emptyView = findViewById(R.id.empty_panel);
		optionsPanel = findViewById(R.id.options_panel);
		presetPanel = findViewById(R.id.preset_panel);
		tabApps = findViewById(R.id.tab_apps);
		tabProcesses = findViewById(R.id.tab_files);
		tabFilter = findViewById(R.id.tab_filter);
		startButton = (Button) findViewById(R.id.db_button);
		restartButton = (Button) findViewById(R.id.restart_button);
		filterButton = (Button) findViewById(R.id.filter_button);
		systemCheck = (CheckBox) findViewById(R.id.system_check);
		View.OnClickListener tabs = new TabClickListener2(this);
		for (View v : new View[] { tabApps, tabProcesses, tabFilter, startButton, restartButton, filterButton })
			v.setOnClickListener(tabs);
		Button all = (Button) findViewById(R.id.preset_all), basic = (Button) findViewById(R.id.preset_basic),
				net = (Button) findViewById(R.id.preset_net);
		View.OnClickListener presetListener = new PresetSelectListener(this, all, basic, net);
		all.setOnClickListener(presetListener);
		basic.setOnClickListener(presetListener);
		net.setOnClickListener(presetListener);
		updateView();
		systemCheck.setOnCheckedChangeListener(new CheckedChangeListener(this));
		// The database is read before the core date is read and before message 3, which reports
		// both.
		prepareScanner(context);
		coreVersion = readCoreVersion();
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
		// message 3 shows the database state and, when the database or core is missing, fetches them
		handler.sendEmptyMessage(3);
		// Without a header of three or more fields, no list loads until a download succeeds.
		if (vdbInfo != null && vdbInfo.length > 2)
			reloadList(this, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting cancelled lets a running file walk stop once the screen is gone.
		cancelled = true;
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		unregisterReceiver(packageReceiver);
	}

	/** Called by DatabaseDownloadThread: reads the new database and core. */
	final void finishDownload() {
		// Both the maps and the core date are read again, so scans after the download use the new
		// files.
		prepareScanner(context);
		coreVersion = readCoreVersion();
		handler.sendEmptyMessage(3);
	}

	private static String readCoreVersion() {
		// File.length is 0 for a missing file too, so a missing or empty core gives null,
		// otherwise its modification day as year-month-day. scanPackage uses the null as a
		// presence check.
		File core = new File(MyApplication.appDir + "dexdump2");
		return core.length() > 0 ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(core.lastModified())) : null;
	}

	/** Shows the options of the current tab. */
	final void updateView() {
		// The filter tab swaps the options panel for the preset buttons. The system check only
		// matters for installed apps, and INVISIBLE keeps its room in the layout on the other
		// tabs.
		optionsPanel.setVisibility(currentTab == 2 ? View.GONE : View.VISIBLE);
		presetPanel.setVisibility(currentTab == 2 ? View.VISIBLE : View.GONE);
		systemCheck.setVisibility(currentTab == 0 ? View.VISIBLE : View.INVISIBLE);
		systemCheck.setChecked(showSystem);
	}

	/** Marks the tab of currentTab as selected. */
	static void resetTabs(Security sec) {
		View[] tabs = { sec.tabApps, sec.tabProcesses, sec.tabFilter };
		// The order matches currentTab: 0 apps, 1 files, 2 filter.
		for (int i = 0; i < tabs.length; i++)
			tabs[i].setBackgroundResource(i == sec.currentTab ? R.drawable.tab_selected : R.drawable.tab_unselected);
		sec.updateView();
	}

	/** Scans the installed apps (true) or the APK files on the storage (false) into a new list. */
	static void reloadList(Security sec, boolean installed) {
		// A second call while a scan runs is ignored.
		if (sec.loading)
			return;
		sec.loading = true;
		// cancelled must be cleared, or a file walk stopped earlier would end at once.
		sec.cancelled = false;
		sec.updateView();
		sec.emptyView.setVisibility(View.GONE);
		// Dropping the adapter empties the old list while the new scan runs.
		sec.appListView.setAdapter(null);
		sec.appListView.setOnItemClickListener(new AppItemClickListener2(sec));
		sec.progressDialog = new ProgressDialog(sec);
		sec.progressDialog.setTitle(installed ? R.string.scan_installed_app : R.string.scan_apk_files);
		sec.progressDialog.setMessage(sec.getString(R.string.cal2));
		sec.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		sec.progressDialog.setOnCancelListener(new ScanCancelListener(sec));
		sec.progressDialog.show();
		// The scanner gets the inverse of showSystem, so system apps are skipped unless the box is
		// checked.
		if (installed)
			new InstalledPackageScanner(sec, !sec.showSystem).start();
		else
			new FileScanThread(sec).start();
	}

	/** The filter tab: one checkable row per kind of warning. */
	static void loadTab(Security sec) {
		sec.presets = new ProtectionLevelAdapter(sec, sec.context);
		sec.emptyView.setVisibility(View.GONE);
		sec.updateView();
		sec.appListView.setOnItemClickListener(new ItemToggleListener(sec));
		sec.appListView.setAdapter(sec.presets);
	}

	/** Downloads the virus database and the scan core. */
	static void startScan(Security sec) {
		// Ignored while a download runs; the progress dialog cannot be cancelled by the user.
		if (sec.downloading)
			return;
		sec.downloading = true;
		showProgress(sec, sec.getString(R.string.update_vdb_now), sec.getString(R.string.cal2));
		new DatabaseDownloadThread(sec).start();
	}

	static void showProgress(Security sec, String title, String message) {
		sec.progressDialog = new ProgressDialog(sec);
		sec.progressDialog.setTitle(title);
		sec.progressDialog.setMessage(message);
		sec.progressDialog.setCancelable(false);
		sec.progressDialog.show();
	}

	/** How many warnings list an app, and a search by label. */
	static void showFilterDialog(Security sec) {
		EditText search = new EditText(sec);
		search.setSingleLine(true);
		search.setOnKeyListener(new EnterKeyListener(sec, search));
		// The choice index is the bit position of interval: 1 selects row 0, 2 row 1 and 4 row 2.
		// A value that is not a power of two selects the row of its lowest set bit, so 3 selects
		// row 0.
		int checked = Integer.numberOfTrailingZeros(sec.interval);
		AlertDialog dialog = new AlertDialog.Builder(sec).setTitle(R.string.apk_filter)
				.setSingleChoiceItems(R.array.apk_filter_level, checked, new IntervalChoiceListener(sec)).setView(search)
				.setPositiveButton(R.string.apk_search, new SearchListener(sec, search))
				.setOnCancelListener(new ScanDialogCancelListener(sec)).create();
		// dialogOpen is cleared however the dialog closes.
		dialog.setOnDismissListener(d -> sec.dialogOpen = false);
		dialog.show();
	}

	static void applyInterval(Security sec) {
		// The static filter changes before the reload, so the new scan already uses it. Tab 0
		// reloads installed apps, tab 1 files, and the filter tab nothing.
		minWarnings = sec.interval;
		PreferenceManager.getDefaultSharedPreferences(sec).edit().putInt("apk_bg_level", sec.interval).commit();
		if (sec.currentTab != 2)
			reloadList(sec, sec.currentTab == 0);
	}

	static void applyChange(Security sec) {
		// Only the installed list depends on the system switch, so the other tabs keep their list.
		PreferenceManager.getDefaultSharedPreferences(sec).edit().putBoolean("apk_bg_system", sec.showSystem).commit();
		if (sec.currentTab == 0)
			reloadList(sec, true);
	}

	/** Reads the virus database into memory; without one, vdbInfo is null. */
	static void prepareScanner(Context ctx) {
		// Everything is cleared first, so a missing file leaves an empty database and vdbInfo
		// null.
		vdbInfo = null;
		badPackages.clear();
		badHashes.clear();
		codeStrings.clear();
		File db = new File(MyApplication.appDir + "virus_db");
		if (!db.exists())
			return;
		try {
			BufferedReader in = new BufferedReader(new FileReader(db));
			for (String line; (line = in.readLine()) != null;) {
				if (line.trim().length() == 0 || line.startsWith("#"))
					continue;
				String[] f = line.split("\\|");
				// The first kept line becomes the header. Later lines need three fields, or they
				// are dropped. P goes to badPackages, M to badHashes and any other tag to
				// codeStrings, so "P|a.b|X" maps a.b to X. A repeated key keeps the name from the
				// last line.
				if (vdbInfo == null)
					vdbInfo = f;
				else if (f.length > 2)
					(f[0].equals("P") ? badPackages : f[0].equals("M") ? badHashes : codeStrings).put(f[1].trim(), f[2].trim());
			}
			in.close();
		} catch (Exception e) {
			// A read error keeps whatever was read before the failing line.
			e.printStackTrace();
		}
	}

	/** Loads the filter: the checked kinds of warning and how many of them list an app. */
	static void initScanner(Context ctx) {
		loadProtectionStates(ctx);
		minWarnings = PreferenceManager.getDefaultSharedPreferences(ctx).getInt("apk_bg_level", 1);
	}

	static void loadProtectionStates(Context ctx) {
		presetCount = ctx.getResources().getStringArray(R.array.wp_string_main).length;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		checkStates = new boolean[presetCount];
		// Row 0, the database check, is always on. The other rows use their stored wp_value flag,
		// which defaults to on for rows 1 to 4 and 10 and up, and off for rows 5 to 9.
		for (int i = 0; i < presetCount; i++)
			checkStates[i] = i == 0 || prefs.getBoolean("wp_value" + i, i <= 4 || i >= 10);
	}

	/** Collects the APK files under path into pathList. */
	static void scanStoragePath(Security sec, String path) {
		// listFiles gives null for an unreadable path or a plain file, which ends this branch.
		// pathList must be set before the first call.
		File[] files = new File(path).listFiles();
		if (files == null)
			return;
		for (File f : files) {
			// Checked for each entry, so a cancel stops the recursion at every depth.
			if (sec.cancelled)
				return;
			// Folders are walked depth first, and the .apk test ignores case.
			if (f.isDirectory())
				scanStoragePath(sec, f.getAbsolutePath());
			else if (f.getName().toLowerCase().endsWith(".apk"))
				sec.pathList.add(f.getAbsolutePath());
		}
	}

	/** Scans an installed package; null for a system app when skipSystem, or below the filter. */
	static AppItem scanPackage(Context ctx, PackageInfo pi, boolean skipSystem, boolean deep) {
		ApplicationInfo ai = pi.applicationInfo;
		// Only system apps that were never updated are skipped; updated system apps are scanned.
		if (skipSystem && (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0 && (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)
			return null;
		AppItem item = scan(ctx, pi, ai.sourceDir, deep);
		if (item != null) {
			item.packageName = pi.packageName;
			// without the code check, apps that cost money or control the system offer a full scan
			item.sortByLabel = !deep && !codeStrings.isEmpty() && readCoreVersion() != null && (item.rank & 6) != 0;
		}
		return item;
	}

	/** Scans an APK file; the item's package name is the file path. */
	static AppItem scanApkFile(Context ctx, String path, boolean skipSystem, boolean deep) {
		// A file the package manager can't parse gives null and is not listed.
		PackageInfo pi = ctx.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_PERMISSIONS);
		if (pi == null || pi.applicationInfo == null)
			return null;
		// Pointing both source paths at the file lets loadLabel and loadIcon in scan read the
		// archive's resources.
		pi.applicationInfo.sourceDir = pi.applicationInfo.publicSourceDir = path;
		AppItem item = scan(ctx, pi, path, deep);
		if (item != null)
			item.packageName = path;
		return item;
	}

	private static AppItem scan(Context ctx, PackageInfo pi, String apk, boolean deep) {
		// The filter is loaded on first use, so a scan run before the filter tab was opened still
		// has checkStates.
		if (checkStates == null)
			initScanner(ctx);
		PackageManager pm = ctx.getPackageManager();
		// The hash is computed for every app, even when badHashes is empty, because it is stored
		// on the item.
		String md5 = md5Of(apk);
		int rank = 0, warnings = 0;
		for (int k = 0; k < presetCount && k < RANK_BITS.length; k++) {
			int bits = 0;
			if (k == 0) {
				// The database check ignores checkStates and runs on every scan.
				if (badPackages.containsKey(pi.packageName) || badHashes.containsKey(md5))
					bits = RANK_BITS[0];
			} else if (k == 1) {
				// The code check starts a process, so it runs only on deep scans with row 1
				// checked.
				if (deep && checkStates[1] && codeMatch(apk) != null)
					bits = RANK_BITS[1];
			} else if (checkStates[k] && pi.requestedPermissions != null) {
				// For k=10 with 0xC00, CAMERA (j=0) sets 0x400 and RECORD_AUDIO (j=1) sets 0x800.
				// A single-bit kind, such as INTERNET's 8, sets that bit for any of its
				// permissions.
				for (String p : pi.requestedPermissions)
					for (int j = 0; j < PERMISSIONS[k].length; j++)
						if (p.equals("android.permission." + PERMISSIONS[k][j]))
							bits |= Integer.bitCount(RANK_BITS[k]) > 1 ? Integer.lowestOneBit(RANK_BITS[k]) << j : RANK_BITS[k];
			}
			rank |= bits;
			// warnings counts kinds, not permissions: an app asking for both location permissions
			// gets one warning.
			if (bits != 0)
				warnings++;
		}
		// A non-deep scan drops apps with no database match and fewer warnings than minWarnings;
		// with minWarnings 2, an app asking only for INTERNET has one and is dropped. Database
		// matches and deep scans are always listed.
		if (!deep && (rank & RANK_BITS[0]) == 0 && warnings < minWarnings)
			return null;
		// The type is 1 for a database match and 0 otherwise.
		AppItem item = new AppItem(pi.packageName, String.valueOf(pi.applicationInfo.loadLabel(pm)),
				(rank & RANK_BITS[0]) != 0 ? 1 : 0, rank, false, pi.applicationInfo.loadIcon(pm), pi.packageName);
		// The hash stays on the item so buildSuggestion can name a hash match later.
		item.lockSetting = md5;
		item.defaultSetting = String.valueOf(pi.versionCode);
		return item;
	}

	private static String md5Of(String path) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(path);
			byte[] b = new byte[65536];
			for (int n; (n = in.read(b)) != -1;)
				digest.update(b, 0, n);
			in.close();
			StringBuilder hex = new StringBuilder();
			for (byte x : digest.digest())
				hex.append(String.format("%02x", x));
			return hex.toString();
		} catch (Exception e) {
			// Any failure yields "0", which is then looked up in badHashes like any other hash.
			return "0";
		}
	}

	/** Runs the dexdump2 core over the APK; returns the name of the first code string found. */
	private static String codeMatch(String apk) {
		File core = new File(MyApplication.appDir + "dexdump2");
		// Without code strings or a non-empty core, no process is started.
		if (codeStrings.isEmpty() || core.length() == 0)
			return null;
		String found = null;
		try {
			Process p = Runtime.getRuntime().exec(new String[] { core.getAbsolutePath(), apk });
			BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			// Reading stops after the first output line that contains a key, and the matching
			// threat name is returned.
			for (String line; (line = in.readLine()) != null && found == null;)
				for (String s : codeStrings.keySet())
					if (line.contains(s))
						found = codeStrings.get(s);
			p.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return found;
	}

	/** The findings of a scan as text: threats only, or with the other warnings too; "" if none. */
	static String buildSuggestion(Context ctx, AppItem item, boolean threatsOnly) {
		StringBuilder text = new StringBuilder();
		// The package lookup comes before the hash lookup, and name is null when neither matches.
		String name = badPackages.containsKey(item.className) ? badPackages.get(item.className) : badHashes.get(item.lockSetting);
		if ((item.rank & RANK_BITS[0]) != 0)
			text.append(ctx.getString(R.string.apk_virus)).append(name).append('\n');
		if ((item.rank & RANK_BITS[1]) != 0)
			text.append(ctx.getString(R.string.apk_code)).append(codeMatch(item.packageName.startsWith("/") ? item.packageName : apkOf(ctx, item))).append('\n');
		if (!threatsOnly) {
			String[] kinds = ctx.getResources().getStringArray(R.array.wp_string_main);
			StringBuilder warn = new StringBuilder();
			// Kinds from 2 on are listed; a multi-bit kind appears once if any of its bits is set.
			for (int k = 2; k < kinds.length && k < RANK_BITS.length; k++)
				if ((item.rank & RANK_BITS[k]) != 0)
					warn.append("\n- ").append(kinds[k]);
			if (warn.length() > 0)
				text.append(ctx.getString(R.string.apk_warnings)).append(warn);
		}
		// trim drops the last newline, and an item with nothing to show gives "".
		return text.toString().trim();
	}

	private static String apkOf(Context ctx, AppItem item) {
		try {
			return ctx.getPackageManager().getApplicationInfo(item.packageName, 0).sourceDir;
		} catch (Exception e) {
			// Falls back to the package name when the app isn't installed, and codeMatch then runs
			// on that name as a path.
			return item.packageName;
		}
	}

	/** Shows the findings with a report button (not for known viruses); returns them, "" if none. */
	static String reportScanResult(Context ctx, AppItem item, boolean threatsOnly) {
		String text = buildSuggestion(ctx, item, threatsOnly);
		if (text.length() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setTitle(item.label).setMessage(text)
					.setPositiveButton(R.string.ok, null);
			// The report button appears only for code matches that the database does not already
			// list as a virus.
			if ((item.rank & RANK_BITS[0]) == 0 && (item.rank & RANK_BITS[1]) != 0)
				builder.setNeutralButton(R.string.report_apk, new ReportClickListener(item.className, item.lockSetting, text));
			builder.show();
		}
		// The text is returned whether or not a dialog was shown.
		return text;
	}
}
