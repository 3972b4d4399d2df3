/*
 * Runs backup, restore and sync of app data kept as ".smbk" archives under the storage path's
 * "backup" folder. It runs only when the root preference is on. The "mode" extra picks the screen
 * (0 restore, 1 backup, 2 sync), but only on "safe" launches; other launches first show a
 * backup/restore/cancel menu. startLoading and the three static start methods hand the heavy work
 * to LoadTask, BackupTask, RestoreTask and SyncTask threads. The listener classes receive this
 * activity and read and write its package-private fields and views directly. A static running flag
 * stops a scheduled (auto) launch while another instance still holds it.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PowerRestore extends Activity {
	/**
	 * Shared by all instances. An auto launch finishes at once while it is true, and only the
	 * instance that set it clears it again in onDestroy.
	 */
	private static boolean running = false;
	/**
	 * True only in the instance that set running, so a duplicate auto launch that finished early
	 * cannot clear another instance's flag.
	 */
	private boolean ownsRunning = false;
	PackageManager pm;

	ActivityManager am;
	ListView fileList;
	BackupListAdapter adapter;

	/**
	 * fileObjects and filePaths are appended in step by collectFiles, so index i of each describes
	 * the same file; this code never creates them, so they must exist before collectFiles runs.
	 */
	List fileObjects;
	List filePaths;
	List entries;

	KeyguardManager kgm;
	KeyguardManager.KeyguardLock kgLock;

	int myColor;
	boolean isRotate;
	String bgSetting;
	String verifyCode;
	int bgMode;
	int sdkVersion;
	boolean enableRoot;
	Activity activity = this;
	LinearLayout panel2;
	LinearLayout panel3;
	LinearLayout panel4;
	LinearLayout panel5;
	Button bt1;
	Button bt2;
	Button bt3;
	Button bt4;
	Button bt5;
	Button bt6;
	Button bt7;
	CheckBox cb1, cb2, cb3, cb4;
	EditText et1;
	RelativeLayout dialogLayout;
	String dataDir;
	/**
	 * Absolute path of the chosen archive, where an empty string means none; onCreate clears it
	 * when the file does not exist.
	 */
	String targetSmbk = "";

	private final String superuserPkg = "com.noshufou.android.su";
	private final String systemPkg = "android";
	boolean autoMode = false;
	/**
	 * 0 restore, 1 backup, 2 sync; startLoading, updateTitle and showRestoreChooser branch on it,
	 * and an auto launch forces 1.
	 */
	int mode = 0;

	SmartDialTW checker = null;
	boolean licensed = false;
	boolean safeMode = false;
	String autoSmbk = "";
	/**
	 * Guards startSync, startBackup and startRestore so one instance starts at most one of these
	 * tasks; nothing in this class sets it back to false.
	 */
	boolean syncing = false;

	View.OnClickListener listener = new PowerRestoreClickListener(this);
	AdapterView.OnItemClickListener listener2 = new ItemClickListener(this);
	ProgressDialog dialog = null;
	final Handler uiHandler = new UiHandler(this);
	/**
	 * Reset to 0 each time the chooser opens, matching the item that is checked by default.
	 */
	int selectedIndex = 0;
	PowerManager.WakeLock wakeLock = null;

	// shows the purchase dialog and returns true when the full version is not unlocked
	static boolean promptPurchase(PowerRestore restore) {
		// Any one of the three flags unlocks the full version; otherwise the localized asset text
		// is shown as a dialog.
		if (!LicenseState.purchased && !BigMenu.proUnlocked && !BigMenu.boughtApp7) {
			String message = AppUtils.readLocalizedAsset("buyapp7s.txt", "utf-8", restore.activity);
			AppUtils.showDialog(restore.activity, R.string.power_restore, message);
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// return from autoMode
		if (ownsRunning) {
			running = false;
		}
		// Auto-mode teardown: re-enable the keyguard, release the wake lock, schedule the next
		// backup alarm, and with root enabled send one command through a root shell, closing the
		// shell in both branches.
		if (autoMode) {
			setKeyguardDisabled(false);
			// The lock is null when an auto launch ended before acquiring it, for example as a
			// duplicate, with root off, or on a non-safe launch.
			if (wakeLock != null) {
				wakeLock.release();
			}
			BigMenu.scheduleBackupAlarm(activity);
			if (this.enableRoot) {
				final RootShell rs = new RootShell(activity);
				if (rs.isRunning()) {
					rs.runCommandWithArgs("pm", new String[] {
							"sleep", "0"});
					rs.close();
				} else {
					rs.close();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// VERSION.SDK is a string, so a non-numeric value would throw here.
		sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		myColor = sp.getInt("textC2", Color.WHITE);
		this.isRotate = sp.getBoolean("auto_rotation", true);

		// Parsed into bgMode further down: 1 uses a wallpaper theme (or the wallpaper image before
		// API 5), 2 the wallpaper image, 3 a light theme; the default "4" changes nothing.
		bgSetting = sp.getString("bg_type3", "4");

		verifyCode = sp.getString("verify", "0");
		enableRoot = sp.getBoolean("enable_root5", false);
		dataDir = AppUtils.getStoragePath(activity);
		// licensed becomes true only if the checker returns a numeric code, verify passes, the
		// code's hex text followed by its octal text equals the stored string, and that string is
		// longer than 14 characters. For a code of 8 the joined text is "8" + "10" = "810".
		licensed = false;
		// check the license
		if (this.checker == null) {
			checker = new SmartDialTW(activity);
		}
		String processedCode = this.checker.getCheckCode(this.verifyCode);
		if (processedCode != null) {
			if (this.checker.verify(this.verifyCode)) {
				if ((Long.toHexString(Long
						.valueOf(processedCode).longValue())
						+ Long.toOctalString(Long.valueOf(processedCode)
								.longValue())).equals(this.verifyCode)) {
					if (verifyCode.length() > 14) {
						licensed = true;
					}
				}
			}
		}
		bgMode = Integer.valueOf(bgSetting);
		pm = this.activity.getPackageManager();
		am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		// Themes are set before super.onCreate so they apply to this window. Above API 10 the Holo
		// variants are used.
		if ((sdkVersion >= 5) && (bgMode == 1)) {
			if (sdkVersion > 10) {
				setTheme(android.R.style.Theme_Holo_Wallpaper);
			} else if (sdkVersion >= 5) {
				setTheme(android.R.style.Theme_Wallpaper);
			}
		} else if (bgMode == 3) {
			if (sdkVersion > 10) {
				setTheme(android.R.style.Theme_Holo_Light);
			} else {
				setTheme(android.R.style.Theme_Light);
			}
		}

		super.onCreate(savedInstanceState);
		// Cleared first so a missing or null extra leaves it as "" rather than null.
		targetSmbk = "";
		Intent intent = getIntent();
		if (intent != null) {
			mode = intent.getIntExtra("mode", 0);
			targetSmbk = intent.getStringExtra("target_smbk");
			safeMode = intent.getBooleanExtra("safe", false);
			if (targetSmbk == null) {
				targetSmbk = "";
			}
			// auto mode
			autoMode = intent.getBooleanExtra("auto", false);
			// An auto launch always backs up; if another instance holds running it finishes before
			// claiming the flag.
			if (autoMode) {
				mode = 1;
				if (running) {
					finish();
					return;
				}
			}
		}
		running = true;
		ownsRunning = true;

		// Without root the activity only shows a hint toast and closes.
		if (!enableRoot) {
			Toast.makeText(activity, activity.getString(R.string.suggest_root),
					Toast.LENGTH_LONG).show();
			finish();
			if (sdkVersion >= 5) {
				new BluetoothToggle().disableAnimation(activity);
			}
		} else {
			// drop a target backup that no longer exists
			File root = new File(targetSmbk);
			// new File("") does not exist, so an empty target stays empty; a vanished archive is
			// cleared so mode 0 falls back to the chooser.
			if (!root.exists()) {
				targetSmbk = "";
			}
			setContentView(R.layout.power_restore);
			ImageView bg = (ImageView) this.findViewById(R.id.mybg);
			bg.setVisibility(View.GONE);
			// Grouped as (API < 5 and bgMode 1) or bgMode 2; both show the wallpaper behind the
			// layout.
			if ((sdkVersion < 5) && (bgMode == 1) || bgMode == 2) {
				bg.setVisibility(View.VISIBLE);
				bg.setImageDrawable(this.getWallpaper());
			}
			panel2 = (LinearLayout) findViewById(R.id.panel2);
			panel3 = (LinearLayout) findViewById(R.id.panel3);
			panel4 = (LinearLayout) findViewById(R.id.panel4);
			panel5 = (LinearLayout) findViewById(R.id.panel5);
			dialogLayout = (RelativeLayout) findViewById(R.id.AbsoluteLayout01);
			bt1 = (Button) findViewById(R.id.bt1);
			bt2 = (Button) findViewById(R.id.bt2);
			bt3 = (Button) findViewById(R.id.bt3);
			bt4 = (Button) findViewById(R.id.bt4);
			bt5 = (Button) findViewById(R.id.bt5);
			bt6 = (Button) findViewById(R.id.bt6);
			bt7 = (Button) findViewById(R.id.bt7);
			et1 = (EditText) findViewById(R.id.EditText01);
			et1.setTextColor(myColor);
			cb1 = (CheckBox) findViewById(R.id.CheckBox01);
			cb2 = (CheckBox) findViewById(R.id.CheckBox02);
			cb3 = (CheckBox) findViewById(R.id.CheckBox03);
			cb4 = (CheckBox) findViewById(R.id.CheckBox04);
			fileList = (ListView) findViewById(R.id.ListView01);
			bt1.setOnClickListener(listener);
			bt2.setOnClickListener(listener);
			bt3.setOnClickListener(listener);
			bt4.setOnClickListener(listener);
			bt5.setOnClickListener(listener);
			bt6.setOnClickListener(listener);
			bt7.setOnClickListener(listener);
			fileList.setOnItemClickListener(listener2);
			et1.setVisibility(View.GONE);
			// Extras decide the screen only on safe launches; any other launch gets the menu
			// below.
			if (intent != null && safeMode) {
				// Restore: load the given archive directly, or let the user pick one.
				if (mode == 0) {
					if (!targetSmbk.equals("")) {
						startLoading();
					} else {
						dialogLayout.setVisibility(View.GONE);
						showRestoreChooser();
					}
				} else if (mode == 1) {
					// Backup: hide the restore-only panels, relabel the check boxes and action
					// button, and default the force option on.
					dialogLayout.setVisibility(View.GONE);
					panel4.setVisibility(View.GONE);
					panel5.setVisibility(View.GONE);
					bt7.setVisibility(View.GONE);
					cb1.setText(R.string.backup_apkfile);
					cb2.setText(R.string.backup_datafile);
					cb3.setText(R.string.backup_force);
					bt1.setText(R.string.backup);
					cb3.setChecked(true);
					View view = LayoutInflater.from(activity).inflate(
							R.layout.show_add, null);
					AlertDialog.Builder alerdialog = new AlertDialog.Builder(
							activity);
					alerdialog.setView(view);
					alerdialog.setTitle(getString(R.string.setup_backup_name));
					alerdialog.setOnKeyListener(AppUtils.backKeyListener);
					alerdialog.setCancelable(false);
					final EditText textbox = (EditText) view
							.findViewById(R.id.EditText01);
					String str = "";
					// Default name is year-month-day with MONTH shifted from zero-based, so index
					// 2 shows as 3; there is no zero padding.
					Calendar dt = Calendar.getInstance();
					// show backup time first
					str = dt.get(Calendar.YEAR) + "-"
							+ (dt.get(Calendar.MONTH) + 1) + "-"
							+ dt.get(Calendar.DATE);
					String myInfo = str + " (" + Build.MODEL + ")";
					// isValidPath only checks that getCanonicalPath does not throw; if the model
					// name makes that fail, the date alone is used.
					if (isValidPath(myInfo)) {
						textbox.setText(myInfo);
					} else {
						textbox.setText(str);
					}
					// Auto mode skips the name dialog: it picks a name from the model, or the date
					// if that check fails, disables the keyguard, wakes the screen with a wake
					// lock created once, and starts loading straight away.
					if (autoMode) {
						if (isValidPath(Build.MODEL + "_auto")) {
							autoSmbk = Build.MODEL + "(auto)" + ".smbk";
						} else {
							autoSmbk = str + ".smbk";
						}
						setKeyguardDisabled(true);
						if (wakeLock == null) {
							wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
									.newWakeLock(
											PowerManager.SCREEN_BRIGHT_WAKE_LOCK
													| PowerManager.ACQUIRE_CAUSES_WAKEUP,
													this.getClass()
													.getSimpleName());
						}
						wakeLock.acquire();
						startLoading();
					} else {
						// Interactive backup: the name dialog's listeners continue the flow with
						// the text the user enters.
						textbox.setOnKeyListener(new BackupNameKeyListener(this, textbox));
						alerdialog.setPositiveButton(R.string.ok,
								new NameConfirmListener(this, textbox));
						alerdialog.setNegativeButton(R.string.cancel,
								new NameCancelListener(this));
						alerdialog.show();
					}
				} else if (mode == 2) {
					// Sync: hide all option panels but keep force checked, then let the user pick
					// the archive to sync against.
					dialogLayout.setVisibility(View.GONE);
					panel2.setVisibility(View.GONE);
					panel3.setVisibility(View.GONE);
					panel4.setVisibility(View.GONE);
					panel5.setVisibility(View.GONE);
					cb3.setChecked(true);
					cb1.setText(R.string.backup_apkfile);
					cb2.setText(R.string.backup_datafile);
					cb3.setText(R.string.backup_force);
					bt1.setText(R.string.backup_sync);
					showRestoreChooser();
				}
			} else {
				// Menu path: the chosen item is handled by MenuItemListener; the dialog can't be
				// cancelled by tapping outside it.
				dialogLayout.setVisibility(View.GONE);
				AlertDialog.Builder alerdialog = new AlertDialog.Builder(
						activity);

				alerdialog.setIcon(R.drawable.restore);
				alerdialog.setTitle(getString(R.string.power_restore));
				alerdialog.setCancelable(false);
				alerdialog.setOnKeyListener(AppUtils.backKeyListener);
				String[] choice = { activity.getString(R.string.backup),
						activity.getString(R.string.restore),
						activity.getString(R.string.cancel) };
				alerdialog.setItems(choice, new MenuItemListener(this));

				AlertDialog alert = alerdialog.create();
				alert.show();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the orientation request that onResume makes from the auto_rotation preference.
		this.onResume();
	}

	/**
	 * Shows a spinner, then puts the archive name in et1: the target file's name for restore and
	 * sync, autoSmbk for backup (empty unless an auto launch set it). LoadTask then runs on its
	 * own thread.
	 */
	final void startLoading() {
		showProgress(getString(R.string.power_restore),
				getString(R.string.cal2), ProgressDialog.STYLE_SPINNER);
		if (mode == 0) {
			File f = new File(targetSmbk);
			et1.setText(f.getName());
			et1.setEnabled(false);
		} else if (mode == 1) {
			et1.setEnabled(false);
			et1.setText(autoSmbk);
		} else if (mode == 2) {
			File f = new File(targetSmbk);
			et1.setText(f.getName());
			et1.setEnabled(false);
		}
		new LoadTask(this).start();
	}

	/**
	 * Walks path depth-first, adding each regular file and its path with every occurrence of
	 * prefix removed; with prefix "/d/x" the file "/d/x/lib/a.so" gives "/lib/a.so". Unreadable
	 * folders and a null listing are skipped silently.
	 */
	final void collectFiles(String path, String prefix) {
		File dir = new File(path);
		if (dir.isDirectory() && dir.canRead()) {
			File[] files = dir.listFiles();
			if (files == null) {
				return;
			}
			for (File file : files) {
				if (file.isFile()) {
					this.fileObjects.add(file);
					this.filePaths.add(file.getAbsolutePath()
							.replace(prefix, ""));
				} else if (file.isDirectory()) {
					collectFiles(file.getAbsolutePath(), prefix);
				}
			}
		}
	}

	/**
	 * Each start method sets syncing before showing a horizontal progress dialog and starting its
	 * thread, so repeat taps are ignored.
	 */
	static void startSync(PowerRestore restore) {
		if (!restore.syncing) {
			restore.syncing = true;
			restore.showProgress(restore.getString(R.string.backup_sync),
					restore.getString(R.string.cal2),
					ProgressDialog.STYLE_HORIZONTAL);
			new SyncTask(restore).start();
		}
	}

	static void startBackup(PowerRestore restore) {
		if (!restore.syncing) {
			restore.syncing = true;
			if (!restore.autoMode) {
				restore.showProgress(restore.getString(R.string.backup),
						restore.getString(R.string.cal2),
						ProgressDialog.STYLE_HORIZONTAL);
			} else {
				restore.showProgress(restore.getString(R.string.backup_schedule),
						restore.getString(R.string.cal2),
						ProgressDialog.STYLE_HORIZONTAL);
				Log.i("gpc", "auto backup @ " + restore.dataDir + "/backup/"
						+ restore.autoSmbk);
			}
			new BackupTask(restore).start();
		}
	}

	static void startRestore(PowerRestore restore) {
		if (!restore.syncing) {
			restore.syncing = true;
			restore.showProgress(restore.getString(R.string.restore),
					restore.getString(R.string.cal2),
					ProgressDialog.STYLE_HORIZONTAL);
			new RestoreTask(restore).start();
		}
	}

	/**
	 * Replaces any visible progress dialog with a new one that can't be cancelled; it is not shown
	 * while finishing, and errors from show are ignored.
	 */
	final void showProgress(String title, String message, int style) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		dialog = null;
		dialog = new ProgressDialog(activity);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setProgressStyle(style);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(AppUtils.backKeyListener);
		try {
			if (!isFinishing()) {
				dialog.show();
			}
		} catch (Exception e) {
		}
	}

	/** After a list load: the action needs a list, the title shows the selection. */
	final void updateButtons() {
		// The action button works only when the list has entries.
		bt1.setEnabled(adapter.getCount() > 0);
		updateTitleAndScroll(this);
	}

	/** Unattended backup: every app is already selected in mode 1. */
	final void prepareAutoMode() {
		startBackup(this);
	}

	static void updateTitleAndScroll(PowerRestore restore) {
		restore.updateTitle(true);
	}

	static void updateTitleOnly(PowerRestore restore) {
		restore.updateTitle(false);
	}

	/**
	 * Counts items whose locked flag is set and notes the first one. With auto set it scrolls the
	 * list there. The title is et1's text with ".smbk" turned into a space plus the counter, so
	 * "p.smbk" with 3 locked gives "p  (" + label + "3)"; sync shows its label and the name.
	 */
	private void updateTitle(boolean auto) {
		int count = 0;
		int pos = -1;
		if (adapter != null) {
			if (adapter.items != null) {
				for (int i = 0; i < adapter.items.size(); i++) {
					if (((AppItem) adapter.items.get(i)).locked) {
						if (pos == -1) {
							pos = i;
						}
						count++;
					}
				}
			}
		}
		if (auto) {
			if (count > 0) {
				try {
					fileList.setSelection(pos);
				} catch (Exception e) {

				}
			}
		}
		if (mode != 2) {
			setTitle(et1.getText().toString().replace(".smbk", " ") + " ("
					+ activity.getString(R.string.restore_selected_counter)
					+ count + ")");
		} else {// SYNC
			setTitle(activity.getString(R.string.backup_sync) + " "
					+ et1.getText().toString());
		}
	}

	/**
	 * The same locked count as updateTitle, without touching the UI; 0 when no adapter or items
	 * exist.
	 */
	static int countSelected(PowerRestore restore) {
		int count = 0;
		if (restore.adapter != null && restore.adapter.items != null) {
			for (int i = 0; i < restore.adapter.items.size(); i++) {
				if (((AppItem) restore.adapter.items.get(i)).locked) {
					count++;
				}
			}
		}
		return count;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isRotate) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		}
	}

	final void showRestoreChooser() {
		// Lists only ".smbk" files. Each label is "name (Nkb)" with N from integer division, so
		// 2047 bytes show as 1kb; realFiles holds the matching paths at the same index.
		final File backupDir = new File(dataDir + "/" + "backup");
		List realFiles = new ArrayList();
		List smbkEntries = new ArrayList();
		if (backupDir.exists() && backupDir.isDirectory()) {
			File[] files = backupDir.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.getName().endsWith(".smbk")) {
						int sizekb = (int) (file.length() / 1024);
						smbkEntries.add(file.getName().replace(".smbk", "") + " ("
								+ sizekb + "kb)");
						realFiles.add(file.getAbsolutePath());
					}
				}
			}
		}
		// With no archives the user gets a "back up first" message and NoBackupListener, the same
		// listener as the chooser's cancel button.
		if (realFiles.size() == 0) {
			NoBackupListener dialogListener = new NoBackupListener(this);
			AppUtils.showDialogWithListener(activity, R.string.power_restore,
					activity.getString(R.string.backup_first), dialogListener);
		} else {
			selectedIndex = 0;
			AlertDialog.Builder alerdialog = new AlertDialog.Builder(activity);
			alerdialog.setIcon(R.drawable.restore);
			alerdialog.setOnKeyListener(AppUtils.backKeyListener);
			// Mode 1 never reaches this chooser from onCreate; any other mode gets no title.
			if (mode == 2) {
				alerdialog.setTitle(getString(R.string.backup_sync));
			} else if (mode == 0) {
				alerdialog.setTitle(getString(R.string.restore_data));
			}
			alerdialog.setCancelable(false);
			String[] smbkArray = new String[smbkEntries.size()];
			smbkArray = (String[]) smbkEntries.toArray(smbkArray);
			alerdialog.setSingleChoiceItems(smbkArray, 0,
					new BackupChoiceListener(this));
			alerdialog.setPositiveButton(getString(R.string.ok),
					new BackupChosenListener(this, realFiles));
			alerdialog.setNegativeButton(getString(R.string.cancel),
					new NoBackupListener(this));
			alerdialog.create().show();
		}
	}

	private static boolean isValidPath(String path) {
		boolean ret = false;
		File f = new File(path);
		try {
			f.getCanonicalPath();
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * The lock is created once and reused. Re-enabling first calls disable so that reenable always
	 * follows a disable on this lock, even when it was just created.
	 */
	private void setKeyguardDisabled(boolean disabled) {
		kgm = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		if (kgLock == null) {
			kgLock = kgm.newKeyguardLock("gpctaskmanager");
		}
		if (disabled) {
			kgLock.disableKeyguard();
		} else {
			kgLock.disableKeyguard();
			kgLock.reenableKeyguard();
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes, then on API 5 and up turns off the exit animation through BluetoothToggle.
		finish();
		if (sdkVersion >= 5) {
			new BluetoothToggle().disableAnimation(this);
		}
	}

	/**
	 * Offers "later" or "reboot"; each button's listener gets this activity.
	 */
	static void showRebootDialog(PowerRestore restore) {
		AlertDialog.Builder alerdialog = new AlertDialog.Builder(restore.activity);
		alerdialog.setMessage(R.string.dalvik_cleaner4);
		alerdialog.setTitle(R.string.power_restore);
		alerdialog.setNegativeButton(restore.getString(R.string.later),
				new RebootLaterListener(restore));
		alerdialog.setPositiveButton(restore.getString(R.string.reboot),
				new RebootListener(restore));
		alerdialog.show();
	}

}
