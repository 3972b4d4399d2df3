/*
 * An Android activity that lists running processes, running services, installed packages and
 * files, and can kill apps, measure and delete files and report disk usage. startLoad sets busy,
 * arranges the toolbar, action button and scroll view for the current viewMode, then hands off to
 * a maximum-priority worker thread. The static loaders fill appAdapter.items from PackageManager
 * and ActivityManager data, filtered by system flag and search text, and stop early when
 * cancelled2 is set. In debugMode the static root shell runs busybox commands for deleting and for
 * df.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;
import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Members used here but declared elsewhere in this class:
//   private void refreshToolbar(boolean zipMode)
//   final int firstSelectedIndex()
public class TaskManager extends Activity {
	private ApkFilenameFilter fileFilter;
	/**
	 * Static, so one shell is shared by every instance; deleteFile and getDiskUsage use it only
	 * when debugMode is true.
	 */
	public static RootShell shell;
	public static boolean debugMode = false;
	/**
	 * Selects the screen layout in startLoad: 1 to 3 show only the toolbar, 4 also shows the
	 * action button, and 5 is the path-based browser with the scroll view.
	 */
	public static int viewMode = 1;
	/**
	 * maxDepth limits scanFiles recursion; levels above it are skipped.
	 */
	int sdkVersion, selectedIndex = 0, displayMode2, maxDepth = 3;
	/**
	 * Counter array filled by measureSize; its layout is given above that method.
	 */
	long[] fileTimes;
	long elapsedTime, bytesFree;
	double fileLength;
	final Handler handler = new MessageHandler(this);
	/**
	 * busy blocks both startLoad and killTask while a load runs; cancelled2 is polled by the scan
	 * and load loops so they can stop early.
	 */
	boolean loading, enableRoot, canUninstall, busy = false, cancelled2 = false;
	String currentPath, currentFileName = "", dataDir, searchText;
	File[] fileList2;
	TaskInfo[] cachedEntries;
	Activity context = this;
	TaskListAdapter2 appAdapter;
	android.widget.a_2 listView;
	ProgressDialog progressDialog = null, installDialog = null;
	LinearLayout toolbar;
	ImageButton actionButton;
	HorizontalScrollView scrollView;
	PackageManager packageManager;
	ActivityManager activityManager;
	/**
	 * fileList, appList and backupList are tested with contains(packageName) to flag each item;
	 * foundFiles receives scanFiles results and must be non-null before a scan.
	 */
	List fileList = new ArrayList(), appList = new ArrayList(), backupList = new ArrayList(), foundFiles;
	/**
	 * Keyed by pid and rebuilt by loadCpuMemStats before each process or service load.
	 */
	HashMap pidCpuMap, pidMemMap, dateMap;

	/**
	 * Ignored while busy or before the adapter exists; position indexes appAdapter.items, and a
	 * bad index is swallowed by the catch.
	 */
	static void killTask(TaskManager manager, int position) {
		if (manager.busy) return;
		if (manager.appAdapter == null) return;
		try {
			TaskItem t = (TaskItem) manager.appAdapter.items.get(position);
			if (t.packageName.equals("gpc.myweb.hinet.net.TaskManager")) {
				// Killing this app itself needs a confirmation first
				AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
				builder.setMessage(manager.context.getString(R.string.kill_myself))
				.setPositiveButton(manager.getString(R.string.ok), new KillSelfConfirmListener(manager))
				.setNegativeButton(manager.getString(R.string.cancel), new KillSelfCancelListener(manager));
				builder.show();
			} else {
				// Other packages are stopped at once; on SDK 8 and above a second kill call on the
				// same package follows.
				manager.activityManager.restartPackage(t.packageName);
				if (manager.sdkVersion >= 8) new DeviceLockRemove().KillPro(manager.activityManager, t.packageName);
			}
		} catch (Exception ex) {}
	}

	final void updateFastScroll() {
		// On SDK 14 and above, fast scroll is turned off for non-tablets; otherwise it matters
		// only in viewMode 5, where it is off while an item is selected.
		if (sdkVersion >= 14 && new PSS().isTablet(context) == false) listView.setFastScrollEnabled(false);
		else if (listView != null) {
			if (viewMode == 5) {
				if (firstSelectedIndex() != -1) listView.setFastScrollEnabled(false);
				else listView.setFastScrollEnabled(true);
			}
		}
	}

