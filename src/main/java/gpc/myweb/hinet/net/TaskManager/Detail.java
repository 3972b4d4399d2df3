/*
 * Shows the details of one installed package or of an APK file, and offers actions on it such as
 * uninstalling, installing, saving the APK, opening its settings and starting its components.
 * onCreate reads display preferences, takes the package name from the "pkg" extra or from the
 * archive given as intent data, binds the buttons and registers a receiver for package added and
 * removed broadcasts. onResume, which configuration changes also call, reloads the info rows
 * through loadPackageInfo while orientationMode is 1. One list view serves every screen, and each
 * screen refills it by setting a new TaskListAdapter: info rows, component names with parallel
 * type codes, or requested permissions. The static helpers take the activity as an argument and
 * work on its fields, and several of them check dialogShowing so they never open a second dialog.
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
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Detail extends Activity {
	String fontSize = "18";
	String backgroundType = "1";

	/**
	 * Compared with Configuration.ORIENTATION_PORTRAIT (1) and ORIENTATION_LANDSCAPE (2) in
	 * onResume. The value 1 makes each resume reload the info rows, and the value 2 lets a list
	 * tap start a component.
	 */
	int orientationMode = 1;
	boolean autoRotation = false;
	boolean fullScreen = false;
	Calendar installDate = Calendar.getInstance();
	ProgressDialog progressDialog;
	int textColor = Color.WHITE;
	int sdkLevel, screenWidth, screenHeight, themeMode, app2sdFlags;
	PackageManager packageManager;
	ApplicationInfo appInfo;
	PackageInfo packageInfo;
	String[] androidVersionNames;
	Context context = this;
	ListView listView;
	/**
	 * apkPath is set only when the intent carries a data URI. When it is non-null, loadPackageInfo
	 * shows the second save button and can read the archive when the package is not installed.
	 */
	String packageName, apkPath = null, appLabel, dataDirPath, storagePath;
	String sourceDir = "";
	/**
	 * dialogShowing is set before a dialog is built and is not cleared in this class, so until
	 * something clears it, later confirm, save-as and uninstall requests do nothing. sizeQueried
	 * stops the reflective size query from running again before results arrive.
	 */
	boolean dialogShowing = false, sizeQueried = false, silentInstall;
	/**
	 * Holds three values in KB: index 0 is code, 1 is cache and 2 is data. While it is null,
	 * loadPackageInfo starts a size query instead of adding the size rows.
	 */
	long[] cacheSizes;
	TaskListAdapter componentAdapter;

	DecimalFormat sizeFormat = new DecimalFormat("0.00");

	Button btnPermissions, btnLaunch, btnUninstall, btnOpenSettings,
			btnForceStop, btnDisableApp, btnClearData, btnClearCache,
			btnActivities, btnSaveApk, btnSaveApk2, btnMoveToSdCard, btnShare;
	LinearLayout morePanel;
	ProgressDialog progressDialog2 = null;

	final Handler handler = new DetailMessageHandler(this);

	private BroadcastReceiver packageReceiver = new DetailRefreshReceiver(this);

	@Override
	public void onConfigurationChanged(Configuration config) {
		// Reuses the resume logic so the screen size, the rotation mode and, in mode 1, the info
		// rows are refreshed after a rotation or other configuration change.
		onResume();
		super.onConfigurationChanged(config);
	}

	/**
	 * Lists the activities, services, receivers and providers of the package.
	 */
	static void showComponents(Detail detail) {
		// A new adapter replaces the info rows. Each component adds one entry to types and one to
		// items, so both lists stay index-aligned and startComponent and createShortcut can read
		// both with the same position. The codes are 1 activity, 2 service, 3 receiver and 4
		// provider.
		detail.componentAdapter = new TaskListAdapter(detail, detail.context);
		ActivityInfo[] activities = detail.packageInfo.activities;
		ServiceInfo[] services = detail.packageInfo.services;
		ActivityInfo[] receivers = detail.packageInfo.receivers;
		ProviderInfo[] providers = detail.packageInfo.providers;
		detail.componentAdapter.items = new ArrayList<String>();
		// Arrays come back null when the package declares no component of that kind, and null
		// entries are skipped, so neither case adds a row.
		if (activities != null) {
			for (ActivityInfo activity : activities) {
				if (activity != null) {
					detail.componentAdapter.types.add(1);
					detail.componentAdapter.items.add(activity.name.toString());
				}
			}
		}
		if (services != null) {
			for (ServiceInfo service : services) {
				if (service != null) {
					detail.componentAdapter.items.add(service.name.toString());
					detail.componentAdapter.types.add(2);
				}
			}
		}
		if (receivers != null) {
			for (ActivityInfo receiver : receivers) {
				if (receiver != null) {
					detail.componentAdapter.types.add(3);
					detail.componentAdapter.items.add(receiver.name.toString());
				}
			}
		}
		if (providers != null) {
			for (ProviderInfo provider : providers) {
				if (provider != null) {
					detail.componentAdapter.types.add(4);
					detail.componentAdapter.items.add(provider.name.toString());
				}
			}
		}
		detail.listView.setAdapter(detail.componentAdapter);
	}

	static void confirmWipeData(Detail detail) {
		// The guard flag is set before the dialog is built, so a quick second tap cannot stack
		// another confirmation. The dialog can't be cancelled and relies on the shared back-key
		// listener.
		if (!detail.dialogShowing) {
			detail.dialogShowing = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(detail);
			builder.setMessage(detail.packageName + "\n"
					+ detail.getString(R.string.wipe_data_confirm));
			builder.setCancelable(false);
			builder.setOnKeyListener(AppUtils.backKeyListener);
			builder.setPositiveButton(detail.getString(R.string.ok),
					new WipeDataDialogListener(detail));
			builder.setNegativeButton(detail.getString(R.string.cancel),
					new DetailDismissDialogListener(detail));
			builder.show();
		}
	}

	/**
	 * Opens the settings screen for a package.
	 */
	public static void openAppSettings(Context context, int sdkLevel,
			String packageName) {
		// Level 9 added ACTION_APPLICATION_DETAILS_SETTINGS. The package goes both into the two
		// extras read by the settings app and into the data URI, and if no activity matches, the
		// exception is ignored.
		if (sdkLevel >= 9) {
			try {
				Intent intent = new Intent(
						Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setClassName("com.android.settings",
						"com.android.settings.applications.InstalledAppDetails");
				intent.putExtra("pkg", packageName);
				intent.putExtra("com.android.settings.ApplicationPkgName",
						packageName);
				intent.setData(Uri.parse(packageName));
				context.startActivity(intent);
			} catch (Exception e) {
			}
		}

		// Legacy settings screen
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		try {
			intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			intent.putExtra("pkg", packageName);
			intent.putExtra("com.android.settings.ApplicationPkgName",
					packageName);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the part of a dotted name after its last dot.
	 */
	static String lastSegment(String string) {
		// For "pkg.app.Main" the loop first cuts the text to "app.Main", whose tail after its
		// first dot, "Main", has no dot, so it stops. The final cut returns "Main". With no dot at
		// all, indexOf gives -1, the substring starts at 0 and the whole string is returned.
		if (string == null) {
			return null;
		}
		while (string.substring(string.indexOf(".") + 1).indexOf(".") >= 0) {
			string = string.substring(string.indexOf(".") + 1);
		}
		string = string.substring(string.indexOf(".") + 1);
		return string;
	}

	static void createShortcut(Detail detail, int position) {
		ApplicationInfo applicationInfo = detail.packageInfo.applicationInfo;
		Intent shortcutIntent = new Intent();
		// The component class name comes from the adapter row, so this is only meaningful while
		// the components list is showing.
		shortcutIntent.setClassName(detail.packageName,
				detail.componentAdapter.items.get(position));
		shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Drawable icon;
		// If the package can't be found the shortcut gets no icon. An icon that is not a
		// BitmapDrawable also results in a null icon extra, because only bitmaps can be sent.
		try {
			icon = detail.packageManager
					.getApplicationIcon(detail.packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			icon = null;
		}
		Intent installIntent = new Intent();
		installIntent.putExtra("android.intent.extra.shortcut.INTENT",
				shortcutIntent);
		installIntent.putExtra("android.intent.extra.shortcut.NAME",
				lastSegment(detail.componentAdapter.items.get(position)));
		installIntent.putExtra("android.intent.extra.shortcut.ICON",
				icon instanceof BitmapDrawable ? ((BitmapDrawable) icon).getBitmap() : null);
		// The launcher broadcast receives the launch intent, a label made from the last segment of
		// the class name, and the icon bitmap.
		installIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		detail.getBaseContext().sendBroadcast(installIntent);
	}

	final void loadPackageInfo() {
		// Starts every load with a fresh, empty adapter and hides the second save button, which is
		// shown again only when an archive path exists or the package lookup fails.
		componentAdapter = new TaskListAdapter(this, context);
		componentAdapter.items = new ArrayList<String>();
		btnSaveApk2.setVisibility(View.GONE);
		boolean showError = false;
		try {
			// If the package is not installed, this throws. The catch below hides the
			// installed-only controls and sets showError, which makes the second block read the
			// archive file at apkPath instead.
			appInfo = packageManager.getApplicationInfo(packageName, 0);
			packageInfo = packageManager.getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS
							| PackageManager.GET_SERVICES
							| PackageManager.GET_PROVIDERS
							| PackageManager.GET_PERMISSIONS);
			morePanel.setVisibility(View.VISIBLE);
			// In debug mode the clear-data and save buttons appear, and the move-to-SD button
			// needs level 8 or higher. Otherwise all three are hidden.
			if (TaskManager.debugMode) {
				btnClearData.setVisibility(View.VISIBLE);
				if (sdkLevel >= 8) {
					btnMoveToSdCard.setVisibility(View.VISIBLE);
				}
				btnSaveApk.setVisibility(View.VISIBLE);
			} else {
				btnClearData.setVisibility(View.GONE);
				btnMoveToSdCard.setVisibility(View.GONE);
				btnSaveApk.setVisibility(View.GONE);
			}
			if (apkPath != null) {
				btnSaveApk2.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			morePanel.setVisibility(View.GONE);
			btnClearData.setVisibility(View.GONE);
			btnMoveToSdCard.setVisibility(View.GONE);
			btnSaveApk.setVisibility(View.GONE);
			btnSaveApk2.setVisibility(View.VISIBLE);
			showError = true;
		}
		try {
			if (showError == false) {
				ApplicationInfo app = packageInfo.applicationInfo;
				sourceDir = app.sourceDir;
				File file = new File(app.sourceDir);
				// The install date shown later is the last-modified time of the APK file at
				// sourceDir.
				installDate.setTimeInMillis(file.lastModified());
				int system = (app.flags & ApplicationInfo.FLAG_SYSTEM);
				if ((app.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
					btnDisableApp.setVisibility(View.GONE);
				}
				app2sdFlags = app.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE;
				boolean isBootCompleted = false;
				// The app counts as starting at boot if any receiver registered for
				// ACTION_BOOT_COMPLETED belongs to this package. The loop stops at the first
				// match.
				List<ResolveInfo> resolveInfos = packageManager
						.queryBroadcastReceivers(new Intent(
								Intent.ACTION_BOOT_COMPLETED), 0);
				for (ResolveInfo resolveInfo : resolveInfos) {
					if (resolveInfo.activityInfo.packageName
							.equals(packageName)) {
						isBootCompleted = true;
						break;
					}
				}
				appLabel = app.loadLabel(packageManager).toString();
				componentAdapter.items.add(appLabel);
				componentAdapter.items.add(getString(R.string.apk_size) + " "
						+ (file.length() / 1024L) + "KB");
				if (sdkLevel >= 8) {
					Location location = new Location();
					int locationInt = location.get(packageInfo);
					// Only the location codes -1 to 2 add an APP2SD row. Any other value adds
					// nothing.
					switch (locationInt) {
					case -1:
						componentAdapter.items.add("APP2SD: "
								+ getString(R.string.sdcard0));
						break;
					case 0:
						componentAdapter.items.add("APP2SD: "
								+ getString(R.string.sdcard3));
						break;
					case 1:
						componentAdapter.items.add("APP2SD: "
								+ getString(R.string.sdcard2));
						break;
					case 2:
						componentAdapter.items.add("APP2SD: "
								+ getString(R.string.sdcard1));
						break;
					}
				}
				if (app2sdFlags > 0) {
					componentAdapter.items.add(getString(R.string.is_app2sd)
							+ " " + getString(R.string.yes));
				} else {
					componentAdapter.items.add(getString(R.string.is_app2sd)
							+ " " + getString(R.string.no));
				}
				componentAdapter.items.add(getString(R.string.vc) + " "
						+ packageInfo.versionCode);
				componentAdapter.items.add(getString(R.string.vn) + " "
						+ packageInfo.versionName);
				if (sdkLevel > 3) {
					componentAdapter.items
							.add(getString(R.string.min_sdk)
									+ " "
									+ androidVersionNames[new PSS()
											.getLevel(app)]);
				}
				componentAdapter.items.add(getString(R.string.install_date)
						+ " " + installDate.getTime().toLocaleString());
				if (system > 0) {
					componentAdapter.items.add(getString(R.string.is_system)
							+ " " + getString(R.string.yes));
					btnUninstall.setVisibility(View.VISIBLE);
				} else {
					componentAdapter.items.add(getString(R.string.is_system)
							+ " " + getString(R.string.no));
					btnUninstall.setVisibility(View.VISIBLE);
				}
				if (isBootCompleted) {
					componentAdapter.items.add(getString(R.string.is_boot) + " "
							+ getString(R.string.yes));
				} else {
					componentAdapter.items.add(getString(R.string.is_boot) + " "
							+ getString(R.string.no));
				}
				componentAdapter.items.add(getString(R.string.source_path) + " "
						+ app.sourceDir);
				componentAdapter.items.add(getString(R.string.data_path) + " "
						+ app.dataDir);
				dataDirPath = app.dataDir;
				// Once sizes are known they are added as rows. Otherwise a single query is
				// started, and the next load shows the sizes.
				if (cacheSizes != null) {
					componentAdapter.items.add(getString(R.string.code) + " "
							+ cacheSizes[0] + "KB");
					componentAdapter.items.add(getString(R.string.cache) + " "
							+ cacheSizes[1] + "KB");
					componentAdapter.items.add(getString(R.string.data) + " "
							+ cacheSizes[2] + "KB");
				} else if (!sizeQueried) {
					try {
						sizeQueried = true;
						// Hidden API, reached through reflection
						Method getPackageSizeInfo = packageManager.getClass()
								.getMethod("getPackageSizeInfo", String.class,
										IPackageStatsObserver.class);
						// The sizes arrive later through the observer, which stores them and asks the
						// handler for a reload (message 2) that shows the size rows.
						getPackageSizeInfo.invoke(packageManager, packageName,
								new PackageSizeObserver(this));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// Archive path: the info comes from the APK file itself, and the label comes from
				// AppResourceLoader with apkPath. Flags, boot receivers, paths and sizes are not
				// read, so fewer rows appear.
				packageInfo = packageManager.getPackageArchiveInfo(apkPath,
						PackageManager.GET_ACTIVITIES
								| PackageManager.GET_RECEIVERS
								| PackageManager.GET_SERVICES
								| PackageManager.GET_PROVIDERS
								| PackageManager.GET_PERMISSIONS);
				File file = new File(apkPath);
				installDate.setTimeInMillis(file.lastModified());
				appLabel = String.valueOf(AppResourceLoader.loadAppLabelAndIcon(this,
						packageInfo.applicationInfo, apkPath).text);
				componentAdapter.items.add(appLabel);
				componentAdapter.items.add(getString(R.string.apk_size) + " "
						+ (file.length() / 1024L) + "KB");
				if (sdkLevel >= 8) {
					Location location = new Location();
					int locationInt = location.get(packageInfo);
					switch (locationInt) {
					case -1:
						componentAdapter.items.add("APP2SD: "
								+ getString(R.string.sdcard0));
						break;
					case 0:
						componentAdapter.items.add("APP2SD: "
								+ getString(R.string.sdcard3));
						break;
					case 1:
						componentAdapter.items.add("APP2SD: "
								+ getString(R.string.sdcard2));
						break;
					case 2:
						componentAdapter.items.add("APP2SD: "
								+ getString(R.string.sdcard1));
						break;
					}
				}

				componentAdapter.items.add(getString(R.string.vc) + " "
						+ packageInfo.versionCode);
				componentAdapter.items.add(getString(R.string.vn) + " "
						+ packageInfo.versionName);
				componentAdapter.items.add(getString(R.string.install_date)
						+ " " + installDate.getTime().toLocaleString());

				componentAdapter.items.add(getString(R.string.source_path) + " "
						+ apkPath);
			}
			// Only a fully built row list reaches the view. Any exception in either branch is
			// logged and closes the activity.
			listView.setAdapter(componentAdapter);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	static void showPermissions(Detail detail) {
		detail.componentAdapter = new TaskListAdapter(detail, detail.context);
		detail.componentAdapter.items = new ArrayList<String>();
		// Null when the package requests no permissions, and then the list is left empty.
		String[] permissions = detail.packageInfo.requestedPermissions;
		if (permissions != null) {
			for (String permission : permissions) {
				detail.componentAdapter.items.add(permission.toString());
			}
		}
		detail.listView.setAdapter(detail.componentAdapter);
	}

	static void showProgressDialog(Detail detail, String title,
			String message) {
		// Replaces any earlier dialog reference. The dialog can't be cancelled, and a failure to
		// show it is ignored.
		detail.progressDialog2 = null;
		detail.progressDialog2 = new ProgressDialog(detail);
		detail.progressDialog2.setTitle(title);
		detail.progressDialog2.setMessage(message);
		detail.progressDialog2.setCancelable(false);
		detail.progressDialog2.setOnKeyListener(AppUtils.backKeyListener);
		try {
			detail.progressDialog2.show();
		} catch (Exception e) {
		}
	}

	static void openMarket(Detail detail) {
		try {
			// Searches the market app for this exact package name. If no app handles the URI, the
			// exception is only logged.
			Uri uri = Uri.parse("market://search?q=pname:"
					+ detail.packageName);
			detail.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void copyFile(String fromFile, String targetFile) {
		try {
			// With a running root shell the copy uses busybox cp, which can read files this app
			// could not open directly. Otherwise it falls back to a channel copy.
			RootShell rootShell = new RootShell(context);
			if (rootShell.isRunning()) {
				String[] args = { fromFile, targetFile };
				rootShell.runCommandWithArgs(RootShell.busyboxPath + " cp",
						args);
				rootShell.close();
			} else {
				FileChannel sourceFile = null;
				FileChannel desFile = null;
				try {
					sourceFile = new FileInputStream(fromFile).getChannel();
					desFile = new FileOutputStream(targetFile).getChannel();
					// Copies from position 0 for the full source size in one transfer.
					desFile.transferFrom(sourceFile, 0, sourceFile.size());
				} finally {
					// The nested finally closes the destination channel even when closing the
					// source throws. Any error is only logged, so callers are not told that a copy
					// failed.
					try {
						if (sourceFile != null) {
							sourceFile.close();
						}
					} finally {
						if (desFile != null) {
							desFile.close();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void showSaveAsDialog(Detail detail) {
		if (!detail.dialogShowing) {
			detail.dialogShowing = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(
					detail.context);
			builder.setIcon(R.drawable.restore);
			builder.setCancelable(false);
			builder.setTitle(detail.getString(R.string.save_as));
			// The choices come from the save_apk_as string array, and DetailVersionDialogListener
			// handles whichever one is picked.
			builder.setItems(
					detail.getResources().getStringArray(R.array.save_apk_as),
					new DetailVersionDialogListener(detail));
			builder.show();
		}
	}

	final String backupApk(String savePath) {
		String backupPath = null;
		try {
			// Makes sure MyAPKs exists under the storage path. The result of mkdir is not checked.
			File destDir = new File(storagePath + "/MyAPKs");
			if (!destDir.exists()) {
				destDir.mkdir();
			}
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(getString(R.string.cal2));
			progressDialog.setCancelable(false);
			progressDialog.setOnKeyListener(AppUtils.backKeyListener);
			progressDialog.show();
			// The copy runs on SaveApkThread while the non-cancelable progress dialog is shown.
			// The returned directory path is available before the copy finishes, and any exception
			// makes the method return null.
			SaveApkThread saveApk = new SaveApkThread(this, savePath);
			saveApk.start();

			backupPath = destDir.getAbsolutePath();

		} catch (Exception e) {
		}
		return backupPath;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen size is refreshed on every resume, and so on every configuration change as
		// well.
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		if (autoRotation) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		}
		switch (orientationMode) {
		case Configuration.ORIENTATION_LANDSCAPE:
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			// Clearing the sizes and the query flag makes loadPackageInfo query the sizes again,
			// so a resume shows current values rather than stale ones.
			sizeQueried = false;
			cacheSizes = null;
			loadPackageInfo();
			break;
		}
	}

	private String getArchivePackageName(String path) {
		String packageName = null;
		try {
			// A file that is not a readable APK yields null info, and the resulting exception
			// leaves the name null.
			packageName = packageManager.getPackageArchiveInfo(path, 0).packageName;
		} catch (Exception e) {
		}
		return packageName;
	}

	static void uninstallPackage(Detail detail, String pkg) {
		if (TaskManager.debugMode) {
			try {
				// In debug mode, a system app with no installed update is offered for deletion
				// from its sourceDir, after its own confirmation. The method then returns. Lookup
				// errors are ignored, and the normal paths below run instead.
				PackageInfo info = detail.packageManager.getPackageInfo(pkg, 0);
				String sourceDir = info.applicationInfo.sourceDir;
				int system = info.applicationInfo.flags
						& ApplicationInfo.FLAG_SYSTEM;
				int updatedSystem = info.applicationInfo.flags
						& ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
				// A system app without updates needs its own confirmation
				if (system > 0 && updatedSystem == 0) {
					if (!detail.dialogShowing) {
						detail.dialogShowing = true;
						AlertDialog.Builder builder = new AlertDialog.Builder(
								detail);
						builder.setMessage(pkg + "\n"
								+ detail.getString(R.string.uninstall2));
						builder.setCancelable(false);
						builder.setOnKeyListener(AppUtils.backKeyListener);
						builder.setPositiveButton(
								detail.getString(R.string.ok),
								new DeleteApkDialogListener(
										detail, sourceDir, pkg));
						builder.setNegativeButton(
								detail.getString(R.string.cancel),
								new DetailCancelDialogListener(detail));
						builder.show();
					}
					return;
				}
			} catch (Exception e) {
			}
		}
		// Silent mode, which needs both debug mode and the preference, asks for confirmation and
		// then uninstalls through UninstallDialogListener. Otherwise the system uninstaller is
		// opened with a "package:" URI.
		if (TaskManager.debugMode && detail.silentInstall) {
			if (!detail.dialogShowing) {
				detail.dialogShowing = true;
				AlertDialog.Builder builder = new AlertDialog.Builder(detail);
				builder.setMessage(pkg + "\n"
						+ detail.getString(R.string.uninstall));
				builder.setCancelable(false);
				builder.setOnKeyListener(AppUtils.backKeyListener);
				builder.setPositiveButton(detail.getString(R.string.ok),
						new UninstallDialogListener(detail, pkg));
				builder.setNegativeButton(detail.getString(R.string.cancel),
						new DetailCancelListener(detail));
				builder.show();
			}
		} else {
			try {
				Intent intent = new Intent("android.intent.action.DELETE",
						Uri.parse("package:" + pkg));
				intent.putExtra("com.android.settings.changed", true);
				intent.putExtra("chg", true);
				detail.startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

	static void installApk(Detail detail, String path) {
		// Silent mode shows a toast and installs on InstallApkThread without the system installer.
		// Otherwise the file is opened with the APK MIME type so the platform installer handles
		// it.
		if (TaskManager.debugMode && detail.silentInstall) {
			Toast.makeText(detail.context,
					detail.getString(R.string.install_apk) + "\n" + path,
					Toast.LENGTH_SHORT).show();
			new InstallApkThread(detail, path).start();
		} else {
			try {
				Uri uri = Uri.fromFile(new File(path));
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri,
						"application/vnd.android.package-archive");
				detail.startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		SharedPreferences mySharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		fontSize = mySharedPreferences.getString("fs", "18");
		// The default -1 is the value of Color.WHITE, the same as the field's initial value.
		textColor = mySharedPreferences.getInt("textC2", -1);
		fullScreen = mySharedPreferences.getBoolean("full_screen", false);
		backgroundType = mySharedPreferences.getString("bg_type3", "4");
		autoRotation = mySharedPreferences.getBoolean("auto_rotation", true);
		silentInstall = mySharedPreferences
				.getBoolean("silent_installer", false);
		sdkLevel = Integer.valueOf(Build.VERSION.SDK);
		packageName = getIntent().getStringExtra("pkg");
		Uri uri = getIntent().getData();
		if (uri != null) {
			apkPath = uri.getPath();
		}
		storagePath = AppUtils.getStoragePath(context);

		int sdkLevel = Integer.valueOf(Build.VERSION.SDK);
		// The theme is applied before super.onCreate and setContentView so the inflated views use
		// it. Mode 1 uses a wallpaper theme from level 5, mode 3 uses a light theme, and other
		// modes keep the default theme.
		themeMode = Integer.valueOf(backgroundType);
		if (sdkLevel >= 5 && themeMode == 1) {
			if (sdkLevel > 10) {
				setTheme(android.R.style.Theme_Holo_Wallpaper);
			} else if (sdkLevel >= 5) {
				setTheme(android.R.style.Theme_Wallpaper);
			}
		} else if (themeMode == 3) {
			if (sdkLevel > 10) {
				setTheme(android.R.style.Theme_Holo_Light);
			} else {
				setTheme(android.R.style.Theme_Light);
			}
		}
		super.onCreate(savedInstanceState);
		packageManager = getPackageManager();
		// Without either a package name or an archive path there is nothing to show. The early
		// return skips receiver registration, which the catch in onDestroy accounts for.
		if (packageName == null && apkPath == null) {
			finish();
			return;
		}
		if (packageName == null) {
			packageName = getArchivePackageName(apkPath);
		}
		setTitle(packageName);

		if (fullScreen && (sdkLevel < 4 || !new PSS().isTablet(context))) {
			// Uses the same value as both flag and mask, so only that window flag is changed.
			getWindow().setFlags(1024, 1024);
		}
		System.gc();
		setContentView(R.layout.detail);
		// Indexed by API level, from 1 to 15. Slot 0 stays null.
		androidVersionNames = new String[16];
		androidVersionNames[1] = "Android 1.0";
		androidVersionNames[2] = "Android 1.1";
		androidVersionNames[3] = "Android 1.5";
		androidVersionNames[4] = "Android 1.6";
		androidVersionNames[5] = "Android 2.0";
		androidVersionNames[6] = "Android 2.0.1";
		androidVersionNames[7] = "Android 2.1";
		androidVersionNames[8] = "Android 2.2";
		androidVersionNames[9] = "Android 2.3";
		androidVersionNames[10] = "Android 2.3.3";
		androidVersionNames[11] = "Android 3.0";
		androidVersionNames[12] = "Android 3.1";
		androidVersionNames[13] = "Android 3.2";
		androidVersionNames[14] = "Android 4.0";
		androidVersionNames[15] = "Android 4.0.3";
		listView = (ListView) findViewById(R.id.ListView01);
		btnActivities = (Button) findViewById(R.id.Button01);
		btnPermissions = (Button) findViewById(R.id.Button02);
		btnShare = (Button) findViewById(R.id.Button03);
		btnLaunch = (Button) findViewById(R.id.Button00);
		btnSaveApk2 = (Button) findViewById(R.id.Button04);
		btnUninstall = (Button) findViewById(R.id.Button05);
		btnOpenSettings = (Button) findViewById(R.id.Button06);
		btnForceStop = (Button) findViewById(R.id.Button07);
		btnClearData = (Button) findViewById(R.id.Button08);
		btnDisableApp = (Button) findViewById(R.id.Button09);
		btnMoveToSdCard = (Button) findViewById(R.id.Button10);
		btnSaveApk = (Button) findViewById(R.id.Button11);
		btnClearCache = (Button) findViewById(R.id.Button12);
		morePanel = (LinearLayout) findViewById(R.id.more_panel);

		ImageView bg = (ImageView) findViewById(R.id.mybg);
		bg.setVisibility(View.GONE);
		// Reads as (level < 5 and mode 1) or mode 2. On those old levels mode 1 gets no wallpaper
		// theme, so the wallpaper is drawn as an image instead.
		if (sdkLevel < 5 && themeMode == 1 || themeMode == 2) {
			bg.setVisibility(View.VISIBLE);
			bg.setImageDrawable(getWallpaper());
		}

		listView.setOnItemLongClickListener(new DetailLongClickFinisher(this));
		// in the components list a tap starts the component
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				if (orientationMode == 2) startComponent(Detail.this, position);
			}
		});

		btnUninstall.setOnClickListener(new DetailPackageClickListener(this));
		btnSaveApk2.setOnClickListener(new DetailPathClickListener(this));
		btnActivities.setOnClickListener(new DetailLaunchClickListener(this));
		btnLaunch.setOnClickListener(new DetailResetClickListener(this));
		btnPermissions.setOnClickListener(new DetailModeTwoClickListener(this));
		btnShare.setOnClickListener(new DetailSecondaryClickListener(this));
		btnOpenSettings
				.setOnClickListener(new DetailRefreshClickListener(this));
		btnForceStop.setOnClickListener(new DetailReloadClickListener(this));
		btnClearData.setOnClickListener(new DetailUpdateClickListener(this));
		btnDisableApp.setOnClickListener(new DetailScanClickListener(this));
		btnClearCache
				.setOnClickListener(new DetailClearCacheClickListener(this));
		btnSaveApk.setOnClickListener(new DetailSaveApkClickListener(this));
		btnMoveToSdCard.setOnClickListener(new DetailMoveToSdClickListener(
				this));

		// Starts the DEMO activity in mode 2 while the stored value is still 0.
		if (PreferenceManager.getDefaultSharedPreferences(context).getInt(
				"sl_demo_value2", 0) == 0) {
			Intent intent = new Intent(context, DEMO.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.putExtra("mode", 2);
			context.startActivity(intent);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		// Package added and removed broadcasts carry a "package:" data URI, so the filter has to
		// accept that scheme or it will never match.
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (packageReceiver != null) {
			try {
				unregisterReceiver(packageReceiver);
			} catch (IllegalArgumentException e) {
				// Not registered when onCreate finished early
			}
		}
	}

	/**
	 * Starts the component at this list position according to its type code. Code 1 uses
	 * startActivity, code 2 uses startService, code 3 uses sendBroadcast, and providers are not
	 * started.
	 */
	static void startComponent(Detail detail, int position) {
		// The class name comes from the adapter row at this position, so the components list must
		// be the one showing. The new-task flag lets the intent work for startActivity here.
		Intent intent = new Intent();
		intent.setClassName(detail.packageName,
				detail.componentAdapter.items.get(position));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			switch ((Integer) detail.componentAdapter.types.get(position)) {
			case 1:
				detail.startActivity(intent);
				break;
			case 3:
				detail.sendBroadcast(intent);
				break;
			case 2:
				detail.startService(intent);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			if (TaskManager.debugMode) {
				// Fall back to the activity manager through the root shell
				RootShell rootShell = new RootShell(detail.context);
				String[] args = new String[3];
				switch ((Integer) detail.componentAdapter.types.get(position)) {
				case 1:
					args[0] = "start";
					break;
				case 3:
					args[0] = "broadcast";
					break;
				case 2:
					args[0] = "startservice";
					break;
				default:
					break;
				}
				args[1] = "-n";
				args[2] = detail.packageName + "/"
						+ detail.componentAdapter.items.get(position);
				rootShell.runCommandWithArgs("am", args);
				rootShell.close();
			} else {
				Toast.makeText(detail, e.getLocalizedMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
