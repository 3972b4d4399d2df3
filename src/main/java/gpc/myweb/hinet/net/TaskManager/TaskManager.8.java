/*
 * Hosts a multi-mode task and storage manager screen whose mode is chosen by the "btn" and
 * "btn_more" intent extras read in onCreate. onCreate loads preferences and lists, applies the
 * theme, builds the views and toolbar buttons, registers two receivers and then starts a load or a
 * one-shot job. The static viewMode set there drives both onPrepareOptionsMenu, which shows or
 * hides menu items, and refreshToolbar, which only builds the button row in mode 5. Menu actions
 * call helper utilities, open other activities, or call a hidden PackageManager method through
 * reflection to free storage.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskManager extends Activity {

  /**
   * Static, so it outlives one activity instance; when true it reveals extra menu items and is
   * required before the root mount dialog can be shown.
   */
  public static boolean debugMode = false;

  /**
   * These three static flags are reset in every onCreate and then set from the "btn" extra for the
   * file modes, e.g. 23 gives showFiles true and keepCache true.
   */
  public static boolean showFiles = true;
  public static boolean keepCache = false;
  public static boolean showCache = false;

  // default list sort index
  public static String defaultSortValue = "1";

  // view mode
  public static int viewMode = 1;

  /**
   * Static flag that onCreate always clears, so a refresh left running by an earlier instance does
   * not block the new one.
   */
  public static boolean refreshing = false;

  List displayPathList;
  boolean enableRoot;
  boolean canUninstall;
  // current path
  String currentPath;
  TileCache cacheStore;

  PackageManager packageManager;
  ActivityManager activityManager;
  ActivityManager.MemoryInfo memoryInfo;
  android.widget.a_2 listView;

  SmartDialTW dialTool;

  /**
   * Parsed from Build.VERSION.SDK in onCreate and compared against fixed API levels to pick
   * themes, fullscreen behaviour and menu items.
   */
  int sdkVersion;

  // show the text labels under the toolbar buttons
  boolean showPath;
  /**
   * Hidden together with listView and toolbar when onCreate runs a one-shot job (btn 4), because
   * no list is shown in that case.
   */
  HorizontalScrollView scrollView;
  LinearLayout toolbar;
  // swaps the toolbar row and the label row
  boolean cancelled;

  // display list style
  int displayMode2;
  String startPath;
  /**
   * Parsed from bgType in onCreate; 1 selects a wallpaper theme on API 5 and above, 3 selects a
   * light theme, and any other value leaves the manifest theme.
   */
  int fileMode;

  String dataDir;
  String baseDir;

  /**
   * Free bytes on the data partition, recorded just before storage is freed.
   */
  long freeSpace;

  String entriesList3[];
  String entriesList4[];

  /**
   * Hold the "btn" and "btn_more" intent extras, which default to 0; despite their names they
   * select the view mode and the sub-action in onCreate.
   */
  int fileCount;
  int dirCount;

  // toolbar item buttons
  ImageButton toolbarButtons[];

  /**
   * Horizontal progress dialog for the APK backup job; its maximum is the installed package count
   * plus one.
   */
  ProgressDialog progressDialog2;
  /**
   * Once true, the root mount dialog is not offered again by the menu.
   */
  boolean mountDialogShown;

  private DialogGuard fileFilter;

  long startTime;
  double scale;

  int selectedIndex = 0;
  // broadcast receiver
  private BroadcastReceiver packageReceiver = new TaskReceiver(this);
  // progress dialog
  ProgressDialog progressDialog = null;
  String errorMessage = "";
  String currentDir = "";
  String lastPath = "";
  String clipboardPath = "";
  String lastError = "";

  boolean changedFlag = false;
  String downloadSpeed = "";
  boolean brkFlag = false;
  String lastDirectory = "";

  // buffer size
  int bufferSize3 = 32768;

  boolean hiddenFlag = false;
  boolean emptyFlag = false;

  HashMap cache = new HashMap<>();

  Activity context = this;
  // adapters
  CurrentAdapter adapter = null;

  /**
   * Number of toolbar buttons; it sizes toolbarButtons and the saved order array, and the
   * drawables toolbar_icon0 to toolbar_icon22 are looked up by index.
   */
  int iconSize = 23;
  // options flags
  int fileFlag = 0;
  /**
   * optProcess, optGroup and fileFlag hold the filter choice for view modes 1, 2 and 3
   * respectively and are used as the preselected entry of the filter dialog.
   */
  int optGroup = 0;
  int optProcess = 0;

  boolean fullScreen = false;
  boolean includeSystemApps = false;

  /**
   * Parsed with Integer.valueOf into fileMode, so it must hold a numeric string; the default "5"
   * matches neither theme branch.
   */
  String bgType = "5";

  // the vectors of data
  List fileList = new ArrayList<>();
  List appList = new ArrayList<>();
  List backupList = new ArrayList<>();
  List cacheList = new ArrayList<>();

  /**
   * Cleared right before the APK backup thread starts so each run begins not aborted.
   */
  boolean aborted = false;
  // whether the system partition is mounted read-write
  boolean systemWritable = false;

  /**
   * Screen density copied in onCreate and used to convert the dp sizes of toolbar buttons and
   * labels into pixels.
   */
  float scaleFactor = 1.0F;

  private BroadcastReceiver clickReceiver = new FtpReceiver(this);
  private View.OnClickListener itemClickListener = new ToolbarClickListener(this);
  private View.OnLongClickListener itemLongClickListener = new ToolbarLongClickListener(this);

  /**
   * Default depth for view mode 4; onCreate replaces it with "btn_more" when that extra is
   * positive.
   */
  int maxDepth = 3;
  /**
   * Set before a refresh from the menu so that startLoad can tell a user refresh from an ordinary
   * load.
   */
  boolean forceRefresh = false;

  /**
   * called when renewing option menu
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
      
      // All items that vary are first hidden, then the view mode switch turns some back on, and
      // finally the API check hides a few again, so the last step wins.
      MenuItem item01, item02, item03, item04, item05, item06, item07, item08, item09, item10, item11, item12, item13, item14, item15;
      menu.getItem(0);
      item01 = menu.getItem(1);
      item02 = menu.getItem(2);
      item03 = menu.getItem(3);
      item04 = menu.getItem(4);
      item05 = menu.getItem(5);
      item06 = menu.getItem(6);
      item07 = menu.getItem(7);
      item08 = menu.getItem(8);
      item09 = menu.getItem(9);
      item10 = menu.getItem(10);
      item11 = menu.getItem(11);
      item12 = menu.getItem(12);
      item13 = menu.getItem(13);
      item14 = menu.getItem(14);
      item15 = menu.getItem(15);
      menu.getItem(16);


      item14.setVisible(false);
      item02.setVisible(false);
      item03.setVisible(false);
      item13.setVisible(false);
      item01.setVisible(false);
      item05.setVisible(false);
      item08.setVisible(false);
      item15.setVisible(false);

      // Items not touched by a case keep the hidden state set above or the state left from the
      // previous call, because the menu object is reused between calls.
      switch(viewMode) {
          case 1:
              if(debugMode) {
                  item01.setVisible(true);
              }
              item15.setVisible(true);
              item04.setVisible(true);
              item06.setVisible(false);
              item07.setVisible(false);
              item10.setVisible(true);

              item09.setVisible(false);
              item11.setVisible(false);
              item12.setVisible(false);
      break;
          case 2:
              if(debugMode) {
                  item01.setVisible(true);
              }
              item15.setVisible(true);
              item04.setVisible(true);
              item06.setVisible(false);
              item07.setVisible(false);
              item10.setVisible(true);

              item09.setVisible(false);
              item11.setVisible(false);
              item12.setVisible(true);
              break;
          // For example, on API 8 in mode 3, item05, item08 and item13 are turned on here but
          // hidden again by the API check below, leaving item04, item07 and item10 visible.
          case 3:
              item05.setVisible(true);
              item08.setVisible(true);

              item13.setVisible(true);
              item04.setVisible(true);
              item06.setVisible(false);
              item07.setVisible(true);
              item10.setVisible(true);

              item09.setVisible(false);
              item11.setVisible(false);
              item12.setVisible(false);
              break;
          case 4:
              item04.setVisible(false);
              item06.setVisible(false);
              item07.setVisible(true);
              item10.setVisible(false);

              item09.setVisible(false);
              item11.setVisible(false);
              item12.setVisible(false);
              break;
          case 5:
              item04.setVisible(false);
              if(debugMode) {
                  item06.setVisible(true);
              }else {
                  item06.setVisible(false);
              }
              item07.setVisible(true);
              item10.setVisible(false);

              item09.setVisible(true);
              item11.setVisible(true);
              item12.setVisible(false);
              break;
          default:
              break;
      }

      // On every API level above 3 these items stay hidden whatever the view mode, overriding the
      // switch.
      if (sdkVersion > 3){
        item13.setVisible(false);
        item01.setVisible(false);
        item05.setVisible(false);
        item08.setVisible(false);
        item15.setVisible(false);
        
    }
      // Returning the superclass result keeps the menu displayable.
      return(super.onPrepareOptionsMenu(menu));
  }

  /**
   * retrieve data partition storage statistics: { total bytes, available bytes }
   */
  static long[] getDataStorageStats() {
      // Both entries stay 0 when the data directory is null.
      long stats[] = new long[2];

      File path = Environment.getDataDirectory();

      if(path != null) {
          String pathName = path.getPath();
          StatFs pathStat = new StatFs(pathName);
          long blockSize = pathStat.getBlockSize();
          // blockSize is a long, so each product is computed in long arithmetic; e.g. 100000
          // blocks of 4096 bytes give 409600000 bytes.
          stats[0] = pathStat.getBlockCount() * blockSize;
          stats[1] = pathStat.getAvailableBlocks() * blockSize;
      }

      return stats;
  }

  /**
   * call the hidden PackageManager.freeStorageAndNotify to free up storage
   */
  private void freeStorage() {
      // freeStorageAndNotify is not part of the public PackageManager API, so it is looked up by
      // name and signature on the runtime class and any lookup or invoke failure is caught and
      // only logged.
      try {
          Method m = packageManager.getClass().getDeclaredMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
          long [] dataStorStats = getDataStorageStats();

          // Stored before the call so the amount available before freeing can be compared with the
          // value after the observer is notified.
          freeSpace = dataStorStats[1]; // get free space of data partition

          // request one byte less than the total size of the data partition
          m.invoke(packageManager, dataStorStats[0] - 1L, new TaskManager$AMC(this));

      } catch(Exception e) {
          e.printStackTrace();
      }
  }

  /**
   * called when item in option menu is selected
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      // The selected item is always passed on to the superclass after its case runs.
      switch(item.getItemId()) {
      case R.id.item03: {
          startProcessLoad();
          break;
      }
      // The toast reports result[1] in KB and result[0] in brackets, and is skipped when both are
      // zero; the list is reloaded either way.
      case R.id.item02: { // kill tasks
          new AppUtils();
          long[] result = AppUtils.killBackgroundTasks(activityManager, packageManager, context, includeSystemApps, 0);
          if(result[0] > 0L || result[1] > 0L) {
              Toast.makeText(context, getString(R.string.clear) + " " + result[1] + "KB (" + result[0] + ")", Toast.LENGTH_SHORT).show();
          }
          startLoad(9);
          break;
      }
      case R.id.item01: { // load Preference
          System.gc();
          startActivityForResult(new Intent().setClass(this, Preferences.class), 1);
          break;
      }
      // Flips between 0 and 1 (0 becomes 1, 1 becomes 0), saves it under "win_style2" and rebuilds
      // the layout.
      case R.id.item20: { // toggle display list style
          displayMode2 = (displayMode2 + 1) % 2;
          SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
          editor.putInt("win_style2", displayMode2);
          editor.commit();
          reloadLayout(true);
          break;
      }
      case R.id.item19: { // show LMK
          Intent intent = new Intent(this, LowMemKillerDialog.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);
          break;
      }
      case R.id.item18: {
          startPackageLoad();
          break;
      }
      case R.id.item17: { // APK install location
          Intent intent = new Intent(this, APKInstallLocation.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
          startActivity(intent);
          break;
      }
      case R.id.item16: {
          runShellCleanup();
          break;
      }
      case R.id.item15: { // open power menu
          Intent intent = new Intent(context, PowerRestore.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
          intent.putExtra("safe", true);
          context.startActivity(intent);
          break;
      }
      // At the root path the mount dialog only appears in debug mode and only once; at root
      // without debug mode nothing happens, and any other path gets the folder menu.
      case R.id.item14: {  // mount/unmount root FS
          if(currentPath.equals("/")) {
              if(debugMode) {
                  String state = systemWritable ? getString(R.string.sys_rw) : getString(R.string.sys_ro);
                  if(!mountDialogShown) {
                      mountDialogShown = true;
                      AlertDialog.Builder builder = new AlertDialog.Builder(context);
                      builder.setMessage(context.getString(R.string.mount_hint) + "\n" + state)
                              .setCancelable(false).setOnKeyListener(AppUtils.backKeyListener)
                              .setTitle(getString(R.string.mount_menu))
                              .setPositiveButton(getString(R.string.mount), new MountListener(this))
                              .setNeutralButton(getString(R.string.umount), new UmountListener(this))
                              .setNegativeButton(getString(R.string.no_do), new MountCancelListener(this));
                      builder.show();
                  }
              }
              break;
          }
          showFolderMenu();
          break;
      }
      case R.id.item13: { // refresh
          forceRefresh = true;
          startLoad(9);
          break;
      }
      // The preselected row is the stored sort value plus one, e.g. "1" checks row 2;
      // defaultSortValue must be numeric or Integer.valueOf throws.
      case R.id.item10: { // sorting
          AlertDialog.Builder builder = new AlertDialog.Builder(context);
          String[] sortItems = getResources().getStringArray(R.array.sort_on_page52);
          builder.setTitle(R.string.dir_sort);
          builder.setSingleChoiceItems(sortItems, Integer.valueOf(defaultSortValue).intValue() + 1, new SortChoiceListener(this));
          builder.create().show();
          break;
      }
      case R.id.item09: { // filter
          AlertDialog.Builder builder = new AlertDialog.Builder(context);
          String[] filterItems = getResources().getStringArray(R.array.filter_on_page3);
          int checkedIndex;
          // View modes 4 and 5 have no stored filter, so the first entry is checked.
          switch(viewMode) {
          case 1:
              checkedIndex = optProcess;
              break;
          case 2:
              checkedIndex = optGroup;
              break;
          case 3:
              checkedIndex = fileFlag;
              break;
          default:
              checkedIndex = 0;
              break;
          }
          builder.setTitle(R.string.filter);
          builder.setSingleChoiceItems(filterItems, checkedIndex, new FilterChoiceListener(this));
          builder.create().show();
          break;
      }
      case R.id.item06: {
          showSortDialog();
          break;
      }
      // The system settings activity may not exist on a device, so a failed start is ignored.
      case R.id.item05: { // open running services settings
          try {
              Intent intent = new Intent();
              intent.setClassName("com.android.settings", "com.android.settings.RunningServices");
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
              startActivity(intent);
          } catch(Exception e) {
          }
          break;
      }
      case R.id.item04: { // free storage
          try {
              freeStorage();
          } catch(Exception e) {
          }
          break;
      }
      default:
          break;
      }
      return super.onOptionsItemSelected(item);
  }

  /**
   * called when creating option menu
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
      // Fills the menu from R.menu.menu1; onPrepareOptionsMenu later reads items by position, so
      // the resource must hold at least 17 items.
      getMenuInflater().inflate(R.menu.menu1, menu);
      return(super.onCreateOptionsMenu(menu));
  }

  /**
   * On each start, when checkLicense() returns false and none of the BigMenu flags is set, the
   * donation dialog has a 1 in 7 chance to appear, since (int)(Math.random() * 7.0) is 0 for
   * values below 1/7.
   */
  @Override
  protected void onStart() {
      super.onStart();
      if(!checkLicense() && !BigMenu.donationNeeded && !BigMenu.isSpecialDevice
              && !BigMenu.boughtApp1 && !BigMenu.boughtApp2 && !BigMenu.boughtApp3 && !BigMenu.boughtApp6 && !BigMenu.boughtApp7
              && (int)(Math.random() * 7.0) == 0) {
          (new InfoDialog()).showDonationDialog(context);
      }
  }

  /**
   * called by android system when newly created
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
      // The order matters: requestWindowFeature and setTheme are called before super.onCreate and
      // setContentView, because Android applies window features and themes only before the content
      // view is created.
      refreshing = false;

      DisplayMetrics metrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(metrics);
      scaleFactor = metrics.density;

      // retrieve intent
      Intent i1 = getIntent();
      fileCount = i1.getIntExtra("btn", 0);
      dirCount = i1.getIntExtra("btn_more", 0);
      i1.getIntExtra("b_or_r", 0);

      dialTool = new SmartDialTW(this);

      fileFilter = new DialogGuard(context);

      // retrieve directory paths
      dataDir = AppUtils.getExternalStoragePath();
      baseDir = AppUtils.getStoragePath(context);

      // get option list
      entriesList3 = getResources().getStringArray(R.array.entries_list_preference3);
      entriesList4 = getResources().getStringArray(R.array.entries_list_preference4);

      // Build.VERSION.SDK is a numeric string, so it is parsed here once for all later API checks.
      sdkVersion = Integer.valueOf(Build.VERSION.SDK);

      // create data folder on startup
      File fx = new File(baseDir);
      // The base data folder is created on first launch so later writes into it, such as the
      // MyAPKs subfolder, find it present.
      if(!fx.exists()) {
          fx.mkdirs();
      }

      // load preferences
      loadPreferences();

      // initialize data lists
      fileList = AppUtils.getProtectedList(context, 1);
      appList = AppUtils.getProtectedList(context, 2);
      backupList = AppUtils.getFavorItems(context);
      cacheList = AppUtils.loadFavorLists(context, 2);

      currentPath = startPath;
      fileMode = Integer.valueOf(bgType);

      cacheStore = new TileCache(baseDir);

      requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
      setProgressBarIndeterminateVisibility(false);

      // theme: 1 = wallpaper, 3 = light
      if ( sdkVersion >= 5  && fileMode == 1){
          if(sdkVersion > 10) {
              setTheme(android.R.style.Theme_Holo_Wallpaper);
          }else if(sdkVersion >= 5) {
              setTheme(android.R.style.Theme_Wallpaper);
          }
      }else if(fileMode == 3) {
          if(sdkVersion > 10) {
              setTheme(android.R.style.Theme_Holo_Light);
          }else {
              setTheme(android.R.style.Theme_Light);
          }
      }

      super.onCreate(savedInstanceState);

      // Fullscreen applies only when requested and the device is either below API 4 or not a
      // tablet.
      if(fullScreen && (sdkVersion < 4 || !new PSS().isTablet(context))) {
          getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }

      setContentView(R.layout.main);

      packageManager = getPackageManager();

      activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);

      memoryInfo = new ActivityManager.MemoryInfo();

      createToolbarButtons();
      initViews();
      bindListeners();
      updateNotification();

      // flags
      showFiles = true;
      keepCache = false;
      showCache = false;

      // The "btn" extra chooses the view mode: 1 processes (mode 1), 2 and 22 to 25 files (mode
      // 3), 3 toolbar (mode 5), 12 mode 2, and 21 mode 4.
      switch(fileCount) {
      case 1:
          viewMode = 1;
          break;
      case 2:
      case 22:
      case 23:
      case 24:
      case 25:
          viewMode = 3;

          if (fileCount == 24) {
              keepCache = false;
              showFiles = false;
              showCache = false;
          } else if (fileCount == 23) {
              keepCache = true;
              showFiles = true;
              showCache = false;
          } else if(fileCount == 25) {
              showCache = true;
          }
          break;
      case 3:
          viewMode = 5;
          break;
      // Runs one job with no list UI and returns early, so neither receiver is registered and no
      // load is started in this path.
      case 4: // other options
          listView.setVisibility(View.GONE);
          toolbar.setVisibility(View.GONE);
          scrollView.setVisibility(View.GONE);

          switch(dirCount) {
          case 10: // quick clear cache
              freeStorage();
          break;
          case 3: // backup apk's
              List<PackageInfo> packages = packageManager.getInstalledPackages(0);
              progressDialog2 = new ProgressDialog(context);
              progressDialog2.setTitle(getString(R.string.backup_all_apk));
              String message = getString(R.string.plz_wait);
              progressDialog2.setMessage(message);
              progressDialog2.setOnCancelListener(new CancelListener(this));
              progressDialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
              // One more than the package count so the bar can still advance after the last
              // package.
              progressDialog2.setMax(packages.size() + 1);
              progressDialog2.setCancelable(true);
              progressDialog2.setOnKeyListener(AppUtils.backKeyListener);
              progressDialog2.show();

              initRootShell();
              aborted = false;
              (new ApkBackupThread(this, packages)).start();
              break;
          }
          return;
      case 12:
          viewMode = 2;
          break;
      case 21:
          viewMode = 4;
          if(dirCount > 0) {
              maxDepth = dirCount;
          }
          break;
      default:
          break;
      }

      // set up dynamic broadcast receiver
      registerReceiver(clickReceiver, new IntentFilter("gpc.myweb.hinet.net.TaskManager.FTP"));
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.intent.action.PACKAGE_ADDED");
      filter.addAction("android.intent.action.PACKAGE_REMOVED");
      filter.addDataScheme("package");
      registerReceiver(packageReceiver, filter);

      // The "btn_more" extra then chooses what to open: 1 and 2 start their own loads and return
      // before the toolbar and list load, 11 and 12 open FTP and SMB dialogs, and 13 starts in the
      // MyAPKs folder.
      switch(dirCount) {
        case 0:
            break;
        case 1:
            startProcessLoad();
            return;
        case 2:
            startPackageLoad();
            return;
        case 11:
            showFtpDialog();
            break;
        case 12:
            showSmbDialog();
            break;
        case 13: // apk mode
            currentPath = baseDir + "/MyAPKs";
            break;
        default:
            break;
      }

      layoutToolbar();

      startLoad(9);
  }

  /**
   * Builds all iconSize buttons once, each 56 by 52 dp, e.g. 84 by 78 pixels at density 1.5,
   * looking up toolbar_icon0 to toolbar_icon22 by name; every button shares the same click and
   * long-click listeners, and refreshToolbar later chooses which of them to place.
   */
  private void createToolbarButtons() {
      int w = (int)(scaleFactor * 56.0F);
      int h = (int)(scaleFactor * 52.0F);

      // initialize toolbar buttons
      toolbarButtons = new ImageButton[iconSize];
      ImageButton tmpBtn = null;

      for(int i=0; i<iconSize; i++) {
          LinearLayout.LayoutParams lm = new LinearLayout.LayoutParams(w, h);
          int res = getResources().getIdentifier("toolbar_icon" + i, "drawable", context.getPackageName());

          tmpBtn = new ImageButton(context);

          tmpBtn.setBackgroundResource(R.drawable.btn_dial2);
          tmpBtn.setImageResource(res);
          tmpBtn.setLayoutParams(lm);
          tmpBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
          tmpBtn.setOnClickListener(itemClickListener);
          tmpBtn.setOnLongClickListener(itemLongClickListener);

          // add entry to buttons
          toolbarButtons[i] = tmpBtn;
      }
  }

  /**
   * Only acts in view mode 5; it reads the saved button order, removes buttons that are unlicensed
   * or hidden in compact mode, and places each remaining button in one row with an optional text
   * label in the other.
   */
  private void refreshToolbar(boolean compact) {
      int prefButtons[];

      if(viewMode != 5) {
          return;
      }

      prefButtons = new int[iconSize];
      // get saved button order
      SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
      String toolbarData = pref.getString("toolbar_setting", "");
      LinearLayout layout;
      LinearLayout layoutDesc;
      TextView textView;

      // An empty or missing setting gives the identity order 0, 1, ..., 22.
      if(toolbarData == null || toolbarData.length() == 0) { // empty settings, use default settings
          for(int i=0; i<iconSize; i++) {
              prefButtons[i] = i;
          }
      }else {
          String tmpButtonStrs[] = toolbarData.split(",");
          // A list shorter than iconSize falls back to the default order; entries past the first
          // iconSize are ignored, and a non-numeric entry makes Integer.valueOf throw
          // NumberFormatException, which is not caught here.
          if(tmpButtonStrs.length < iconSize) {
              // size not valid, revert to default settings
              for(int i=0; i<iconSize; i++) {
                  prefButtons[i] = i;
              }
          }else {
              for(int i=0; i<iconSize; i++) {
                  // parse button order from settings
                  prefButtons[i] = Integer.valueOf(tmpButtonStrs[i]);
              }
          }
      }

      layout = (LinearLayout)findViewById(R.id.toolbar);
      layoutDesc = (LinearLayout)findViewById(R.id.toolbar_description);
      if(!showPath) {
          layoutDesc.setVisibility(View.GONE);
      }else {
          layoutDesc.setVisibility(View.VISIBLE);
      }

      if(layout != null) {
          boolean licensed = checkLicense();
          String tmpToolbarSet[] = context.getResources().getStringArray(R.array.tool_bar_shortname);

          // Both rows are cleared first because the same ImageButton objects are added again on
          // every refresh, and Android throws IllegalStateException when a view that already has a
          // parent is added.
          layoutDesc.removeAllViewsInLayout();
          layout.removeAllViewsInLayout();

          for(int i=0; i<iconSize; i++) {

              // When checkLicense() returns false, buttons 1, 18 and 21 need donationNeeded or
              // boughtApp1, and button 22 needs donationNeeded or boughtApp3.
              if(!licensed) {
                  if(!BigMenu.donationNeeded && !BigMenu.boughtApp1) {
                      if(prefButtons[i] == 18 ||
                              prefButtons[i] == 1 || prefButtons[i] == 21) {
                          continue;
                      }
                  }
                  if(!BigMenu.donationNeeded && !BigMenu.boughtApp3) {
                      if(prefButtons[i] == 22) {
                          continue;
                      }
                  }
              }

              // Compact mode drops a fixed set of twelve button ids, keeping the rest of the saved
              // order.
              if(compact && (prefButtons[i] == 3 || prefButtons[i] == 10 || prefButtons[i] == 13 || prefButtons[i] == 14 ||
                      prefButtons[i] == 12 || prefButtons[i] == 7 || prefButtons[i] == 15 || prefButtons[i] == 18 || prefButtons[i] == 21 ||
                              prefButtons[i] == 11 || prefButtons[i] == 16 || prefButtons[i] == 22)) {
                  continue;
              }

              // validate values
              if(prefButtons[i] >= 100) {
                  continue;
              }

              // Labels are 56 by 20 dp, the same width as the buttons, so each label lines up
              // under or over its button.
              if(showPath) {
                  int w = (int)(scaleFactor * 56.0F);
                  int h = (int)(scaleFactor * 20.0F);

                  textView = new TextView(context);
                  textView.setLayoutParams(new LinearLayout.LayoutParams(w, h));
                  textView.setGravity(Gravity.CENTER_HORIZONTAL);
                  textView.setText(tmpToolbarSet[prefButtons[i]]);
                  textView.setTextColor(Color.rgb(0x3c, 0x1e, 0x1e));
                  // When cancelled is true the rows swap, putting buttons in the description row
                  // and labels in the toolbar row.
                  if(cancelled) {
                      layoutDesc.addView(toolbarButtons[prefButtons[i]]);
                      layout.addView(textView);
                  }else {
                      layout.addView(toolbarButtons[prefButtons[i]]);
                      layoutDesc.addView(textView);
                  }
              }else {
                  layout.addView(toolbarButtons[prefButtons[i]]);
              }
          }
      }
  }

}
