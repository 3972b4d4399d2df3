/*
 * Settings are kept in instance fields loaded from the default SharedPreferences, and the choice
 * dialogs, the ringtone helper and the settings-result handler all work from them. A few fields
 * are static (viewMode, confirmAction, defaultSortValue, shell, debugMode), so the static helpers
 * and the listener classes, which receive the manager, read the same values. When the settings
 * screen returns, onActivityResult copies the current fields, calls loadPreferences, compares old
 * with new, and runs only the refresh that the change needs. savePreferences writes the fields
 * back under the same keys.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.Toast;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskManager extends Activity {

	/**
	 * Holds an elapsedRealtime value, a monotonic clock since boot rather than wall time. It is
	 * set when the FTP setup screen returns result 1.
	 */
	private static long lastFtpSetup = 0L;

	/**
	 * True only while a RootShell was created and reports itself running. It is reset to false
	 * when root is disabled.
	 */
	public static boolean debugMode = false;

	/**
	 * Stored under "dont_move_sys_to_bottom". When it changes after the settings screen, the list
	 * is reloaded with startLoad(9).
	 */
	public static boolean confirmAction=false;
	public static String defaultSortValue="1";
	/**
	 * Picks the branch in showPageOptions: 1–2 give the process label choice, 3–4 the package
	 * label choice, 5 the file item menu. Persisted as "current_page".
	 */
	public static int viewMode=1;

	/**
	 * Shared by every instance. initRootShell closes the old shell before it replaces it, so only
	 * one stays open.
	 */
	public static RootShell shell = null;

	// ===== Fields =====

	List items;
	/**
	 * Read from "enable_root5". A change re-creates the root shell and refreshes the view.
	 */
	boolean enableRoot;
	boolean canUninstall;
	String currentPath;
	IconLoader cacheStore;
	FileListAdapter appAdapter;
	android.widget.a_2 listView;
	boolean notifyPower;
	boolean showIcons;
	boolean colorFilter;
	boolean nightFilter;
	boolean showPath;
	boolean fullScreenOverlay;
	boolean apkAutoScan;
	ImageButton actionButton;
	/**
	 * Loaded from "fs_server". Result 4 of the settings screen clears it.
	 */
	boolean busy2;
	/**
	 * Loaded from "top_toolbar". A change after the settings screen calls layoutToolbar.
	 */
	boolean cancelled;
	String rootPath;
	int displayMode2;
	/**
	 * Holds the "fm_root" folder path. loadPreferences falls back to dataDir when the stored path
	 * is not an existing directory.
	 */
	String archivePassword;
	String archiveName;
	String dataDir;
	/**
	 * Reused as the label array of the favorite-folder dialog. It has one slot per favorite plus a
	 * final add/remove entry.
	 */
	String[] extensions;
	/**
	 * Index of the favorite whose path equals currentPath, or -1 when there is none.
	 */
	int favoriteIndex;
	/**
	 * Labels for the single-choice dialogs on pages 1–2 (entriesList3) and 3–4 (entriesList4).
	 * Each must line up with its matching value array.
	 */
	String[] entriesList3;
	String[] entriesList4;
	int fileCount;
	double scale;
	int selectedIndex = 0;
	ProgressDialog progressDialog = null;
	String errorMessage = "";
	String currentTitle = "";
	String currentDir="";
	String lastError="";
	String lastDirectory="";
	int bufferSize3 = 32768;
	String archivePath = null;
	HashMap cache = new HashMap();
	boolean autoRotation = false;
	boolean flagP = false;
	Activity context = this;
	CurrentAdapter currentAdapter = null;
	boolean notifyEnabled = false;
	boolean statusBarPower = false;
	boolean busy = false;
	boolean animOn = false;
	boolean hideTheSame = false;
	boolean noLaunchApp = false;
	boolean chmodFlag = false;
	boolean autoProtect = true;
	boolean autoRelock = true;
	boolean memoryLock = true;
	boolean hintFlag = false;
	String listSu = "0";
	int appFilterPackages = 0;
	int appFilterServices = 0;
	int appFilterProcesses = 0;
	long lastTime = 0;
	boolean hideLockIcon = false;
	boolean filterFlag = false;
	boolean fullScreen = false;
	boolean autoStart = false;
	boolean includeSystemApps = false;
	boolean notificationShown = false;
	boolean giveHint = true;
	boolean autoApp2sd = false;
	/**
	 * Persisted as "textC2". A change after the settings screen rebuilds the adapter.
	 */
	int selectedPosition = -1;
	String defaultCode = "16";
	String interval = "10";
	String colorA = "0";
	String bgType = "5";
	String licenseCode = "0";
	String currentFileName = "";
	/**
	 * The label modes are string codes that must equal one entry of the matching resource value
	 * array, or no item starts checked.
	 */
	String processLabelMode = "2";
	String packageLabelMode = "1";
	String sortCodeFolder = "4";
	/**
	 * Favorite folders, each a "name#path" string. For example, "Music#/sdcard/Music" shows as
	 * Music.
	 */
	List cacheList = new ArrayList();
	/**
	 * Guards initRootShell so its body runs once. It is cleared only when the root setting
	 * changes.
	 */
	boolean flagL = false;

	// Registers the file in the media store as a ringtone if needed and makes it the default ringtone
	static void setAsRingtone(TaskManager manager, String path, String title) {
		// Column order matters: getString(0) below reads _id and getString(1) reads is_ringtone.
		String[] columns = {"_id", "is_ringtone"};
		Cursor cursor = manager.context.getContentResolver()
				.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, "_data == ?", new String[]{path}, null);
		// A count of 0 means the path is not in the media store yet, so the insert branch runs and
		// the defaults "0" and "false" go unused.
		int count = cursor.getCount();
		String id = "0";
		String isRingtone = "false";
		if (count > 0) {
			cursor.moveToFirst();
			id = cursor.getString(0);
			isRingtone = cursor.getString(1);
		}
		cursor.close();
		Uri uri;
		if (count > 0) {
			uri = Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + id);
			// The column may come back as "true" or as "1", so both forms count as already set.
			// For example, "0" fails both tests and the row is updated.
			if (!Boolean.parseBoolean(isRingtone) && !isRingtone.equals("1")) {
				Log.i("TaskManager", "update, isRing=" + isRingtone);
				ContentValues values = new ContentValues();
				values.put("is_ringtone", Boolean.valueOf(true));
				manager.context.getContentResolver().update(uri, values, null, null);
			} else {
				Log.i("TaskManager", "isRing=" + isRingtone);
			}
		} else {
			File file = new File(path);
			// A null or empty title falls back to the file name, so "/sdcard/a.mp3" gives "a.mp3",
			// used as both title and artist.
			if (title == null || title.length() == 0) {
				title = file.getName();
			}
			ContentValues values = new ContentValues();
			values.put("_data", file.getAbsolutePath());
			values.put("title", title);
			values.put("artist", title);
			values.put("_size", Long.valueOf(file.length()));
			values.put("mime_type", SmartDialTW.getType(path));
			values.put("duration", Integer.valueOf(30));
			values.put("is_ringtone", Boolean.valueOf(true));
			values.put("is_notification", Boolean.valueOf(false));
			values.put("is_alarm", Boolean.valueOf(false));
			values.put("is_music", Boolean.valueOf(false));
			// Chooses the internal or external audio table from the path, so the new row lands on
			// the matching volume.
			Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
			// insert returns null when the row cannot be added, which leads to the error toast
			// below.
			uri = manager.context.getContentResolver().insert(contentUriForPath, values);
		}
		if (uri != null) {
			// 1 is RingtoneManager.TYPE_RINGTONE, so only the phone ringtone changes, not the
			// notification or alarm sound.
			RingtoneManager.setActualDefaultRingtoneUri(manager.context, 1, uri);
			manager.showToast(R.string.ringtone_ok);
		} else {
			manager.showToast(R.string.ringtone_err);
		}
	}

	// Favorite folders are stored as "name#path"; the last menu entry adds or removes the current folder
	static void showFavoriteFolders(TaskManager manager) {
		manager.favoriteIndex = -1;
		// One extra slot holds the action entry. For example, two favorites give length 3, with
		// index 2 as add or remove.
		manager.extensions = new String[manager.cacheList.size() + 1];
		for (int i = 0; i < manager.cacheList.size(); i++) {
			String[] parts = ((String) manager.cacheList.get(i)).split("#");
			// An entry without exactly one '#' stops the method, and no dialog is shown.
			if (parts.length != 2) {
				return;
			}
			// The favorite for the folder now open gets a "*" prefix, and its index is kept, which
			// switches the last entry to remove.
			if (parts[1].equals(manager.currentPath)) {
				manager.extensions[i] = "*" + parts[0];
				manager.favoriteIndex = i;
			} else {
				manager.extensions[i] = parts[0];
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
		builder.setTitle(R.string.folder_favoriate);
		if (manager.favoriteIndex >= 0) {
			manager.extensions[manager.extensions.length - 1] = manager.getString(R.string.remove_favoriate);
		} else {
			manager.extensions[manager.extensions.length - 1] = manager.getString(R.string.add_favoriate);
		}
		// The listener gets the manager, whose favoriteIndex and extensions were just set here.
		FavoriteFolderListener listener = new FavoriteFolderListener(manager);
		builder.setItems(manager.extensions, listener);
		builder.create().show();
	}

	/**
	 * Shows the folder sort choice, with the item checked whose value equals sortCodeFolder. Only
	 * the first match counts. If "4" is the fourth value, index 3 is checked; with no match,
	 * nothing is checked. The value and label arrays must be in the same order.
	 */
	final void showSortDialog() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		String[] entriesValues = getResources().getStringArray(R.array.entriesvalue_list_preference4);
		int selectedIndex = -1;
		for (int i = 0; i < entriesValues.length; i++) {
			if (selectedIndex == -1 && sortCodeFolder.equals(entriesValues[i])) {
				selectedIndex = i;
			}
		}
		final String[] entries = getResources().getStringArray(R.array.sort_on_page5);
		builder.setTitle(R.string.fm_sort).setSingleChoiceItems(entries, selectedIndex,
				new ValueChoiceListener(this, entriesValues));
		builder.create().show();
	}

	// Shows the sort choice for the current page, or the option menu of a file item on page 5
	static void showPageOptions(TaskManager manager, int position) {
		// Declared outside the switch, but only one case runs, so each scan starts at 0.
		int index = 0;
		// While a load is busy, only a toast appears and no dialog opens.
		if (manager.busy) {
			manager.showToast(R.string.sys_busy);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
			switch (viewMode) {
				case 1:
				case 2:
					{
						String[] entriesValues = manager.getResources()
								.getStringArray(R.array.entriesvalue_list_preference3);
						int checked = -1;
						// The scan goes to the end of the array, but checked keeps the first index
						// whose value matches processLabelMode.
						for (; index < entriesValues.length; index++) {
							if (checked == -1 && manager.processLabelMode.equals(entriesValues[index])) {
								checked = index;
							}
						}
						builder.setTitle(R.string.m13);
						builder.setSingleChoiceItems(manager.entriesList3, checked,
								new ProcessLabelModeListener(manager, entriesValues));
						break;
					}
				case 3:
				case 4:
					{
						String[] entriesValues = manager.getResources()
								.getStringArray(R.array.entriesvalue_list_preference4s);
						int checked = -1;
						// Same first-match scan as above, against packageLabelMode and its own
						// value array.
						for (; index < entriesValues.length; index++) {
							if (checked == -1 && manager.packageLabelMode.equals(entriesValues[index])) {
								checked = index;
							}
						}
						builder.setTitle(R.string.m14);
						builder.setSingleChoiceItems(manager.entriesList4, checked,
								new PackageLabelModeListener(manager, entriesValues));
						break;
					}
				case 5:
					{
						// position indexes the adapter's entries, so it must come from the list
						// shown by this adapter.
						FileEntry entry = (FileEntry) manager.appAdapter.entries.get(position);
						// Entries of type 101 get no menu: the method returns before any dialog is
						// shown.
						if (entry.type != 101) {
							// Marks the entry and redraws the list so the row stays highlighted
							// while its menu is open.
							entry.selected = true;
							manager.appAdapter.entries.set(position, entry);
							manager.listView.invalidateViews();
							// The lite option list is used unless isPro() or either BigMenu flag
							// is true.
							String[] options = !manager.isPro() && !BigMenu.proEnabled && !BigMenu.extraEnabled
									? manager.getResources().getStringArray(R.array.option_on_page5_lite)
									: manager.getResources().getStringArray(R.array.option_on_page5);
							builder.setTitle(entry.name);
							builder.setItems(options, new FileItemOptionListener(manager, position));
							break;
						}
						return;
					}
				default:
					// For any other viewMode the builder has no title or items, yet it is still
					// shown below.
					break;
			}
			builder.create().show();
		}
	}

	/**
	 * Reads every setting into its field. The default values here are what a first run gets.
	 * dataDir must be set before this call, because it is both the default and the fallback for
	 * "fm_root".
	 */
	private void loadPreferences() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		displayMode2 = prefs.getInt("win_style2", 0);
		fullScreenOverlay = prefs.getBoolean("full_screen_overlay", false);
		statusBarPower = prefs.getBoolean("status_bar_power", false);
		cancelled = prefs.getBoolean("top_toolbar", false);
		busy2 = prefs.getBoolean("fs_server", false);
		autoRelock = prefs.getBoolean("auto_relock", true);
		autoStart = prefs.getBoolean("auto_start", false);
		notificationShown = prefs.getBoolean("status_bar", false);
		notifyPower = prefs.getBoolean("status_bar_quick", true);
		includeSystemApps = prefs.getBoolean("kill_sys", false);
		showIcons = prefs.getBoolean("enable_sleepy_service2", false);
		colorFilter = prefs.getBoolean("enable_color_filter", false);
		nightFilter = prefs.getBoolean("enable_night_filter", false);
		apkAutoScan = prefs.getBoolean("enable_apk_auto_scan", false);
		showPath = prefs.getBoolean("toolbar_show_detail", true);
		giveHint = prefs.getBoolean("give_a_hint", true);
		animOn = prefs.getBoolean("anim_on", true);
		fullScreen = prefs.getBoolean("full_screen", false);
		hideTheSame = prefs.getBoolean("hide_the_same", false);
		noLaunchApp = prefs.getBoolean("nolaunchAP", true);
		confirmAction = prefs.getBoolean("dont_move_sys_to_bottom", false);
		chmodFlag = prefs.getBoolean("lock_srv", false);
		autoProtect = prefs.getBoolean("auto_protect", true);
		autoRotation = prefs.getBoolean("auto_rotation", true);
		flagP = prefs.getBoolean("show_hiden_file", false);
		filterFlag = prefs.getBoolean("without_ext", false);
		hideLockIcon = prefs.getBoolean("hide_lock_icon", false);
		hintFlag = prefs.getBoolean("scroll_hint", false);
		memoryLock = prefs.getBoolean("memory_lock", true);
		notifyEnabled = prefs.getBoolean("super_launcher", false);
		autoApp2sd = prefs.getBoolean("auto_app2sd", false);
		enableRoot = prefs.getBoolean("enable_root5", false);
		canUninstall = prefs.getBoolean("silent_installer", false);
		rootPath = prefs.getString("error_log", "0");
		listSu = prefs.getString("list_su", "0");
		defaultSortValue = prefs.getString("folder_order", "1");
		currentFileName = prefs.getString("path_more", "");
		licenseCode = prefs.getString("verify", "0");
		interval = prefs.getString("interval", "10");
		defaultCode = prefs.getString("fs", "16");
		processLabelMode=prefs.getString("sort_m1", "2");
		packageLabelMode=prefs.getString("sort_m2", "1");
		sortCodeFolder=prefs.getString("sort_m3", "4");
		bgType = prefs.getString("bg_type3", "4");
		archivePassword = prefs.getString("fm_root", dataDir);
		archiveName = prefs.getString("mypwd3", CryptoUtil.primaryKeyHex);
		// A stored folder that was removed or is a file falls back to dataDir.
		File dir = new File(archivePassword);
		if(!dir.exists() || !dir.isDirectory()){
			archivePassword=dataDir;
		}
		selectedPosition = prefs.getInt("textC2", -1);
		// viewMode is static, so reloading it changes the page for all code that reads it.
		viewMode = prefs.getInt("current_page", 1);
		appFilterPackages = prefs.getInt("page3_filter", 0);
		appFilterServices = prefs.getInt("page2_filter", 0);
		appFilterProcesses = prefs.getInt("page1_filter", 0);
		lastTime = prefs.getLong("verify_time", 0);
		colorA = prefs.getString("memory_gap", "0");
	}

	/**
	 * Runs its body at most once until flagL is cleared. It closes any existing shell, then starts
	 * a new one only if root is enabled, and debugMode records whether that shell is running.
	 */
	final void initRootShell() {
		if(!flagL){
			flagL=true;
			if (shell != null) {
				shell.close();
				shell = null;
			}
			if (enableRoot) {
				shell = new RootShell(context);
				debugMode = shell.isRunning();
			} else {
				debugMode = false;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode 1 is the settings screen. resultCode 2 (restore) shows a toast, returns to
		// the menu and exits the process.
		if (requestCode == 1) {
			if (resultCode == 2) {
				Toast.makeText(context, getString(R.string.restore_ok), Toast.LENGTH_SHORT).show();
				returnToMenu();
				System.exit(0);
				return;
			} else if(resultCode==22){
				if(AppUtils.backupOrRestoreData(context, false)){
					Toast.makeText(context, getString(R.string.export_ok), Toast.LENGTH_SHORT).show();
				}
			}else if (resultCode == 4) {
				autoStart = false;
				chmodFlag = false;
				busy2 = false;
				notifyEnabled = false;
				showIcons = false;
				colorFilter = false;
				nightFilter = false;
				apkAutoScan = false;

				colorA = "0";
				interval = "0";
				MemoryWidget.setUpdateInterval(context, interval);
				SMWidget.scheduleUpdates(context, interval);
				SMWidget2.setUpdateInterval(context, interval);
				savePreferences();
				returnToMenu();
				return;
			}
			// These copies are taken before loadPreferences so that each change can be found and
			// only the matching refresh runs.
			boolean oldAutoStart = autoStart;
			boolean oldChmodFlag = chmodFlag;
			boolean oldNotificationShown = notificationShown;
			String oldInterval = interval;
			int oldSelectedPosition = selectedPosition;
			String oldDefaultCode = defaultCode;

			String oldProcessLabelMode=processLabelMode;
			String oldPackageLabelMode=packageLabelMode;
			boolean oldFullScreen= fullScreen;
			String oldBgType = bgType;
			boolean oldBoolean = hideTheSame;
			boolean oldConfirmation= confirmAction;
			boolean oldFlagP = flagP;
			boolean oldFilterFlag= filterFlag;

			String oldLicense = licenseCode;
			String oldCurrentFileName = currentFileName;
			boolean oldHideLockIcon = hideLockIcon;
			boolean oldNotifyEnabled = notifyEnabled;
			boolean oldNotifyPower = notifyPower;
			boolean oldEnableRoot = enableRoot;
			boolean oldCancelled = cancelled;
			boolean oldShowPath = showPath;
			boolean oldFullScreenOverlay = fullScreenOverlay;
			String oldColorA = colorA;
			String oldListSu = listSu;
			loadPreferences();

			AppUtils.updateScanNotification(context);

			if (oldNotificationShown != notificationShown || oldNotifyEnabled != notifyEnabled || oldNotifyPower != notifyPower) {
				updateNotification();
			}
			if (!oldInterval.equals(interval) || oldHideLockIcon != hideLockIcon) {
				MemoryWidget.setUpdateInterval(context, interval);
			}
			if (oldChmodFlag != chmodFlag) {
				MemoryWidget.refreshWidgets(context);
				SMWidget.updateWidget(context);
				SMWidget2.refreshWidget(context);
				// A change of lock_srv clears the unlocked-package set, so apps must be unlocked
				// again.
				AppState.unlockedPackages.clear();
			}
			if (oldAutoStart != autoStart || oldNotifyPower != notifyPower || !oldColorA.equals(colorA)
					|| oldFullScreenOverlay != fullScreenOverlay || oldChmodFlag != chmodFlag
					|| oldEnableRoot != enableRoot || oldNotifyEnabled != notifyEnabled) {
				// Any change that affects background behavior starts a RefreshThread on this
				// activity.
				RefreshThread s = new RefreshThread(this);
				s.start();
			}
			// Changes to full screen, background, license or list_su rebuild the whole screen
			// through returnToMenu. The return skips the lighter refreshes below.
			if (oldFullScreen != fullScreen|| !oldBgType.equals(bgType)|| !oldLicense.equals(licenseCode)) {
				returnToMenu();
				return;
			}else if(!oldListSu.equals(listSu)){
				returnToMenu();
				return;
			}

			if (oldEnableRoot != enableRoot) {
				// flagL is cleared so that initRootShell closes the old shell and honors the new
				// setting.
				flagL=false;
				initRootShell();
			}

			// The order runs from heaviest to lightest: refreshView(9) returns before
			// startLoad(9), so at most one of them runs.
			if (oldEnableRoot != enableRoot || oldBoolean != hideTheSame || !oldCurrentFileName.equals(currentFileName)|| oldFlagP != flagP) {
				refreshView(9);
				return;
			}
			if (!processLabelMode.equals(oldProcessLabelMode) || !packageLabelMode.equals(oldPackageLabelMode) || oldConfirmation != confirmAction || oldFilterFlag != filterFlag) {
				startLoad(9);
				return;
			}
			if (oldCancelled != cancelled) {
				layoutToolbar();
			}
			// Reached only when no branch above returned. The toolbar is refreshed every time, and
			// the adapter is rebuilt only for the font or position change.
			refreshToolbar(false);
			if (oldSelectedPosition != selectedPosition || !defaultCode.equals(oldDefaultCode)) {
				rebuildAdapter(true);
			}

		}else if (requestCode == 4) {
			if (resultCode == 1) {
				SmartDialTW.setupFTP(context);
				lastFtpSetup = SystemClock.elapsedRealtime();
			} else {
				SmartDialTW.setupFTP(null);
			}
		}
		// The early returns above skip this super call.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Writes the fields back under the keys loadPreferences reads. It runs when the settings
	 * screen returns result 4.
	 */
	private void savePreferences() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		int count = fileCount;
		editor.putBoolean("full_screen_overlay", fullScreenOverlay);
		editor.putBoolean("dont_move_sys_to_bottom", confirmAction);
		editor.putInt("page1_filter", appFilterProcesses);
		editor.putInt("page2_filter", appFilterServices);
		editor.putInt("page3_filter", appFilterPackages);
		editor.putInt("current_page", viewMode);
		editor.putInt("textC2", selectedPosition);
		editor.putString("memory_gap", colorA);
		editor.putString("fs", defaultCode);
		editor.putString("interval", interval);
		editor.putString("sort_m1", processLabelMode);
		editor.putString("sort_m2", packageLabelMode);
		editor.putString("sort_m3", sortCodeFolder);
		editor.putString("bg_type", bgType);
		editor.putString("verify", licenseCode);
		editor.putString("path_more", currentFileName);
		editor.putString("folder_order", defaultSortValue);
		editor.putString("fm_root", archivePassword);
		editor.putString("list_su", listSu);
		editor.putBoolean("enable_apk_auto_scan", apkAutoScan);
		editor.putBoolean("enable_color_filter", colorFilter);
		editor.putBoolean("enable_night_filter", nightFilter);
		editor.putBoolean("toolbar_show_detail", showPath);
		editor.putBoolean("enable_sleepy_service2", showIcons);
		editor.putBoolean("top_toolbar", cancelled);
		editor.putBoolean("enable_root5", enableRoot);
		editor.putBoolean("auto_app2sd", autoApp2sd);
		editor.putBoolean("status_bar_quick", notifyPower);
		editor.putBoolean("hide_lock_icon", hideLockIcon);
		editor.putBoolean("scroll_hint", hintFlag);
		editor.putBoolean("super_launcher", notifyEnabled);
		editor.putBoolean("without_ext", filterFlag);
		editor.putBoolean("show_hiden_file", flagP);
		editor.putBoolean("memory_lock", memoryLock);
		editor.putBoolean("auto_relock", autoRelock);
		editor.putBoolean("auto_protect", autoProtect);
		editor.putBoolean("lock_srv", chmodFlag);
		editor.putBoolean("nolaunchAP", noLaunchApp);
		editor.putBoolean("hide_the_same", hideTheSame);
		editor.putBoolean("full_screen", fullScreen);
		editor.putBoolean("anim_on", animOn);
		editor.putBoolean("give_a_hint", giveHint);
		editor.putBoolean("kill_sys", includeSystemApps);
		editor.putBoolean("status_bar", notificationShown);
		editor.putBoolean("auto_start", autoStart);
		editor.putBoolean("auto_rotation", autoRotation);
		// commit writes to storage synchronously before it returns, unlike apply.
		editor.commit();
	}

}