///////////////////////////////////////////////////////////////////////////////////////////////
	final void startLoad(int method) {
		if (busy) return;
		// Set before the UI work so a second call returns at the guard above until the load clears
		// it.
		busy = true;
		loading = false;
		switch (viewMode) {
		case 1:
		case 2:
		case 3:
			actionButton.setVisibility(View.GONE);
			toolbar.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			break;
		case 4:
			actionButton.setVisibility(View.VISIBLE);
			toolbar.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			break;
		case 5:
			// Paths containing the <ZIP> marker switch the toolbar into its archive mode.
			if (currentPath != null && currentPath.indexOf("<ZIP>") >= 0) refreshToolbar(true);
			else refreshToolbar(false);
			actionButton.setVisibility(View.GONE);
			toolbar.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			scrollView.setBackgroundResource(R.drawable.icon_highlight_rectangle);
			break;
		}
		if (!loading) setProgressBarIndeterminateVisibility(true);
		else if (viewMode == 4) {
			installDialog = ProgressDialog.show(context, getString(R.string.sd_application),
			String.valueOf(getString(R.string.scan)) + "\n" + dataDir + File.separator + currentFileName, true, false);
			installDialog.setOnKeyListener(TaskHelper.backKeyListener);
		} else if (viewMode == 5) {
			installDialog = ProgressDialog.show(context, getString(R.string.sd_application),
			String.valueOf(getString(R.string.scan)) + "\n" + currentPath, true, false);
			installDialog.setOnKeyListener(TaskHelper.backKeyListener);
		}
		// Method 49, or displayMode2 of 0, hides the toolbar and the title-bar spinner again
		// before the thread starts.
		if (method == 49 || displayMode2 == 0) {
			toolbar.setVisibility(View.GONE);
			setProgressBarIndeterminateVisibility(false);
		}
		// The worker receives this activity and the method code, so it can reach all shared
		// fields.
		Thread thread = new TaskRunThread(this, method);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}

	final boolean checkListsChanged() {
		// The boolean comes straight from the save; the monitor flag is raised either way so it
		// reloads the lists.
		boolean flag = TaskHelper.saveBlackWhiteLists(fileList, appList);
		ForegroundAppMonitor.refreshRequested = true;
		return flag;
	}

	private void scanFiles(String path, int level) {
		// Level grows by one per directory, so starting at 0 with maxDepth 3 visits four directory
		// levels; only entries passing fileFilter are returned.
		if (path == null || level > maxDepth) return;
		File[] children = new File(path).listFiles(fileFilter);
		if (children != null) {
			for (File child : children) {
				String childPath = child.getAbsolutePath();
				if (child.isDirectory())
					scanFiles(childPath, level + 1);
				else foundFiles.add(childPath);
				// Returning here ends only the current level, but each parent loop checks the same
				// flag after its recursive call, so the whole walk unwinds.
				if (cancelled2) return;
			}
		}
	}

	// fileTimes[0]: total bytes, fileTimes[1]: folder count, fileTimes[2]: entry count
	private void measureSize(File f) {
		try {
			// Missing files add nothing to any counter.
			if (f.exists() == false) return;
			else {
				if (f.isDirectory() == false) {
					fileTimes[0] += f.length();
					fileTimes[2]++;
				} else {
					// The measured root directory counts as one folder, but only when no folder
					// has been counted yet.
					if (fileTimes[1] == 0) fileTimes[1] = 1;
					File[] files = f.listFiles();
					if (files != null) {
						for (int j = 0; j < files.length; j++) {
							if (files[j].isDirectory()) {
								fileTimes[1]++;
								measureSize(files[j]);
							} else fileTimes[0] += files[j].length();
							// Every child entry, file or folder, adds to the entry count. Example:
							// a folder with two files and one subfolder holding one file gives
							// folders 2, entries 4, and bytes equal to the three file lengths.
							fileTimes[2]++;
						}//for j
					}//if files
				}
			}
		} catch (Exception ex) {}
	}

	private void measureFiles(File[] files) {
		// Kept in a field because FileListThread reads the files from this activity.
		fileList2 = files;
		// The dialog is not cancelable and routes key presses to the shared back-key listener.
		installDialog = ProgressDialog.show(context, getString(R.string.cal1), getString(R.string.cal2), true, false);
		installDialog.setOnKeyListener(TaskHelper.backKeyListener);
		installDialog.show();
		new FileListThread(this).start();
	}

	private boolean deleteFile(File f) {
		if (debugMode) {
			String[] res = { f.getAbsolutePath() };
			// In debugMode the path goes to busybox rm -r through the root shell in one call,
			// whether it is a file or a folder.
			shell.runCommandWithArgs(String.valueOf(RootShell.busyboxPath) + " rm -r", res);
		} else if (!f.isDirectory()) {
			try {
				f.delete();
			} catch (Exception ex) {}
		} else {
			if (f.exists()) {
			/* Directory exists; empty the contents */
				File[] children = f.listFiles();
				if (children != null) {
					for (int i = 0; i < children.length; i++) {
					/* If current entry is a directory */
						if (children[i].isDirectory()) {
						/* Recursively call this method to delete the entries */
							deleteFile(children[i]);
						} else {
						/* Current entry is not a directory, just delete it */
							try {
								children[i].delete();
							} catch (Exception ex) {}
						}
					}//end for
				}
			}
		//delete(): Deletes the file or directory denoted by this abstract pathname. If this pathname denotes a directory,
		//then the directory must be empty in order to be deleted.
			f.delete();
		}//else is directory
		// Returns true in every branch, so callers cannot tell from it whether anything was
		// removed.
		return true;
	}

	private void startPackageLoad() {
		Thread runadapter = new ProtectedListThread(this);
		runadapter.start();
	}

	private void startProcessLoad() {
		Thread runadapter = new InstalledAppScanThread(this);
		runadapter.start();
	}

	/**
	 * Fills display details on demand for an item; a null item or any lookup failure returns the
	 * item unchanged.
	 */
	private TaskItem loadAppInfo(String pkgName, TaskItem t) {
		try {
			if (t != null) {
				PackageInfo info = packageManager.getPackageInfo(pkgName, 0);
				ApplicationInfo app = info.applicationInfo;
				t.icon = packageManager.getApplicationIcon(app);
				// In debugMode the component enabled state is stored in category.
				if (debugMode) t.category = packageManager.getApplicationEnabledSetting(pkgName);
				if (viewMode == 3) {
					if (sdkVersion >= 8) {
						Location sdCard = new Location();
						t.order = sdCard.get(info);
					}
					t.note = info.versionName;
					// Labels are resolved here only when the label mode is not "4"; in mode "4"
					// the loaders resolve them during the scan.
					if (!packageLabelMode.equals("4")) {
						t.pkgName = packageManager.getApplicationLabel(app).toString();
						t.label = t.pkgName;
					}
				} else if (viewMode == 1 && !processLabelMode.equals("4")) {
					t.pkgName = packageManager.getApplicationLabel(app).toString();
					t.label = t.pkgName;
				}
			}
		} catch (Exception ex) {}
		return t;
	}

	static void loadInstalledPackages(TaskManager manager) {
		manager.cancelled2 = false;
		// Searching forces every label to be resolved now, because the match tests the label text.
		boolean searching = manager.searchText != null && manager.searchText.length() > 0;
		List<PackageInfo> packages = manager.packageManager.getInstalledPackages(0);
		// countB holds the total before filtering, not the number of items added.
		manager.countB = packages.size();
		for (int i = 0; i < packages.size() && !manager.cancelled2; i++) {
			try {
				TaskItem t = new TaskItem();
				ApplicationInfo app = packages.get(i).applicationInfo;
				// 0: user app, 1: system app, 2: updated system app
				t.systemFlag = app.flags & ApplicationInfo.FLAG_SYSTEM;
				if ((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) t.systemFlag = 2;
				// Filter 1 keeps only system and updated system apps, filter 2 keeps only user
				// apps, and any other value keeps all.
				if ((manager.appFilterPackages != 1 || t.systemFlag != 0) && (manager.appFilterPackages != 2 || t.systemFlag == 0)) {
					File apk = new File(app.sourceDir);
					t.packageName = packages.get(i).packageName;
					t.inFileList = manager.fileList.contains(t.packageName);
					t.inBackupList = manager.backupList.contains(t.packageName);
					t.inAppList = manager.appList.contains(t.packageName);
					// primaryStat and secondaryStat hold the APK file's modification time and its
					// size in bytes.
					t.primaryStat = apk.lastModified();
					t.secondaryStat = apk.length();
					t.importance = 888;
					// Nonzero when the app is installed on external storage.
					t.onSdCard = app.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE;
					t.label = t.packageName;
					if (searching) {
						t.pkgName = manager.packageManager.getApplicationLabel(app).toString();
						t.label = t.pkgName;
						// Case-insensitive substring test over the label joined to the package
						// name, so "cam" matches a label "Camera".
						if ((t.label.toLowerCase() + t.packageName.toLowerCase()).indexOf(manager.searchText.toLowerCase()) >= 0)
							manager.appAdapter.items.add(t);
					} else {
						if (manager.packageLabelMode.equals("4")) {
							t.pkgName = manager.packageManager.getApplicationLabel(app).toString();
							t.label = t.pkgName;
						}
						manager.appAdapter.items.add(t);
					}
				}
			} catch (Exception ex) {}
		}
		// Reset again so a cancel stops only this run and leaves no flag for the next load.
		manager.cancelled2 = false;
	}

	// Fills the per-pid maps from lines of "pid,cpu,memory,time"
	private void loadCpuMemStats() {
		try {
			pidCpuMap = new HashMap();
			pidMemMap = new HashMap();
			dateMap = new HashMap();
			// Lines are split on newlines and each line on commas; lines with fewer than four
			// fields are skipped, and a number parse error ends the parse, leaving the maps partly
			// filled.
			String[] data = SmartDialTW.getCpuMem(250).split("\n");
			if (data != null) {
				int pid = 0;
				int cpu = 0;
				long mem = 0;
				long when = 0;
				for (String thread : data) {
					String[] token = thread.split(",");
					if (token.length >= 4) {
						pid = Integer.valueOf(token[0]);
						cpu = Integer.valueOf(token[1]);
						mem = Long.valueOf(token[2]);
						when = Long.valueOf(token[3]);
						// Keys and values are autoboxed Integer and Long, which the loaders cast
						// back when reading.
						pidCpuMap.put(pid, cpu);
						pidMemMap.put(pid, mem);
						dateMap.put(pid, when);
					}
				}//for data
			}//if data
		} catch (Exception ex) {}
	}

	static void loadRunningProcesses(TaskManager manager) {
		List<ActivityManager.RunningAppProcessInfo> processes = manager.activityManager.getRunningAppProcesses();
		// The pid maps must be rebuilt before the loop below reads them.
		manager.loadCpuMemStats();
		manager.countB = processes.size();
		manager.cancelled2 = false;
		for (int i = 0; i < processes.size() && !manager.cancelled2; i++) {
			ActivityManager.RunningAppProcessInfo info = processes.get(i);
			if (info.pid > 0) {
				int pid = info.pid;
				boolean searching = manager.searchText != null && manager.searchText.length() > 0;
				// A process hosting several packages yields one item per package, all sharing the
				// same pid and stats.
				for (int j = 0; j < info.pkgList.length; j++) {
					TaskItem t = new TaskItem();
					t.packageName = info.pkgList[j];
					try {
						ApplicationInfo app = manager.packageManager.getApplicationInfo(info.pkgList[j], 0);
						// The label is the package name unless label mode "4" is set or a search
						// is running, which need the real app label.
						if (!manager.processLabelMode.equals("4") && !searching) t.label = t.packageName;
						else t.label = (String) manager.packageManager.getApplicationLabel(app);
						t.systemFlag = app.flags & ApplicationInfo.FLAG_SYSTEM;
						if ((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) t.systemFlag = 2;
					} catch (Exception ex) {
						// Packages that PackageManager cannot resolve fall back to the process
						// name as label.
						t.label = info.processName;
					}
					if ((manager.appFilterProcesses != 1 || t.systemFlag != 0) && (manager.appFilterProcesses != 2 || t.systemFlag == 0)) {
						t.pkgName = info.processName;
						t.importance = info.importance;
						t.pid = pid;
						// Memory from the stats map is divided by 1024, so 2048000 becomes 2000.
						t.primaryStat = (Long) manager.pidMemMap.get(pid) / 1024L;
						t.secondaryStat = (Long) manager.dateMap.get(pid);
						t.cpuUsage = ((Integer) manager.pidCpuMap.get(pid)).intValue();
						t.inFileList = manager.fileList.contains(t.packageName);
						if (searching) {
							if ((t.label.toLowerCase() + t.packageName.toLowerCase()).indexOf(manager.searchText.toLowerCase()) >= 0)
								manager.appAdapter.items.add(t);
						} else manager.appAdapter.items.add(t);
					}
				}//for j
			}
		}
		manager.cancelled2 = false;
	}

	static void loadRunningServices(TaskManager manager) {
		// Asks for at most 255 running services.
		List<ActivityManager.RunningServiceInfo> services = manager.activityManager.getRunningServices(255);
		manager.loadCpuMemStats();
		manager.cancelled2 = false;
		manager.countB = services.size();
		for (int i = 0; i < services.size() && !manager.cancelled2; i++) {
			ActivityManager.RunningServiceInfo info = services.get(i);
			if (info.pid > 0) {
				int pid = info.pid;
				TaskItem t = new TaskItem();
				t.pkgName = info.service.getClassName();
				// Service items carry the fixed importance 587; package items use 888.
				t.importance = 587;
				t.pid = pid;
				t.packageName = info.service.getPackageName();
				t.primaryStat = (Long) manager.pidMemMap.get(pid) / 1024L;
				t.secondaryStat = (Long) manager.dateMap.get(pid);
				t.cpuUsage = ((Integer) manager.pidCpuMap.get(pid)).intValue();
				// Dots are removed from the short class name, so ".SyncService" becomes
				// "SyncService".
				t.label = info.service.getShortClassName().replace(".", "");
				try {
					ApplicationInfo app = manager.packageManager.getApplicationInfo(t.packageName, 0);
					t.icon = manager.packageManager.getApplicationIcon(app);
					t.systemFlag = app.flags & ApplicationInfo.FLAG_SYSTEM;
					if ((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) t.systemFlag = 2;
				} catch (Exception ex) {}
				if ((manager.appFilterServices != 1 || t.systemFlag != 0) && (manager.appFilterServices != 2 || t.systemFlag == 0)) {
					t.inFileList = manager.fileList.contains(t.packageName);
					if (manager.searchText != null && manager.searchText.length() > 0) {
						if ((t.label.toLowerCase() + t.packageName.toLowerCase()).indexOf(manager.searchText.toLowerCase()) >= 0)
							manager.appAdapter.items.add(t);
					} else manager.appAdapter.items.add(t);
				}
			} else manager.countB--;
		}
		manager.cancelled2 = false;
	}

	private String getDiskUsage() {
		String diskUsage = null;
		try {
			// Runs only with the root shell and a real folder; the <ZIP>, <BACKUP> and <SEARCH>
			// pseudo-paths return null.
			if (debugMode && currentPath != null) {
				if (currentPath.indexOf("<ZIP>") >= 0 ||
					currentPath.indexOf("<BACKUP>") >= 0 ||
					currentPath.indexOf("<SEARCH>") >= 0) return diskUsage;
				String[] res = { currentPath };
				shell.runCommandWithArgs(String.valueOf(RootShell.busyboxPath) + " df", res);
				String[] output = shell.getOutputLines();
				if (output != null && output.length > 0) {
					if (output[0].contains("Filesystem") && output.length >= 2) {
						// Whitespace runs become '&' before splitting, so six tokens means
						// filesystem, total, used, free, percent and mount, all in K.
						String[] token = output[1].replaceAll("\\s+", "&").split("&");
						if (token.length == 6) {
							double[] res2 = { Double.valueOf(token[1]) / 1024, Double.valueOf(token[2]) / 1024, Double.valueOf(token[3]) / 1024 };
							// ratioG stores free space in K as total minus used, not divided by
							// 1024.
							ratioG = Double.valueOf(token[1]) - Double.valueOf(token[2]);//Free
							NumberFormat formatter = new DecimalFormat("##.0");
				// Example: total 1048576, used 524288, free 524288 gives "Total:1024.0M
				// Used:512.0M Free:512.0M(50%)".
				diskUsage = "Total:"+formatter.format(res2[0])+"M Used:"+formatter.format(res2[1])+"M Free:"+formatter.format(res2[2])+
							"M("+(int)((res2[2]/res2[0])*100)+"%)";
							return diskUsage;
						} else if (output.length > 2) {
							// When a long filesystem name takes a line alone, its numbers sit on
							// the third line; the leading whitespace gives an empty first token,
							// so the indices stay the same.
							token = output[2].replaceAll("\\s+", "&").split("&");
							if (token.length == 6) {
								double[] res2 = { Double.valueOf(token[1]) / 1024, Double.valueOf(token[2]) / 1024, Double.valueOf(token[3]) / 1024 };
								ratioG = Double.valueOf(token[1]) - Double.valueOf(token[2]);//Free
								NumberFormat formatter = new DecimalFormat("##.0");
								diskUsage = "Total:"+formatter.format(res2[0])+"M Used:"+formatter.format(res2[1])+"M Free:"+formatter.format(res2[2])+
							"M("+(int)((res2[2]/res2[0])*100)+"%)";
								return diskUsage;
							}
						}
					} else {
						try {
							// Output without a header is read as "name: <n>K total, <n>K used,
							// <n>K available", and each number is the text before "K ".
							String[] token = output[0].substring(output[0].indexOf(": ")+2).split(", ");
							if (token.length == 3) {
							double[] res2 = { Double.valueOf(token[0].substring(0, token[0].indexOf("K ")))/1024,
											  Double.valueOf(token[1].substring(0, token[1].indexOf("K ")))/1024,
											  Double.valueOf(token[2].substring(0, token[2].indexOf("K ")))/1024 };
							ratioG = Double.valueOf(token[0].substring(0, token[0].indexOf("K "))) - Double.valueOf(token[1].substring(0, token[1].indexOf("K "))); //Free
							NumberFormat formatter = new DecimalFormat("##.0");
							diskUsage = "Total:"+formatter.format(res2[0])+"M Used:"+formatter.format(res2[1])+"M Free:"+formatter.format(res2[2])+
							"M("+(int)((res2[2]/res2[0])*100)+"%)";
							}
						} catch (Exception ex) {}
					}
				}//end if output
			}
		} catch (Exception ex) {ex.printStackTrace();}
		return diskUsage;
	}
/////////////////
	int appFilterPackages = 0, appFilterServices = 0, appFilterProcesses = 0;
	/**
	 * countB is the item total the loaders set from the size of the list they fetched.
	 */
	int bufferSize = 512000, countB = 0;
	/**
	 * ratioG is written by getDiskUsage as free space in K.
	 */
	double downloadedBytes = 0.0, sizeInMb = 0.0, bytesDone2 = 0.0, ratioG = 0.0;
	/**
	 * Label mode "4" means loaders resolve app labels during the scan; other values defer it to
	 * loadAppInfo.
	 */
	String currentDir = "", lastPath = "", clipboardPath = "", lastError = "", downloadSpeed = "", errorMessage = "", processLabelMode = "2", packageLabelMode = "1";
	EmptyMarker currentItem = null;
	TaskWorker worker = null;
	org.a.a.a.a.c ftpClient = null;
	
}
