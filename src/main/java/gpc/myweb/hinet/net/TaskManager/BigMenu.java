/*
 * Runs the app's main paged menu screen. onCreate first passes through a chain of gates: CPU ABI,
 * first-run hint reset, EULA, install location, lock login and first-page hand-off. Each gate can
 * start another activity and finish this one before any layout is inflated. Past the gates, it
 * builds one of eight pages of entries from resource arrays, shown as a list or a grid, with
 * numbered dots and flip animations for moving between pages. The default SharedPreferences hold
 * the shared state: loadPreferences copies them into fields, and updateServices, onActivityResult
 * and the toggles act on that copy. Licence, donation and purchase results live in static flags
 * that other features consult.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;
import gpc.myweb.hinet.net.TaskManager.Billing.BillingManager;
import gpc.myweb.hinet.net.TaskManager.Billing.BillingService;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BigMenu extends Activity {
	/**
	 * loadPreferences overwrites every flag in this declaration before onCreate reads it, so the
	 * trailing initialiser only sets fullScreen before that first load.
	 */
	boolean autoRotation, fsServer, lockServiceEnabled, sleepyServiceEnabled, 
	statusBarEnabled, statusBarQuick, rootEnabled, superLauncher, autoStart, autoRelock, fullScreen = false;
	/**
	 * These are static, so they keep their values across instances of this screen. checkDonation
	 * resets the donation flags, and onActivityResult for request 3 sets donationNeeded.
	 */
	public static boolean unlocked = false, donationNeeded = false, donationAppPresent = false;
	String memoryGap, firstPage, interval;
	/**
	 * setupBilling clears the boughtApp flags, and loadPurchases sets them from the stored
	 * purchase list. onCreate sets isSpecialDevice from AppUtils.hasSecurityAppsInstalled.
	 * startCleaning reads isSpecialDevice and boughtApp3.
	 */
	public static boolean isSpecialDevice = false, boughtApp1 = false, boughtApp2 = false,
	boughtApp3 = false, boughtApp6 = false, boughtApp7 = false;
	/**
	 * Licence and unlock flags read by other screens. Only applyLicense sets licensed, from the
	 * licence check; nothing sets the others, so they stay false.
	 */
	public static boolean licensed, registered, verified, activated, fullVersion, proUnlocked,
	keyUnlocked, proEnabled, extraEnabled, fullAccess, extraAccess, pageOneUnlocked, pageOneTrial,
	pageFourUnlocked, aa, ac, ad, isPhoneDevice, isTabletDevice, isReadOnly, multiSelect, pickMode,
	lockMode, searchMode, rootAccess, adbAccess, systemAccess;
	/** The instance between onResume and onPause, for isShowing and close. */
	private static BigMenu current;
	/** licenseResult holds the last answer of LicenseCheckThread. */
	boolean clickBusy = false, clicksDisabled = false, licenseResult = false;
	int sdkVersion, bgTheme;
	/**
	 * The field default "5" is always replaced by loadPreferences, whose default is "4". onCreate
	 * parses it into bgTheme: 1 selects a wallpaper theme, 2 shows the wallpaper as an image, and
	 * 3 selects a light theme.
	 */
	String bgType = "5";
	Context context = this;
	ImageButton firstButton, thirdButton, setupButton, bigIconButton;
	TextView bigIconText;
	ListView listView;
	GridView gridView;
	RelativeLayout wholeLayout, rootLayout, panel;	
	ViewGroup animPanel;
	GestureDetector gestureDetector;
	View.OnTouchListener listTouchListener;
	/**
	 * onCreate fills this from AppUtils.getProtectedList(context, 2). The list is searched for
	 * this app's own package name to decide whether the Login screen must come first.
	 */
	List installedPackages = new ArrayList();
	boolean nightFilterEnabled = false, colorFilterEnabled = false, 
	apkAutoScan;
	BillingService billingService;
	LinearLayout dotPanel, dotPanelHint;
	TextView dotPanelHintText;
	ImageView dotPanelHintIcon;
	/**
	 * Static, so the package manager lookup of the APK path runs only while this is still empty in
	 * the process.
	 */
	private static String appSourceDir = "";
	private BillingObserver billingObserver;
	/**
	 * currentPage runs from 0 to pageCount - 1. For windowStyle, values below 2 show a single page
	 * with a header and values of 2 and above show every entry. An even windowStyle uses the list
	 * and an odd one uses the grid. A cellId of -1 means no cell was found, and a firstPageIndex
	 * of 0 means the menu itself is shown.
	 */
	int currentPage = 0, pageCount = 8, windowStyle = 1, eulaValue, hintValue, codeValue,
	app2sdValue, sonyValue, cellId = -1, textColor = -1, screenWidth, firstPageIndex = 0;
	ProgressDialog progressDialog;
	private View.OnClickListener setupClickListener = new MenuClickListener(this);
	private View.OnClickListener bigIconClickListener = new ActionClickListener(this);
	/**
	 * Set to true when the page menu dialog opens, so a second request made while it is open is
	 * ignored.
	 */
	boolean statusBarPower, menuShowing = false, animOn, fullScreenOverlay;
	private View.OnClickListener dotClickListener = new TabClickListener(this);
	View.OnTouchListener pageTouchListener = new SlideTouchListener(this);
	/**
	 * buildDots gives the dot at middlePageIndex the middle-size background. The default of -1
	 * matches no dot.
	 */
	int middlePageIndex = -1, pendingIndex = -1;
	private View.OnClickListener thirdButtonListener = new MenuButtonListener(this);
	private View.OnClickListener firstButtonListener = new MenuActionListener(this);
	long lastCheckTime = 0;
	boolean relaunchPending = false, checkPending = false;
	AdapterView.OnItemClickListener itemClickListener = new MenuItemClickListener(this);
	SmartDialTW smartDialTW;
	boolean confirmDialogShown = false;
	/**
	 * Loaded from "verify" with a default of "0". isLicensed checks it against the code derived by
	 * smartDialTW.
	 */
	String verifyCode = "0";
	final Handler billingHandler = new MenuHandler(this);
	/**
	 * showPurchaseDialog parses the last character of a SKU into the number of its asset file, so
	 * each SKU must end in a single digit.
	 */
	private final String app1Sku = "app1", app2Sku = "app2", app3Sku = "app3",
	app6Sku = "app6", app7Sku = "app7";
	/**
	 * Stays null until updatePurchase or loadPurchases builds it. Either method always places a
	 * fixed string entry first, ahead of any SKU.
	 */
	List purchasedItems = null;
	
	/**
	 * Offers the page titles as a dialog list, with the current page prefixed by "*". For example,
	 * when currentPage is 2, the third title is starred. SortChoiceListener handles the choice.
	 */
	final void showPageMenu() {
		if (this.menuShowing == false) {
			this.menuShowing = true;
		} else {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setOnKeyListener(AppUtils.backKeyListener);
		String[] listItems = getResources().getStringArray(
				R.array.slide_menu_title);
		listItems[this.currentPage] = "*" + listItems[this.currentPage];
		builder.setTitle(R.string.app_name);
		builder.setOnCancelListener(new MenuCancelListener(this));
		builder.setItems(listItems, new SortChoiceListener(this));
		AlertDialog alert = builder.create();
		alert.show();
		return;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The preferences must be loaded first, because every gate below reads fields that are
		// filled here: hintValue, eulaValue, app2sdValue, lockServiceEnabled, bgType, fullScreen
		// and firstPage.
		loadPreferences();
		this.isSpecialDevice = AppUtils.hasSecurityAppsInstalled(this.context); 
		// Build.VERSION.SDK is a string, so it is parsed into a number, for example "8" becomes 8,
		// for the API-level checks below.
		this.sdkVersion = new Integer(android.os.Build.VERSION.SDK).intValue();
		String cpuAbi = AppUtils.getCpuAbi();
		// An ABI string without "armeabi" hands control to the ARM activity. A null ABI passes
		// through. Each early exit calls super.onCreate before finish, because the platform
		// requires that call in every onCreate.
		if (cpuAbi != null && !cpuAbi.contains("armeabi")) {
			super.onCreate(savedInstanceState);
			Intent intent = new Intent(context, ARM.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			return;
		}
		// Writing hint_value 3 makes this step run once. When root is enabled, it runs again on
		// every create. On API level 8 and above, it also calls DeviceLockRemove.remove.
		if (this.hintValue != 3 || this.rootEnabled) {
			Editor editor2 = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor2.putInt("hint_value", 3);
			editor2.commit();
			if (this.sdkVersion >= 8) {
				Log.i("taskmgr", "Remove the device lock force!!");
				(new DeviceLockRemove()).remove(context);
			}
        }
		
		// Any stored value other than 8 counts as not accepted, so the EULA screen is shown
		// instead of the menu.
		if (this.eulaValue != 8) {
			super.onCreate(savedInstanceState);
			Intent intent = new Intent(context, EULA.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			return;
		}
		
		// On API level 8 and above, unless app2sd_value is 3, an APK path outside /data/app/ and
		// /system/app/ sends the user to APP2SDSuggestion. Any exception during the lookup is
		// swallowed, and the check is then skipped.
		if (this.app2sdValue != 3 && this.sdkVersion >= 8) {
			try {
				if (this.appSourceDir == null || this.appSourceDir.length() == 0) {
					ApplicationInfo appInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo;
					appSourceDir = appInfo.sourceDir;	
				}
				if (!appSourceDir.startsWith("/data/app/") && !appSourceDir.startsWith("/system/app/")) {
					super.onCreate(savedInstanceState);
					Intent intentA2SD = new Intent(context, APP2SDSuggestion.class);
					intentA2SD.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentA2SD);
					finish();
					return;
				}
			} catch (Exception e) {
			}
		}
		
		// isLicensed needs smartDialTW, so it is created before the first isLicensed call. The
		// result of that call is discarded here.
		smartDialTW = new SmartDialTW(this);
		isLicensed();
		
		installedPackages = AppUtils.getProtectedList(context, 2);
		// Login comes first only when all three conditions hold: this app is in the protected
		// list, the lock service is on, and the app is not yet in
		// ForegroundAppMonitor.unlockedPackages. CLEAR_TASK and NO_HISTORY leave no task entry
		// behind for Back to return to.
		if (installedPackages.contains("gpc.myweb.hinet.net.TaskManager") && 
				this.lockServiceEnabled && !ForegroundAppMonitor.unlockedPackages.contains("gpc.myweb.hinet.net.TaskManager")) {
            super.onCreate(savedInstanceState);
            Intent intentLogin = new Intent(context, Login.class);
    		intentLogin.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK |
    				Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION |
    				Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intentLogin.putExtra("pkg", "gpc_rev_#1");
            intentLogin.setData(Uri.parse("1"));
    		startActivity(intentLogin);
    		finish();
            return;
		}

		// The theme must be chosen before super.onCreate and setContentView for it to apply. For
		// example, bgTheme 1 on API level 14 gives the Holo wallpaper theme, and on API level 8
		// the plain wallpaper theme.
		bgTheme = Integer.valueOf(bgType);
		if (sdkVersion >= 5 && bgTheme == 1) {
			if (sdkVersion > 10) {
				setTheme(android.R.style.Theme_Holo_Wallpaper);
			} else if (sdkVersion >= 5) {
				setTheme(android.R.style.Theme_Wallpaper);
			}
		} else if (bgTheme == 3) {
			if (sdkVersion > 10) {
				setTheme(android.R.style.Theme_Holo_Light);
			} else {
				setTheme(android.R.style.Theme_Light);
			}
		}
		
		// FLAG_FULLSCREEN has to be set before the content view as well. On API level 4 and above,
		// it is skipped when isTablet reports true.
		if (this.fullScreen) {
			if (this.sdkVersion < 4 || !(new PSS()).isTablet(this.context)) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
		
		super.onCreate(savedInstanceState);
		try {
			// The stored first page is used unless the launching intent carries a nonzero "fp"
			// extra, and 99 is treated as 0. For example, first_page "3" with no extra hands off
			// to TaskManager with btn=3. This happens only if checkDonation returned false. When
			// it returned true, the request 3 result does the hand-off later. Either way, no
			// layout is inflated. A parse failure is swallowed, and the menu is built.
			firstPageIndex = Integer.valueOf(firstPage);
			Intent i = getIntent();
			if (i != null) {
				int fpIndex = i.getIntExtra("fp", 0);
				if (fpIndex != 0) {
					firstPageIndex = fpIndex;
				}	
			}
			if (firstPageIndex == 99) {
				firstPageIndex = 0;
			}
			
			if (firstPageIndex != 0) {
				if (!checkDonation()) {
					Intent intent = new Intent(context, TaskManager.class);
					intent.putExtra("btn", firstPageIndex);
					intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
					context.startActivity(intent);
					finish();
				}
				return;
			}
		} catch (Exception e) {
		}
		
		setContentView(R.layout.home);
		ImageView bgImage = (ImageView) findViewById(R.id.mybg);
		bgImage.setVisibility(View.GONE);
		// The wallpaper is drawn as an image when a wallpaper theme cannot be used (bgTheme 1
		// below API level 5) or when bgTheme is 2.
		if ((sdkVersion < 5 && bgTheme == 1) || bgTheme == 2) {
			bgImage.setVisibility(View.VISIBLE);
			bgImage.setImageDrawable(getWallpaper());
		}
		
		gestureDetector = new GestureDetector(new SwipeGestureListener(this));
		gestureDetector.setIsLongpressEnabled(false);
		listTouchListener = new TouchListener(this);
		
		wholeLayout = (RelativeLayout) findViewById(R.id.whole_layout);
		panel = (RelativeLayout) findViewById(R.id.panel);
		firstButton = (ImageButton) findViewById(R.id.bt1);
		thirdButton = (ImageButton) findViewById(R.id.bt3);
		setupButton = (ImageButton) findViewById(R.id.go_setup);
		bigIconButton = (ImageButton) findViewById(R.id.big_icon);
		bigIconText = (TextView) findViewById(R.id.big_icon_text);
		
		dotPanel = (LinearLayout) findViewById(R.id.dot_panel);
		dotPanelHint = (LinearLayout) findViewById(R.id.dot_panel_hint);
		dotPanelHintIcon = (ImageView) findViewById(R.id.dot_panel_hint_icon);
		dotPanelHintText = (TextView) findViewById(R.id.dot_panel_hint_text);

		listView = (ListView) findViewById(R.id.ListView01);
		gridView = (GridView) findViewById(R.id.GridView01);
		animPanel = (ViewGroup) findViewById(R.id.panel0);
		
		listView.setOnItemClickListener(itemClickListener);
		gridView.setOnItemClickListener(itemClickListener);
		
		updateLayoutParams();
		firstButton.setOnClickListener(firstButtonListener);
		thirdButton.setOnClickListener(thirdButtonListener);
		setupButton.setOnClickListener(setupClickListener);
		bigIconButton.setOnClickListener(bigIconClickListener);
		// Offset 0 builds the dots and fills the entries without any animation.
		changePage(0);
		bigIconText.setTextColor(textColor);

		// The notification, the scan notification and the background services are all brought in
		// line with the freshly loaded preferences on every full launch.
		updateNotification();
		AppUtils.updateScanNotification(context);
		updateServices();
		
		LicenseCheckThread lct = new LicenseCheckThread(this);
		lct.start();
		// This second checkDonation call discards its result. It still resets the donation flags
		// and ends in setupBilling, or starts the donation key activity again.
		checkDonation();
		AppUtils.getStoragePath(context);
		
		// The dialog cannot be cancelled. OK goes to OpenPublisherListener, "don't show again"
		// goes to StoreVersionCodeListener, and the Back key is handled by
		// AppUtils.backKeyListener.
		if (AppUtils.shouldShowPopupMigration(context)) {
			String str = AppUtils.readLocalizedAsset("more.txt", "UTF-8", context);
			DialogInterface.OnClickListener lisageneral = new OpenPublisherListener(this);
			DialogInterface.OnClickListener agree = new StoreVersionCodeListener(this);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.popup_video);
			builder.setMessage(str);
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.ok, lisageneral);
			builder.setNegativeButton(R.string.dontshowagain, agree);
			builder.setOnKeyListener(AppUtils.backKeyListener);
			builder.show();
		}
	}
	
	final void refreshPage() {
		changePage(0);
	}
	
	/**
	 * Dots are always rebuilt first. With animation off, or with offset 0, the entries refresh at
	 * once. For an offset of -1 or +1 with animation on, only the rotation is started here, and
	 * FlipAnimationListener receives the direction.
	 */
	final void changePage(int offset) {
		buildDots();
		if (this.animOn) {
			if (offset == -1) {
				// Going to the previous page turns the panel from 0 to 90 degrees. Going to the
				// next page turns it from 360 to 270 degrees.
				animateRotation(1, 0, 90);
				return;
			}
			if (offset == 1) {
				animateRotation(0, 360, 270);
				return;
			}
		}
		refreshMenuList();
	}
	
	final void nextPage() {
		// Wraps around: with pageCount 8, page 7 becomes 8 % 8 = 0.
		currentPage++;
		currentPage %= pageCount;
		changePage(1);
	}
	
	final void previousPage() {
		// Adding pageCount - 1 instead of subtracting 1 keeps the value non-negative before the
		// modulo. For example, page 0 becomes 7, and 7 % 8 = 7.
		currentPage += pageCount - 1;
		currentPage %= pageCount;
		changePage(-1);
	}
	
	/**
	 * Returns true only after starting the donation key activity for request 3. Every other path
	 * ends in setupBilling and returns false, except when PM is 2 and there is no network, where
	 * setupBilling is called just before returning false. An exception, such as a missing donation
	 * package, also falls through to setupBilling and false.
	 */
	private boolean checkDonation() {
		try {
			int DK = AppUtils.checkDonationKey(context);
			donationNeeded = false;
			donationAppPresent = false;
			// When DK is 2 and PM is 1, donationNeeded is set. When PM is 3, the installer opens
			// on the donation package's APK. Any other PM value, including 2 with a network,
			// starts the donation key activity.
			if (DK == 2) {
				int PM = SmartDialTW.getPM(context);
				if (PM == 1) {
					donationNeeded = true;
				} else {
					if (PM == 2) {
						boolean cnxok = false;
						ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo[] netinfo = cm != null ? cm.getAllNetworkInfo() : null;
						if (netinfo != null) {
							// Any single connected network counts as online.
							for (int i = 0; i < netinfo.length; i++) {
								if (netinfo[i].isConnected()) {
									cnxok = true;
								}
							}
						}
						if (!cnxok) {
							donationNeeded = true;
							setupBilling();
							return false;
						}
					}
					if (PM == 3) {
						donationAppPresent = true;
						PackageManager prmg = context.getPackageManager();
						PackageInfo info = prmg.getPackageInfo("gpc.myweb.hinet.net.TaskManagerDonationKey", 0);
						Uri dataUri = Uri.fromFile(new File(info.applicationInfo.sourceDir));
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(dataUri,
								"application/vnd.android.package-archive");
						startActivity(intent);
						Toast.makeText(context, getString(R.string.work_next_time), Toast.LENGTH_SHORT).show();
					} else {
						SmartDialTW.setupDonation(null);
						Intent intentDonation = new Intent("gpc.myweb.hinet.net.TaskManager.LVL");
						intentDonation.setClassName("gpc.myweb.hinet.net.TaskManagerDonationKey",
								"gpc.myweb.hinet.net.TaskManagerDonationKey.TaskManagerDonationKey");
						intentDonation.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
								Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivityForResult(intentDonation, 3);
						return true;
					}
				}
			} else {
				SmartDialTW.setupDonation(null);
			}
		} catch (Exception e) {
		}
		setupBilling();
		return false;
	}
	
	/**
	 * A single fixed id of 1899 lets cancel remove exactly the notification posted here. The
	 * notification is ongoing, cannot be cleared, and reopens BigMenu with data "99".
	 */
	final void updateNotification() {
		 try {
			 NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			 if (statusBarEnabled) {
				 Intent intent = new Intent(context, BigMenu.class);
				 intent.setData(Uri.parse("99"));
				 intent.setFlags(0x00400000);
		         PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		         Notification notification = new Notification(R.drawable.icon, null, 
		        		 System.currentTimeMillis());
		         notification.setLatestEventInfo(getApplicationContext(), getString(R.string.app_name), 
		        		 getString(R.string.ex3), contentIntent);
		         notification.flags |= Notification.FLAG_ONGOING_EVENT;
		         notification.flags |= Notification.FLAG_NO_CLEAR;
		         notificationManager.notify(1899, notification);
			 } else {
				 notificationManager.cancel(1899);
			 }
			 // UpdatePower is broadcast whenever the super launcher is on together with either
			 // quick or power status bar mode.
			 if (this.superLauncher && (this.statusBarQuick || this.statusBarPower)) {
				 Intent intentPower = new Intent("gpc.myweb.hinet.net.TaskManager.UpdatePower");
				 context.sendBroadcast(intentPower);
			 }
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
	}
	
	/**
	 * Called from onCreate, updateServices and onActivityResult, so the fields match storage after
	 * any of them. Each call also re-arms or cancels the backup alarm through scheduleBackupAlarm.
	 */
	final void loadPreferences() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		lastCheckTime = prefs.getLong("lst_chk_time", 0);
		fullScreenOverlay = prefs.getBoolean("full_screen_overlay", false);
		animOn = prefs.getBoolean("anim_on", true);
		apkAutoScan = prefs.getBoolean("enable_apk_auto_scan", false);
		sonyValue = prefs.getInt("sony_value", 0);
		windowStyle = prefs.getInt("win_style", 1);
		app2sdValue = prefs.getInt("app2sd_value", 0);
		eulaValue = prefs.getInt("eula_value", 0);
		hintValue = prefs.getInt("hint_value", 0);
		autoRotation = prefs.getBoolean("auto_rotation", true);
		fsServer = prefs.getBoolean("fs_server", false);
		bgType = prefs.getString("bg_type3", "4");
		fullScreen = prefs.getBoolean("full_screen", false);
		sleepyServiceEnabled = prefs.getBoolean("enable_sleepy_service2", false); 
		lockServiceEnabled = prefs.getBoolean("lock_srv", false);
		autoRelock = prefs.getBoolean("auto_relock", true);
		superLauncher = prefs.getBoolean("super_launcher", false);
		autoStart = prefs.getBoolean("auto_start", false); 
		
		statusBarQuick = prefs.getBoolean("status_bar_quick", true);
		interval = prefs.getString("interval", "10");
		verifyCode = prefs.getString("verify", "0");
		codeValue = prefs.getInt("code_value", 0);
		statusBarEnabled = prefs.getBoolean("status_bar", false);
		memoryGap = prefs.getString("memory_gap", "0");
		firstPage = prefs.getString("first_page", "0");
		textColor = prefs.getInt("textC2", -1);
		rootEnabled = prefs.getBoolean("enable_root5", false);
		currentPage = prefs.getInt("current_page_menu", 0);
		statusBarPower = prefs.getBoolean("status_bar_power", false);
		colorFilterEnabled = prefs.getBoolean("enable_color_filter", false);
		nightFilterEnabled = prefs.getBoolean("enable_night_filter", false);
		BigMenu.scheduleBackupAlarm(context);
	}
	
	/**
	 * Writes back only a subset of the fields. fullScreen, bgType, statusBarEnabled, textColor and
	 * the filter flags are not written here, so their stored values stay as they were.
	 */
	final void savePreferences() {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString("verify", verifyCode);
		editor.putInt("code_value", codeValue);
		editor.putInt("current_page_menu", currentPage);
		editor.putInt("win_style", windowStyle);
		editor.putString("memory_gap", memoryGap);
		editor.putString("interval", interval);
		editor.putBoolean("auto_start", autoStart);
		editor.putBoolean("enable_sleepy_service2", sleepyServiceEnabled);
		editor.putBoolean("full_screen_overlay", fullScreenOverlay);
		editor.putBoolean("lock_srv", lockServiceEnabled);
		editor.putBoolean("fs_server", fsServer);
		editor.putBoolean("super_launcher", superLauncher);
		editor.putBoolean("enable_apk_auto_scan", apkAutoScan);
		editor.putBoolean("status_bar_power", statusBarPower);
		editor.putBoolean("enable_root5", rootEnabled);
		editor.commit();
	}
	
	/**
	 * Dividing by a density clamped to at least 1 gives the height in dp. For example, 480 px at
	 * density 1.5 gives 320 dp. With orientation 1, that screen is centred only horizontally,
	 * because 320 is not over 530. Any exception from setting the parameters is swallowed.
	 */
	private void updateLayoutParams() {
		WindowManager wm = getWindowManager();
		Display d = wm.getDefaultDisplay();
		int height = d.getHeight();
		screenWidth = d.getWidth();
		int orientation = wm.getDefaultDisplay().getOrientation();
		DisplayMetrics metrics = new DisplayMetrics();
		d.getMetrics(metrics);
		float densityFactor = metrics.density;
		if (densityFactor < 1) {
			densityFactor = 1;
		}
		int dpHeight = (int) ((float) height / densityFactor);
		try {
			if (orientation == 0 || orientation == 2
					|| dpHeight > 530) {
				rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			} else {
				// low landscape screens: center horizontally only
				rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.CENTER_HORIZONTAL));
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateLayoutParams();
	}
	
	/**
	 * Only a service created by setupBilling is unbound. billingService stays null when billing
	 * was never set up or its setup failed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.billingService != null) {
			this.billingService.unbind();
		}
	}
	
	/**
	 * Builds one dot per page, each a 26 dp square with 12 dp text and 2 dp padding. At density 2,
	 * that is 52 px, 24 px and 4 px. Only the current dot shows its number, i + 1. The tag stores
	 * the index for the click and touch listeners.
	 */
	final void buildDots() {
		dotPanel.removeAllViews();
		TextView[] myTextViews = new TextView[pageCount];
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int padding = (int) ((float) 2 * metrics.density);
		int size1 = (int) ((float) 26 * metrics.density);
		int textSize1 = (int) ((float) 12 * metrics.density);
		for (int i = 0; i < pageCount; i++) {
			myTextViews[i] = new TextView(context);
			myTextViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);
			myTextViews[i].setTextColor(Color.BLACK);
			myTextViews[i].setGravity(Gravity.CENTER);
			myTextViews[i].setPadding(padding, padding, padding, padding);
			myTextViews[i].setLayoutParams(new LinearLayout.LayoutParams(size1,
					size1));
			if (i == this.currentPage) {
				myTextViews[i].setText(String.valueOf(i + 1));
				myTextViews[i]
						.setBackgroundResource(R.drawable.homescreen_menu_page_focus_large);
			} else if (i == this.middlePageIndex) {
				myTextViews[i]
						.setBackgroundResource(R.drawable.homescreen_menu_page_focus_middle);
			} else {
				myTextViews[i]
						.setBackgroundResource(R.drawable.homescreen_menu_page_focus_small);
			}
			myTextViews[i].setOnClickListener(dotClickListener);
			myTextViews[i].setOnTouchListener(pageTouchListener);
			myTextViews[i].setTag(i);
			dotPanel.addView(myTextViews[i]);
		}
	}
	
	/**
	 * Flips the stored value rather than the field, then commits. Clearing unlockedPackages makes
	 * every locked app ask again. updateServices reloads the preferences, so it sees the new
	 * value.
	 */
	final void toggleLockService() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (prefs.getBoolean("lock_srv", false)) {
			lockServiceEnabled = false;
		} else {
			lockServiceEnabled = true;
		}
		Editor editor = prefs.edit();
		editor.putBoolean("lock_srv", lockServiceEnabled);
		editor.commit();
		if (lockServiceEnabled) {
			Toast.makeText(context, context.getString(R.string.lock_srv_enable),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, context.getString(R.string.lock_srv_disable),
					Toast.LENGTH_SHORT).show();
		}
		MemoryWidget.refreshWidgets(context);
		SMWidget.updateWidget(context);
		SMWidget2.refreshWidget(context);
		ForegroundAppMonitor.unlockedPackages.clear();
		updateServices();
	}
	
	/**
	 * Enabling is refused while the package gpc.myweb.hinet.net.Sleepy is installed. In that case
	 * the value stays false, but it is still written. Disabling stops the service before the value
	 * is stored.
	 */
	public static void toggleSleepyService(Context context) {
		boolean temp = false;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		temp = prefs.getBoolean("enable_sleepy_service2", false);
		if (temp == true) {
			temp = false;
			ServiceController.stopMService(context);
			Toast.makeText(context, context.getString(R.string.auto_schedule_disable),
					Toast.LENGTH_SHORT).show();
		} else {
			boolean oldPresent = false;
			PackageManager pm = context.getPackageManager();
			try {
				pm.getPackageInfo("gpc.myweb.hinet.net.Sleepy", 0);
				oldPresent = true;
			} catch (Exception e) {
			}
			if (oldPresent) {
				Toast.makeText(context, context.getString(R.string.auto_schedule_dup),
						Toast.LENGTH_LONG).show();
			} else {
				temp = true;
				ServiceController.startMService(context);
				Toast.makeText(context, context.getString(R.string.auto_schedule_enable),
						Toast.LENGTH_SHORT).show();
			}
		}
		Editor editor = prefs.edit();
		editor.putBoolean("enable_sleepy_service2", temp);
		editor.commit();
	}
	
	/**
	 * Does nothing unless the user is licensed, donationNeeded is set, isSpecialDevice is set, or
	 * boughtApp3 is set. Mode 0 uses the cal1 title, and any other mode uses the dalvik cleaner
	 * title. The spinner cannot be cancelled and stays in progressDialog; nothing in this method
	 * dismisses it.
	 */
	final void startCleaning(int mode) {
		if (isLicensed() || donationNeeded || isSpecialDevice || boughtApp3) {
			progressDialog = new ProgressDialog(context);
			if (mode == 0) {
				progressDialog.setTitle(R.string.cal1);
			} else {
				progressDialog.setTitle(R.string.dalvik_cleaner);
			}
			progressDialog.setMessage(getString(R.string.cal2));
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			new DalvikCacheThread(this, mode).start();
		}
	}
	
	/**
	 * confirmDialogShown keeps a second dialog from opening while one is up. The chosen action is
	 * passed only to ConfirmOkListener.
	 */
	final void confirmAction(int action) {
		if (!confirmDialogShown) {
			confirmDialogShown = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(getString(R.string.confirm_action));
			builder.setCancelable(false);
			builder.setNegativeButton(getString(R.string.cancel), new ConfirmCancelListener(this));
			builder.setPositiveButton(getString(R.string.ok), new ConfirmOkListener(this, action));
			builder.show();
		}
	}
	
	/**
	 * Entries 43 and 51: after a confirmation, LaunchTaskManagerListener starts the matching
	 * TaskManager job.
	 */
	final void handleMenuItem(int option) {
		if (menuShowing) {
			return;
		}
		menuShowing = true;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(getString(R.string.confirm_action));
		builder.setOnCancelListener(new MenuCancelListener(this));
		builder.setNegativeButton(getString(R.string.cancel), new DismissDialogListener(this));
		builder.setPositiveButton(getString(R.string.ok), new LaunchTaskManagerListener(this, option));
		builder.show();
	}

	/** A refused licence check leaves licensed false. */
	final void applyLicense() {
		licensed = licenseResult;
	}

	static boolean isShowing(Context context) {
		return current != null;
	}

	static void close(Context context) {
		if (current != null) {
			current.finish();
		}
	}

	final void runAction(int action) {
		new SuperLauncherThread(this, action).start();
	}
	
	/**
	 * Request code 1 routes the settings result to the first branch of onActivityResult.
	 */
	final void openPreferences() {
		System.gc();
		startActivityForResult(new Intent().setClass(context, Preferences.class), 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			// Code 2 (restore) shows a toast of duration 0, which is Toast.LENGTH_SHORT, and
			// starts a new instance. System.exit then ends the process, so the new instance
			// reloads the restored preferences from scratch.
			if (resultCode == 2) {
				Toast.makeText(context, getString(R.string.restore_ok), 0)
						.show();
				restartActivity();
				System.exit(0);
				return;
			} else {
				// Code 22 exports the data with backupOrRestoreData(false) and then falls through
				// to the compare-and-apply step below. Code 4 switches off every service feature,
				// zeroes the intervals, saves, and restarts without that step.
				if (resultCode == 22) {
					boolean result = AppUtils.backupOrRestoreData(context,
							false);
					if (result) {
						Toast.makeText(context,
								getString(R.string.export_ok), 0).show();
					}
				} else if (resultCode == 4) {
					autoStart = false;
					lockServiceEnabled = false;
					fsServer = false;
					superLauncher = false;
					colorFilterEnabled = false;
					nightFilterEnabled = false;
					sleepyServiceEnabled = false;
					apkAutoScan = false;
					interval = "0";
					memoryGap = "0";			
					MemoryWidget.setUpdateInterval(context, interval);
					SMWidget.scheduleUpdates(context, interval);
					SMWidget2.setUpdateInterval(context, interval);
					savePreferences();
					PreferenceManager.getDefaultSharedPreferences(this).edit()
							.putBoolean("enable_color_filter", false)
							.putBoolean("enable_night_filter", false).commit();
					restartActivity();
					return;
				}

				// The old values are captured before loadPreferences overwrites the fields, so
				// each change can be detected and only the affected part applied.
				boolean oldFullScreen = fullScreen;
				String oldBgType = bgType;
				String oldInterval = memoryGap;
				boolean oldRootEnabled = rootEnabled;
				boolean oldAutoStart = autoStart;
				boolean oldQuick = statusBarQuick;
				boolean oldLockServiceEnabled = lockServiceEnabled;
				boolean oldSuperLauncher = superLauncher;
				boolean oldStatusBarEnabled = statusBarEnabled;
				boolean oldAutoRotation = autoRotation;
				boolean oldFullScreenOverlay = fullScreenOverlay;
				int oldTextColor = textColor;
				
				loadPreferences();
				AppUtils.updateScanNotification(context);
				
				if (oldStatusBarEnabled != statusBarEnabled
						|| oldSuperLauncher != superLauncher
						|| oldQuick != statusBarQuick) {
					updateNotification();
				}
				
				// Full screen, text colour and background are applied in onCreate before the
				// content view, so a change to any of them needs a fresh instance.
				if (oldFullScreen != fullScreen || oldTextColor != textColor
						|| !oldBgType.equals(bgType)) {
					restartActivity();
					return;
				}
				
				if (oldLockServiceEnabled != lockServiceEnabled) {
					MemoryWidget.refreshWidgets(context);
					SMWidget.updateWidget(context);
					SMWidget2.refreshWidget(context);
				}
				if (oldLockServiceEnabled != lockServiceEnabled) {
					ForegroundAppMonitor.unlockedPackages.clear();
				}
				
				// The services are restarted when any setting that updateServices reads has
				// changed. oldInterval holds the previous memoryGap.
				if (oldAutoStart != autoStart || oldQuick != statusBarQuick
						|| !oldInterval.equals(memoryGap)
						|| oldRootEnabled != rootEnabled || oldFullScreenOverlay != fullScreenOverlay || 
						oldLockServiceEnabled != lockServiceEnabled || oldSuperLauncher != superLauncher) {
					updateServices();
				}
				
				// Calling onResume directly re-runs its body, which re-reads auto_rotation and
				// sets the requested orientation.
				if (oldAutoRotation != autoRotation) {
					onResume();
				}
			}
		} else if (requestCode == 3) {
			// Result 1 from the donation key activity marks donation as needed. Any other result
			// clears it. Billing is then set up, and a pending first page is handed to TaskManager
			// as in onCreate.
			if (resultCode == 1) {
				this.donationNeeded = true;
				SmartDialTW.setupDonation(context);
			} else {
				this.donationNeeded = false;
				SmartDialTW.setupDonation(null);
			}
			setupBilling();
			if (this.firstPageIndex != 0) {
				Intent intent = new Intent(context, TaskManager.class);
				intent.putExtra("btn", firstPageIndex);
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
						| Intent.FLAG_ACTIVITY_NO_ANIMATION);
				context.startActivity(intent);
				finish();
			}
		} else if (requestCode == 8) {
			// Request 8 saves the returned "output_string" into the viplist file in the app's
			// files directory.
			if (resultCode == 1 && data != null) {
				String ss = data.getStringExtra("output_string");
				SmartDialTW.fWrite(context.getFilesDir().getAbsolutePath()
						+ File.separator + "viplist", ss, 0L);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Finishing and starting a new task sends the screen back through every onCreate gate, along
	 * with theme and full-screen setup.
	 */
	private void restartActivity() {
		finish();
		Intent intent = new Intent();
		intent.setClass(context, BigMenu.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
	
	/**
	 * Reloads the preferences first, so the services follow stored values rather than stale
	 * fields. The core service is stopped and then started again when any of its features is on or
	 * memory_gap is not "0", so it restarts with the current settings. The other two services
	 * follow their own flags.
	 */
	final void updateServices() {
		loadPreferences();
		if (autoStart || lockServiceEnabled || fsServer || 
				superLauncher || !memoryGap.equals("0")) {
			ServiceController.stopCoreService(this);
			ServiceController.startCoreService(this);
		} else {
			ServiceController.stopCoreService(this);
		}
		
		if (this.sleepyServiceEnabled) {
			ServiceController.startMService(context);
		} else {
			ServiceController.stopMService(context);
		}
		
		if (this.colorFilterEnabled || this.nightFilterEnabled) {
			ServiceController.startFilterService(context);
		} else {
			ServiceController.stopFilterService(context);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// This registers billingObserver, which stays null until setupBilling creates it. onStop
		// unregisters only when it exists.
		BillingManager.register(billingObserver);
	}
	
	@Override
	protected void onPause() {
		// Saving the page and window style here lets the next loadPreferences restore them,
		// including the style cycled from the options menu.
		super.onPause();
		if (current == this) {
			current = null;
		}
		Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putInt("current_page_menu", currentPage);
		editor.putInt("win_style", windowStyle);
		editor.commit();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (this.billingObserver != null) {
			BillingManager.unregister();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		current = this;
		// Clears the refreshing flag on all three widget types each time the screen comes back.
		MemoryWidget.refreshing = false;
		SMWidget.refreshing = false;
		SMWidget2.refreshing = false;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		autoRotation = prefs.getBoolean("auto_rotation", true);
		// The sensor follows device rotation. NOSENSOR keeps the orientation from changing with
		// the sensor.
		if (autoRotation) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		}
	}
	
	/**
	 * Uses the show_toast layout and places the toast height / 2 - 32 px from the top. For
	 * example, an 800 px display puts it at 368 px. Any failure is swallowed, and nothing is
	 * shown.
	 */
	final void showCustomToast(int resId) {
		String text = context.getString(resId);
		try {
			int height = getWindowManager().getDefaultDisplay().getHeight();
			Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, height / 2 - 32);
			View view = LayoutInflater.from(context).inflate(R.layout.show_toast, null);
			((TextView) view.findViewById(R.id.EditText01)).setText(text);
			toast.setView(view);
			toast.show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * smartDialTW must be set. getCheckCode yields a decimal string, and the stored code must
	 * equal its hex and octal forms joined, and be longer than 14 characters. For example, "255"
	 * gives "ff" + "377" = "ff377", which is only 5 characters and is rejected.
	 */
	final boolean isLicensed() {
		String ls = smartDialTW.getCheckCode(verifyCode);
		if (ls != null && smartDialTW.verify(verifyCode)) {
			// a valid code is the hex form followed by the octal form of its check code
			String l1 = Long.toHexString(new Long(ls).longValue());
			String l2 = Long.toOctalString(new Long(ls).longValue());
			String l = l1 + l2;
			if (l.equals(verifyCode) && verifyCode.length() > 14) {
				return true;
			}
		}
		return false;
	}
	
	final void showCellIdDialog() {
		// Only licensed users or users with donationNeeded can reach the dialog. CDMA phones read
		// the cell id through BluetoothToggle.getCdmaID, on API level 5 and above only. GSM phones
		// read getCid when a location exists. A cell id of -1 produces only a toast.
		if (isLicensed() || donationNeeded) {
			int savedCid = PreferenceManager.getDefaultSharedPreferences(context).getInt("unlock_cid", -1);
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			cellId = -1;
			if (TelephonyManager.PHONE_TYPE_CDMA == tm.getPhoneType()) {
				if (sdkVersion >= 5) {
					cellId = new BluetoothToggle().getCdmaID(tm);
				}
			} else if (TelephonyManager.PHONE_TYPE_GSM == tm.getPhoneType()) {
				GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
				if (location != null) {
					cellId = location.getCid();
				}
			}
			if (cellId == -1) {
				Toast.makeText(context, R.string.no_cid, Toast.LENGTH_SHORT).show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(R.string.setup_cid);
				String savedText = savedCid == -1 ? "[" + context.getString(R.string.no_cid) + "]"
						: "[" + String.valueOf(savedCid) + "]";
				String currentText = cellId == -1 ? "[" + context.getString(R.string.no_cid) + "]"
						: "[" + String.valueOf(cellId) + "]";
				// In the setup_cid_m text, %a becomes the saved id and %b the current id, each in
				// brackets. An unset saved id shows the no_cid text instead.
				builder.setMessage(context.getString(R.string.setup_cid_m)
						.replace("%a", savedText).replace("%b", currentText));
				builder.setCancelable(true);
				builder.setNegativeButton(getString(R.string.cancel), null);
				builder.setNeutralButton(R.string.reset_cid, new ClearUnlockCidListener(this));
				builder.setPositiveButton(R.string.set_cid, new SaveUnlockCidListener(this));
				builder.show();
			}
		}
	}
	
	/**
	 * Builds the list on first use with the fixed first entry, then adds or removes the SKU
	 * without creating duplicates. Each entry is written followed by "\r". For example, the first
	 * entry plus "app3" gives the first entry, "\r", "app3", "\r". loadPurchases(false) then
	 * re-reads the file and updates the flags.
	 */
	final void updatePurchase(String sku, boolean purchased) {
		if (purchasedItems == null) {
			purchasedItems = new ArrayList();
			purchasedItems.add("tHUIYdcxl90e8*AKLScxsakI*OUIOUIOUIUhjcvx10365&%4");
		}
		if (purchased) {
			if (!purchasedItems.contains(sku)) {
				purchasedItems.add(sku);
			}
		} else if (purchasedItems.contains(sku)) {
			purchasedItems.remove(sku);
		}
		String text = "";
		for (Object item : purchasedItems) {
			text = text + (String) item + "\r";
		}
		SmartDialTW.fWrite(MyApplication.appDir + "inapp", text, text.length());
		loadPurchases(false);
	}
	
	final void showPurchaseDialog(String sku) {
		boolean alreadyOwned;
		// The offer applies when the user has no licence, no donation and no purchase of this SKU.
		// app6 and app7 differ: they are offered whenever not bought, even to licensed users.
		// Otherwise a toast is shown, and the dialog appears without an OK button.
		if (!isLicensed() && !donationNeeded && (purchasedItems == null || !purchasedItems.contains(sku))
				|| (sku.equals(app6Sku) || sku.equals(app7Sku))
				&& (purchasedItems == null || !purchasedItems.contains(sku))) {
			alreadyOwned = false;
		} else {
			Toast.makeText(context, context.getString(R.string.dont_need_buy), Toast.LENGTH_SHORT).show();
			alreadyOwned = true;
		}
		// The last character picks the asset, for example "app6" gives buyapp6.txt. The text is
		// split on "SPC" into a title and a body, so the asset must contain at least one
		// separator.
		int appIndex = Integer.valueOf(sku.substring(sku.length() - 1));
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		String[] parts = AppUtils.readLocalizedAsset("buyapp" + appIndex + ".txt", "utf-8", context).split("SPC");
		builder.setTitle(parts[0]);
		SpannableString message = new SpannableString(parts[1]);
		Linkify.addLinks(message, Linkify.WEB_URLS);
		builder.setMessage(message);
		builder.setCancelable(true);
		builder.setNegativeButton(getString(R.string.cancel), null);
		if (!alreadyOwned) {
			builder.setPositiveButton(getString(R.string.ok), new PurchaseClickListener(this, sku));
		}
		((TextView) builder.show().findViewById(android.R.id.message))
				.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * Passing true lets loadPurchases ask the billing service to restore transactions when no
	 * local purchase file has content.
	 */
	final void reloadPurchases() {
		loadPurchases(true);
	}

	/**
	 * Rotates the panel about its own centre for 300 ms, accelerating. fillAfter keeps the final
	 * angle, and FlipAnimationListener receives the direction.
	 */
	private void animateRotation(int direction, float start, float end) {
		final float centerX = animPanel.getWidth() / 2.0f;
		final float centerY = animPanel.getHeight() / 2.0f;
		Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX,
				centerY, 225, true);
		rotation.setDuration(300);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new FlipAnimationListener(this, direction));
		animPanel.startAnimation(rotation);
	}
	
	/**
	 * Acts only when setupBilling produced a billing service. The list is rebuilt from the "inapp"
	 * file without duplicates. The flags change only when the file has content; otherwise they
	 * stay as setupBilling left them (false). A missing or empty file, with download set, triggers
	 * restoreTransactions.
	 */
	private void loadPurchases(boolean download) {
		if (this.billingService != null) {				
			purchasedItems = new ArrayList();
			purchasedItems.add("tHUIYdcxl90e8*AKLScxsakI*OUIOUIOUIUhjcvx10365&%4");
			String text = SmartDialTW.fRead(MyApplication.appDir + "inapp");
			if (text != null && text.length() > 0) {
				String[] arr = text.split("\r");
				for (String s : arr) {
					if (!purchasedItems.contains(s)) {
						purchasedItems.add(s);
					}
				}
				boughtApp1 = purchasedItems.contains(this.app1Sku);
				boughtApp2 = purchasedItems.contains(this.app2Sku);
				boughtApp3 = purchasedItems.contains(this.app3Sku);
				boughtApp6 = purchasedItems.contains(this.app6Sku);
				boughtApp7 = purchasedItems.contains(this.app7Sku);
			} else if (download) {
				billingService.restoreTransactions();
			}
		}
	}
	
	final void showScanLevelDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		String[] levels = getResources().getStringArray(R.array.scan_level);
		builder.setTitle(R.string.m2_2);
		builder.setItems(levels, new SelectModeListener(this));
		builder.create().show();
	}
	
	/**
	 * Returns true when the AutoSchedule package is installed. Otherwise it tries to show an
	 * explanation dialog, swallowing any failure such as one caused by a context that cannot host
	 * dialogs, and returns false.
	 */
	public static boolean checkAutoScheduleInstalled(Context context) {
		boolean result = true, oldPresent = false;
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo("gpc.myweb.hinet.net.TaskManager.AutoSchedule", 0);
			oldPresent = true;
		} catch (Exception e) {
		}
		if (!oldPresent) {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(R.string.auto_schedule);
				String str = AppUtils.readLocalizedAsset("auto_schedule.txt", "utf-8", context);
				builder.setMessage(str);
				builder.setCancelable(false);
				builder.setNegativeButton(context.getString(R.string.cancel), null);
				builder.setPositiveButton(R.string.ok, new OpenAutoScheduleListener(context));
				builder.show();
			} catch (Exception e) {
			}
			return false;
		}
		return result;
	}
	
	final void refreshMenuList() {
		// Styles 0 and 1 show a header for the current page and attach the swipe touch listener.
		// Pages 6 and 7 use title8 and title9. Styles 2 and 3 hide the header and detach swipes,
		// because every entry is on one screen.
		if (windowStyle < 2) {
			switch (currentPage) {
			case 0:
				bigIconButton.setImageResource(R.drawable.title1);
				break;
			case 1:
				bigIconButton.setImageResource(R.drawable.title2);
				break;
			case 2:
				bigIconButton.setImageResource(R.drawable.title3);
				break;
			case 3:
				bigIconButton.setImageResource(R.drawable.title4);
				break;
			case 4:
				bigIconButton.setImageResource(R.drawable.title5);
				break;
			case 5:
				bigIconButton.setImageResource(R.drawable.title6);
				break;
			case 6:
				bigIconButton.setImageResource(R.drawable.title8);
				break;
			case 7:
				bigIconButton.setImageResource(R.drawable.title9);
				break;
			}		
			String[] titles = getResources().getStringArray(
					R.array.slide_menu_title);
			bigIconText.setText(titles[currentPage]);
			bigIconText.setVisibility(View.VISIBLE);
			bigIconButton.setVisibility(View.VISIBLE);
			panel.setVisibility(View.VISIBLE);
			setupButton.setVisibility(View.VISIBLE);
			listView.setOnTouchListener(listTouchListener);
			gridView.setOnTouchListener(listTouchListener);
		} else {
			bigIconButton.setVisibility(View.GONE);
			bigIconText.setVisibility(View.GONE);
			panel.setVisibility(View.GONE);
			setupButton.setVisibility(View.GONE);
			gridView.setOnTouchListener(null);
			listView.setOnTouchListener(null);
		}
		System.gc();
		MenuAdapter mAdapter = new MenuAdapter(this, context);
		String[] allTitles = context.getResources().getStringArray(
				R.array.slide_menu);
		String[] allSubtitles = context.getResources().getStringArray(
				R.array.slide_menu_dec);
		String[] allPages = context.getResources().getStringArray(
				R.array.slide_menu_value);
		// slide_menu, slide_menu_dec and slide_menu_value are parallel arrays and must be the same
		// length. Each value is the page an entry belongs to. For example, an entry with value "2"
		// appears only on page 2 in styles 0 and 1, and appears everywhere in styles 2 and 3.
		for (int i = 0; i < allTitles.length; i++) {
			int pageIndex = Integer.valueOf(allPages[i]).intValue();
			if (pageIndex == this.currentPage || this.windowStyle >= 2) {
				mAdapter.iconIndexes.add(i);
				mAdapter.titles.add(allTitles[i]);
				mAdapter.subtitles.add(allSubtitles[i]);
			}
		}

		// Even styles fill the list and odd styles fill the grid. Detaching the adapter from the
		// hidden view leaves only one view bound. For example, style 3 shows every entry in the
		// grid.
		if (windowStyle % 2 == 0) {
			gridView.setAdapter(null);
			listView.setAdapter(mAdapter);
			listView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		} else if (windowStyle % 2 == 1) {
			listView.setAdapter(null);
			gridView.setAdapter(mAdapter);
			gridView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item1 = menu.getItem(0);
		menu.getItem(1);
		menu.getItem(2);
		// The first menu item is hidden in styles 2 and 3, because those styles have no single
		// page.
		if (windowStyle >= 2) {
			item1.setVisible(false);
			return super.onPrepareOptionsMenu(menu);
		}
		item1.setVisible(true);
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.big_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case R.id.item03:
			showPageMenu();
			break;
		case R.id.item02:
			// Cycles the style through 0, 1, 2, 3 and back to 0. onPause stores the new value.
			windowStyle = (windowStyle + 1) % 4;
			refreshMenuList();
			break;
		case R.id.item01:
			openPreferences();
			break;
		}
		return super.onOptionsItemSelected(menuItem);
	}
	
	private void setupBilling() {
		// Runs only on API level 4 and above. The bought flags are cleared before a new observer
		// and service are registered, and loadPurchases later sets them again. Any exception
		// leaves billingService null, so loadPurchases and onDestroy skip it.
		if (this.sdkVersion > 3) {
			try {
				this.boughtApp1 = false;
				this.boughtApp2 = false;
				this.boughtApp3 = false;
				this.boughtApp6 = false;
				this.boughtApp7 = false;
				this.billingObserver = new BillingObserver(this, this, this.billingHandler);
				this.billingService = new BillingService();
				this.billingService.setContext(this);
				BillingManager.register(this.billingObserver);
				this.billingService.checkBillingSupported();
			} catch (Exception e) {
				this.billingService = null;
			}
		}
	}
	
	final void showBackupScheduleDialog() {
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			boolean backupScheduleEnabled = prefs.getBoolean("enable_backup_schedule", false);
			// An unset time defaults to 23:30, shown on a 24-hour picker. The neutral button
			// disables the schedule, and the positive button passes the picker to
			// EnableBackupScheduleListener.
			int hh = prefs.getInt("backup_hh", 23);
			int mm = prefs.getInt("backup_mm", 30);
			View view = LayoutInflater.from(context).inflate(R.layout.show_backup_schedule, null);
			TextView statusText = (TextView) view.findViewById(R.id.textView1);
			TimePicker picker = (TimePicker) view.findViewById(R.id.timePicker1);
			picker.setIs24HourView(true);
			String disabledText = context.getString(R.string.disable_schedule);
			String status = backupScheduleEnabled ? context.getString(R.string.enable_schedule) : disabledText;
			statusText.setText(context.getString(R.string.current_backup_status) + " " + status);
			picker.setCurrentHour(hh);
			picker.setCurrentMinute(mm);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setView(view);
			builder.setTitle(R.string.backup_schedule);
			builder.setNegativeButton(R.string.cancel, null);
			builder.setCancelable(false);
			builder.setOnKeyListener(AppUtils.backKeyListener);
			builder.setNeutralButton(R.string.disable_schedule, new DisableBackupScheduleListener(this));
			builder.setPositiveButton(R.string.enable_schedule, new EnableBackupScheduleListener(this, picker));
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
		/**
		 * Targets today at hh:mm:00.000, or the same time tomorrow once that moment has been
		 * reached. For example, with a 23:30 setting at 23:45, the alarm is set for tomorrow at
		 * 23:30. Because the PendingIntent and request code 0 are the same for set and cancel,
		 * cancel matches the alarm armed here. RTC_WAKEUP lets the alarm wake the device to open
		 * PowerRestore.
		 */
		public static void scheduleBackupAlarm(Context context) {
			try {
				Calendar c = Calendar.getInstance();
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				boolean backupScheduleEnabled = prefs.getBoolean("enable_backup_schedule", false);
				int hh = prefs.getInt("backup_hh", 23);
				int mm = prefs.getInt("backup_mm", 30);
				c.set(Calendar.HOUR_OF_DAY, hh);
				c.set(Calendar.MINUTE, mm);
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MILLISECOND, 0);
				long now = System.currentTimeMillis();
				long expectedTime = c.getTimeInMillis();
		        if (now >= expectedTime) {
		        	c.add(Calendar.DAY_OF_YEAR, 1);
		        	expectedTime = c.getTimeInMillis();
		        }
		        Intent intent = new Intent(context, PowerRestore.class);
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        intent.putExtra("auto", true);
		        intent.putExtra("safe", true);
		        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		        AlarmManager am = (AlarmManager)context.getSystemService(ALARM_SERVICE);
		        if (backupScheduleEnabled) {
					am.set(AlarmManager.RTC_WAKEUP, expectedTime, pendingIntent); 
				} else {
					am.cancel(pendingIntent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
}
