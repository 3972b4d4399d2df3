/*
 * An Android activity that browses files in a list or grid, runs per-file actions through toasts
 * and dialogs, and hands long work to separate threads. The lifecycle callbacks own the shared
 * resources. initViews wires the views and a floating position label, onResume applies the
 * orientation and restarts the refresh timer, onPause cancels it and signals the memory widget,
 * and onDestroy releases the watcher, receivers, shell and cache. Static helpers take the activity
 * as a parameter and read the selected FileItem entries of its adapter, so most actions first
 * check how many items are selected. Recursive walkers fill lists kept on the activity (apkPaths,
 * filePaths with listB) and the byte total ratioD.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RefreshableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskManager extends Activity {
    /**
     * Static, so one shell session is shared by every instance of the activity; onDestroy releases
     * it but leaves the reference set.
     */
    public static ShellSession shell;
    /**
     * Static mode read by layoutToolbar, where 5 together with cancelled puts the toolbar on top,
     * and restored from previousViewMode in goBack.
     */
    public static int viewMode = 1;
    String currentPath;
    CacheStore cacheStore;
    FileListAdapter appAdapter;
    android.widget.a_2 listView;
    RefreshableListView listView2;
    GridView gridView;
    TextView positionView;
    int screenWidth;
    /**
     * Holds the display height, set in updateDisplayMetrics; showToast positions toasts from it.
     */
    int pendingCount;
    /**
     * Holds the display orientation code, not a count; set in updateDisplayMetrics.
     */
    int doneCount;
    int sdkVersion;
    ImageButton actionButton;
    HorizontalScrollView toolbarScroll;
    LinearLayout loadPanel;
    boolean cancelled;
    String lastDir;
    /**
     * Recreated by scanSelectedApks on each scan and appended to by collectApkFiles.
     */
    List apkPaths;
    /**
     * 0 selects the pull-to-refresh list and 1 the grid in rebuildAdapter.
     */
    int displayMode2;
    String homePath;
    int fileMode;
    WindowManager windowManager;
    int launchMode;
    ImageButton[] toolbarButtons;
    DirectoryWatcher directoryWatcher;
    ProgressDialog scanDialog;
    String basePath;
    ViewGroup animTarget;
    long startTime;
    double progressRatio;
    int pendingAction = 0;
    private BroadcastReceiver packageReceiver = new PackageReceiver(this);
    ProgressDialog progressDialog = null;
    int bufferSize = 512000;
    String copySource = "";
    String copyTarget = "";
    String searchText = "";
    String lastFileName = "";
    String pendingPath = "";
    String statusText = "";
    TransferTask transferTask = null;
    boolean transferRunning = false;
    double totalBytes = 0.0;
    double doneBytes = 0.0;
    double lastBytes = 0.0;
    double lastTime = 0.0;
    HashMap iconCache = new HashMap<>();
    boolean autoRotation = false;
    Activity context = this;
    RefreshTimer refreshTimer = null;
    boolean moveFlag = false;
    /**
     * Parsed with Integer.valueOf in rebuildAdapter to size items, so it must stay a decimal
     * numeral or the parse throws.
     */
    String defaultCode = "16";
    boolean needsRefresh = false;
    int previousViewMode = 1;
    /**
     * Passed as the file filter when collectApkFiles lists a directory.
     */
    ApkFileFilter dialogGuard = new ApkFileFilter(null);
    boolean selectMode = false;
    /**
     * filePaths and listB are parallel: collectPaths appends a source path to the first and its
     * matching destination path to the second in the same step.
     */
    List filePaths = null;
    List listB = null;
    /**
     * Running byte total of every file that collectPaths adds.
     */
    double ratioD = 0.0;
    float scaleFactor = 1.0F;
    private BroadcastReceiver clickReceiver = new ClickReceiver(this);
    ProgressDialog installDialog = null;
    /**
     * Deepest recursion level collectPaths will enter; the first call starts at 0.
     */
    int maxDepth2 = 32;

    @Override
    protected void onDestroy() {
        // Every release step shares one try block, so the first exception skips the steps after
        // it; the adapter is still dropped and super.onDestroy still runs after the catch.
        try {
            if (directoryWatcher != null) {
                directoryWatcher.stopWatching();
            }
            if (clickReceiver != null) {
                unregisterReceiver(clickReceiver);
            }
            if (packageReceiver != null) {
                unregisterReceiver(packageReceiver);
            }
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
            cancelNotification();
            disconnect();
            // Removes the floating label that initViews added directly to the window manager.
            windowManager.removeView(positionView);
            stopBackgroundTasks();
            clearCaches();
            if (shell != null) {
                shell.release();
            }
            if (cacheStore != null) {
                cacheStore.close();
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {}
        appAdapter = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Broadcasts the update action to MemoryWidget each time the activity leaves the
        // foreground.
        Intent intent = new Intent(context, MemoryWidget.class);
        intent.setAction("gpc.myweb.hinet.net.TaskManager.APPWIDGET_UPDATE");
        sendBroadcast(intent);
        moveFlag = false;
        if (refreshTimer != null) {
            refreshTimer.cancel();
            // Nulled so that restartRefreshTimer in onResume starts a fresh timer.
            refreshTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, so a change to autoRotation takes effect the next time the
        // activity returns.
        if (autoRotation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
        restartRefreshTimer();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        updateDisplayMetrics();
        // onResume is called directly so the orientation lock and refresh timer are set up again
        // after the new metrics are read.
        onResume();
        refreshList();
        // needsRefresh is cleared after one use, so this call runs only on the first configuration
        // change after the flag was set.
        if (needsRefresh) {
            listView2.a();
            needsRefresh = false;
        }
        super.onConfigurationChanged(newConfig);
    }

    private void rebuildAdapter(boolean initIt) {
        // Only 0 and 1 are handled: the hidden widget loses its adapter and listView is rebuilt
        // around the visible one. Any other value keeps the previous listView.
        if (displayMode2 == 0) {
            listView2.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            gridView.setAdapter(null);
            listView = new android.widget.a_2(context, listView2, displayMode2);
        } else if (displayMode2 == 1) {
            gridView.setVisibility(View.VISIBLE);
            listView2.setVisibility(View.GONE);
            listView2.setAdapter(null);
            listView = new android.widget.a_2(context, gridView, displayMode2);
        }
        System.gc();
        // With defaultCode "16" and scaleFactor 1.0: (int)(16*1.8+2) is 30, times 3 gives 90;
        // (int)(16*2.3+5) is 41, times 1.5 gives 61.5. The sum 151.5 is truncated and 151 is
        // passed.
        int resizeFactor = Integer.valueOf(defaultCode);
        listView.a((int) (((int) (resizeFactor * 1.8 + 2.0) * 3 + (int) (resizeFactor * 2.3 + 5.0) * 1.5) * scaleFactor));
        // initViews passes false, so listeners and the first refresh are left out on that call.
        if (initIt) {
            bindListeners();
            refreshView(-1);
        }
    }

    private void initViews() {
        // Metrics are read before any view is built.
        updateDisplayMetrics();
        animTarget = (ViewGroup) findViewById(R.id.view_3d);
        animTarget.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
        listView2 = (RefreshableListView) findViewById(R.id.ListView01);
        gridView = (GridView) findViewById(R.id.GridView01);
        listView2.a(new DialogDismissListener3(this));
        // Builds listView without binding listeners or refreshing.
        rebuildAdapter(false);
        windowManager = (WindowManager) getSystemService("window");
        positionView = (TextView) LayoutInflater.from(context).inflate(R.layout.list_position, null);
        positionView.setVisibility(View.INVISIBLE);
        // floating label that neither takes focus nor touches
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        try {
            // If the overlay cannot be added, the exception is swallowed and the label simply
            // never appears.
            windowManager.addView(positionView, lp);
        } catch (Exception e) {}
        actionButton = (ImageButton) findViewById(R.id.terminate);
        ImageView i = (ImageView) findViewById(R.id.mybg);
        toolbarScroll = (HorizontalScrollView) findViewById(R.id.hsv);
        loadPanel = (LinearLayout) findViewById(R.id.load_panel);
        toolbarScroll.setVisibility(View.GONE);
        loadPanel.setVisibility(View.GONE);
        toolbarScroll.setHorizontalScrollBarEnabled(false);
        toolbarScroll.setVerticalScrollBarEnabled(false);
        i.setVisibility(View.GONE);
        // The wallpaper image is shown when fileMode is 2, or when fileMode is 1 and sdkVersion is
        // below 5.
        if ((sdkVersion < 5 && fileMode == 1) || fileMode == 2) {
            i.setVisibility(View.VISIBLE);
            i.setImageDrawable(getWallpaper());
        }
    }

    private void updateDisplayMetrics() {
        WindowManager w = getWindowManager();
        Display d = w.getDefaultDisplay();
        screenWidth = d.getWidth();
        pendingCount = d.getHeight();
        // Width and height above are those of the current rotation, so they swap when the device
        // turns.
        doneCount = w.getDefaultDisplay().getOrientation();
    }

    private void layoutToolbar() {
        LinearLayout tr = (LinearLayout) findViewById(R.id.toolpos);
        // Both branches pin the toolbar to one edge and stretch the content view to the other,
        // anchored to the toolbar by its id. Only cancelled together with viewMode 5 puts the
        // toolbar on top.
        if (cancelled && viewMode == 5) {
            RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            tr.setLayoutParams(params0);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params1.addRule(RelativeLayout.BELOW, tr.getId());
            animTarget.setLayoutParams(params1);
        } else {
            RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params0.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tr.setLayoutParams(params0);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params1.addRule(RelativeLayout.ABOVE, tr.getId());
            animTarget.setLayoutParams(params1);
        }
    }

    final String getStorageSize() {
        // Reports the total capacity of external storage, not the free space.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File fn = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(fn.getPath());
                long blockSize = statFs.getBlockSize();
                long blockCount = statFs.getBlockCount();
                // Multiplied as longs, so large cards do not overflow: 1,000,000 blocks of 4096
                // bytes give 4,096,000,000 bytes.
                return Formatter.formatFileSize(context, blockCount * blockSize);
            } catch (Exception e) {}
        }
        // Fallback when storage is not mounted or StatFs throws.
        return "0.00MB";
    }

    private void bindListeners() {
        // All four listeners hold the activity and attach to whichever widget listView currently
        // wraps.
        actionButton.setOnClickListener(new MenuClickListener2(this));
        listView.setOnScrollListener(new TaskManagerScrollListener(this));
        listView.setOnItemLongClickListener(new TaskManagerLongClickListener(this));
        listView.setOnItemClickListener(new TaskManagerItemClickListener(this));
    }

    static void encryptSelectedFile(TaskManager manager) {
        // Needs exactly one selected item; otherwise encrypt_err is shown.
        if (manager.getSelectedCount() == 1) {
            String path = ((FileItem) manager.appAdapter.items.get(manager.getSelectedPosition())).path;
            File file = new File(path);
            // Only an existing, readable regular file goes on. The size check compares whole
            // megabytes after integer division, so 2,148,000,000 bytes gives 2048 and passes,
            // while 2049 MB is refused.
            if (file.exists() && !file.isDirectory() && file.canRead()) {
                // files above 2048 MB are refused
                if (file.length() / 1024L / 1024L > 2048L) {
                    manager.showMessage(R.string.encrypt_data_fail_too_large);
                } else if (path.endsWith(".sme")) {
                    manager.openEncryptedFile(path);
                } else {
                    View view = LayoutInflater.from(manager.context).inflate(R.layout.show_add2, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
                    builder.setView(view);
                    builder.setTitle(manager.getString(R.string.encrypt_data));
                    view.findViewById(R.id.RadioButton01);
                    RadioButton button = (RadioButton) view.findViewById(R.id.RadioButton02);
                    EditText text = (EditText) view.findViewById(R.id.EditText01);
                    // The second radio button and the key listener both act on the password field;
                    // OK hands that field, the button and the path to EncryptOkListener.
                    button.setOnCheckedChangeListener(new PasswordToggleListener(manager, text));
                    text.setOnKeyListener(new PasswordKeyListener(manager, text));
                    builder.setPositiveButton(R.string.ok, new EncryptOkListener(manager, text, button, path));
                    builder.setNegativeButton(R.string.cancel, new EncryptCancelListener(manager, text));
                    builder.show();
                }
            } else {
                manager.showMessage(R.string.encrypt_err);
            }
        } else {
            manager.showMessage(R.string.encrypt_err);
        }
    }

    static void installApks(TaskManager manager) {
        // With no selection a hint is shown. Otherwise an indeterminate, non-cancelable dialog is
        // kept in installDialog while InstallApkThread runs.
        if (manager.getSelectedCount() == 0) {
            manager.showMessage(R.string.apks_hint);
        } else {
            manager.installDialog = ProgressDialog.show(manager.context,
                    manager.getString(R.string.install_apk),
                    manager.getString(R.string.cal2), true, false);
            manager.installDialog.setOnKeyListener(NoKeyListener.INSTANCE);
            manager.installDialog.show();
            new InstallApkThread(manager).start();
        }
    }

    final void collectApkFiles(String path) {
        File f = new File(path);
        // A plain file passed here adds nothing, and an unlistable folder also adds nothing; only
        // files found inside directories are appended.
        if (f.isDirectory()) {
            File[] flist = f.listFiles(dialogGuard);
            if (flist != null) {
                for (File item : flist) {
                    if (item.isDirectory()) {
                        // Recurses into every subdirectory the filter passes, at any depth.
                        collectApkFiles(item.getAbsolutePath());
                    } else {
                        apkPaths.add(item.getAbsolutePath());
                    }
                }
            }
        }
    }

    static void scanSelectedApks(TaskManager manager) {
        // Runs only when isFullVersion, BigMenu.registered or BigMenu.activated holds; otherwise
        // ProVersionDialog is shown.
        if (!manager.isFullVersion() && !BigMenu.registered && !BigMenu.activated) {
            new ProVersionDialog().show(manager.context);
        } else {
            if (manager.getSelectedCount() > 0) {
                // A fresh list for each scan, so paths from an earlier scan are not carried over.
                manager.apkPaths = new ArrayList<>();
                for (FileItem item : (List<FileItem>) manager.appAdapter.items) {
                    if (item.selected) {
                        // Type 7 items are added as they are, and type 100 items are walked for
                        // files; other selected types are ignored.
                        if (item.type == 7) {
                            manager.apkPaths.add(item.path);
                            continue;
                        }
                        if (item.type == 100) {
                            manager.collectApkFiles(item.path);
                        }
                    }
                }
                // ScanApkThread starts only when at least one path was collected. No selection, or
                // an empty result, falls through to scan_files_error.
                if (manager.apkPaths.size() > 0) {
                    manager.scanDialog = new ProgressDialog(manager.context);
                    manager.scanDialog.setTitle(R.string.scan_apk);
                    manager.scanDialog.setMessage(manager.getString(R.string.cal2));
                    manager.scanDialog.setCancelable(false);
                    manager.scanDialog.setOnKeyListener(NoKeyListener.INSTANCE);
                    manager.scanDialog.show();
                    new ScanApkThread(manager).start();
                    return;
                }
            }
            manager.showMessage(R.string.scan_files_error);
        }
    }

    static void showChmodDialog(TaskManager manager) {
        View view = LayoutInflater.from(manager.context).inflate(R.layout.popup3, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
        CheckBox box = (CheckBox) view.findViewById(R.id.CheckBox01);
        CheckBox box1 = (CheckBox) view.findViewById(R.id.CheckBox02);
        CheckBox box2 = (CheckBox) view.findViewById(R.id.CheckBox03);
        CheckBox box3 = (CheckBox) view.findViewById(R.id.CheckBox04);
        CheckBox box4 = (CheckBox) view.findViewById(R.id.CheckBox05);
        CheckBox box5 = (CheckBox) view.findViewById(R.id.CheckBox06);
        CheckBox box6 = (CheckBox) view.findViewById(R.id.CheckBox07);
        CheckBox box7 = (CheckBox) view.findViewById(R.id.CheckBox08);
        CheckBox box8 = (CheckBox) view.findViewById(R.id.CheckBox09);
        EditText text = (EditText) view.findViewById(R.id.EditText01);
        EditText text1 = (EditText) view.findViewById(R.id.EditText02);
        text.setText("0");
        text1.setText("0");
        // With one selection the fields are prefilled from that item. With several, the dialog
        // opens with owner and group "0" and the boxes as the layout sets them. With none, a hint
        // is shown and no dialog opens.
        if (manager.getSelectedCount() == 1) {
            for (FileItem item : (List<FileItem>) manager.appAdapter.items) {
                // Type 101 items are skipped and keep the defaults.
                if (item.selected && item.type != 101) {
                    String permissions = item.permissions;
                    // Character 0 maps to CheckBox01 through character 8 to CheckBox09. A string
                    // shorter than nine characters throws inside substring, and the catch leaves
                    // the remaining boxes untouched.
                    try {
                        text.setText(String.valueOf(item.ownerId));
                        text1.setText(String.valueOf(item.groupId));
                        // each '-' in the permission string clears its box
                        if (permissions.substring(0, 1).equals("-")) {
                            box.setChecked(false);
                        }
                        if (permissions.substring(1, 2).equals("-")) {
                            box1.setChecked(false);
                        }
                        if (permissions.substring(2, 3).equals("-")) {
                            box2.setChecked(false);
                        }
                        if (permissions.substring(3, 4).equals("-")) {
                            box3.setChecked(false);
                        }
                        if (permissions.substring(4, 5).equals("-")) {
                            box4.setChecked(false);
                        }
                        if (permissions.substring(5, 6).equals("-")) {
                            box5.setChecked(false);
                        }
                        if (permissions.substring(6, 7).equals("-")) {
                            box6.setChecked(false);
                        }
                        if (permissions.substring(7, 8).equals("-")) {
                            box7.setChecked(false);
                        }
                        if (permissions.substring(8, 9).equals("-")) {
                            box8.setChecked(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (manager.getSelectedCount() == 0) {
            manager.showMessage(R.string.chmod_hint);
            return;
        }
        builder.setView(view);
        builder.setTitle(manager.getString(R.string.chmod));
        // ChmodOkListener receives the nine boxes in string order, plus the owner and group
        // fields.
        builder.setPositiveButton(R.string.ok,
                new ChmodOkListener(manager, box, box1, box2, box3, box4, box5, box6, box7, box8, text, text1));
        builder.setNegativeButton(R.string.cancel, new ChmodCancelListener(manager));
        builder.show();
    }

    static void toggleSelectMode(TaskManager manager) {
        if (manager.selectMode) {
            // toolbarButtons needs at least nine entries; index 8 switches between the normal and
            // the selected icon with the mode.
            manager.toolbarButtons[8].setImageResource(R.drawable.toolbar_icon8);
            manager.selectMode = false;
            manager.showMessage(R.string.exit_select_mode);
        } else {
            manager.toolbarButtons[8].setImageResource(R.drawable.toolbar_icon8s);
            manager.selectMode = true;
            manager.showMessage(R.string.enter_select_mode);
        }
    }

    /**
     * Static entry point to the private showMessage.
     */
    static void showMessage(TaskManager manager, int msgId) {
        manager.showMessage(msgId);
    }

    private void showMessage(int msgId) {
        showToast(context.getString(msgId));
    }

    /**
     * Every toast uses the show_toast layout and sits pendingCount/2 - 32 pixels below the top; on
     * an 800-pixel-tall display that is 368. Failures are swallowed.
     */
    final void showToast(String msg) {
        try {
            Toast mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.TOP, 0, pendingCount / 2 - 32);
            View view = LayoutInflater.from(context).inflate(R.layout.show_toast, null);
            ((TextView) view.findViewById(R.id.EditText01)).setText(msg);
            mToast.setView(view);
            mToast.show();
        } catch (Exception e) {}
    }

    // creates the folder's .nomedia file, or deletes it when it already exists
    static void toggleNoMedia(String s) {
        try {
            // Nothing happens unless the folder is writable, and any I/O error is swallowed.
            if (new File(s).canWrite()) {
                if (!new File(new StringBuilder(String.valueOf(s)).append(File.separator).append(".nomedia").toString())
                        .exists()) {
                    // An empty stream is opened and closed, so the marker file has zero bytes.
                    FileOutputStream stream = new FileOutputStream(new StringBuilder(String.valueOf(s))
                            .append(File.separator).append(".nomedia").toString());
                    stream.flush();
                    stream.close();
                } else {
                    new File(new StringBuilder(String.valueOf(s)).append(File.separator).append(".nomedia").toString())
                            .delete();
                }
            }
        } catch (Exception e) {}
    }

    static void showRenameDialog(TaskManager manager) {
        // Rename needs exactly one selection; the text field starts with the bare name, not the
        // full path.
        if (manager.getSelectedCount() == 1) {
            String path = ((FileItem) manager.appAdapter.items.get(manager.getSelectedPosition())).path;
            String name = new File(path).getName();
            View view = LayoutInflater.from(manager.context).inflate(R.layout.show_add, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
            builder.setView(view);
            builder.setTitle(manager.getString(R.string.rename));
            EditText text = (EditText) view.findViewById(R.id.EditText01);
            text.setText(name);
            // RenameOkListener gets the original full path to rename from.
            builder.setPositiveButton(R.string.ok, new RenameOkListener(manager, text, path));
            builder.setNegativeButton(R.string.cancel, new RenameCancelListener(manager));
            builder.show();
        } else {
            manager.showMessage(R.string.rename_err);
        }
    }

    final void showScriptMenu(String path) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String[] fs = getResources().getStringArray(R.array.open_script);
        builder.setTitle(getString(R.string.run_script));
        // OpenFileDialogListener gets the chosen index into the open_script array along with the
        // path.
        builder.setItems(fs, new OpenFileDialogListener(this, path));
        builder.create().show();
    }

    static void goBack(TaskManager manager) {
        // Anywhere other than homePath or an FTP or SMB root, back jumps straight to homePath
        // rather than one level up.
        if (!manager.currentPath.equals(manager.homePath) && !manager.currentPath.equals("<FTP> /")
                && !manager.currentPath.equals("<SMB> /")) {
            manager.currentPath = manager.homePath;
        } else {
            // At a root, launchMode 3 closes the activity; otherwise the stored previousViewMode
            // becomes the view mode again.
            if (manager.launchMode == 3) {
                manager.finish();
                // disableAnimation runs only on sdkVersion 5 or later.
                if (manager.sdkVersion >= 5) {
                    new BluetoothToggle().disableAnimation(manager.context);
                }
                return;
            }
            viewMode = manager.previousViewMode;
        }
        // Both branches that do not finish end by sending UI message 9.
        manager.sendUiMessage(9);
    }

    static void startCollectPaths(TaskManager manager, String s) {
        // Starts at depth 0. filePaths and listB must already exist; this only appends to them and
        // adds to ratioD.
        manager.collectPaths(s, 0);
    }

    private void collectPaths(String path, int cnt) {
        // A null path or a depth above maxDepth2 stops the walk, so with 32 at most 33 levels, 0
        // through 32, are entered.
        if (path != null && cnt <= maxDepth2) {
            // A file passed directly is added without a canRead check, while files found inside a
            // directory must be readable.
            if (new File(path).isFile()) {
                filePaths.add(path);
                // escape brackets in the base path so it can be stripped as a regex
                String regEx = basePath.replace("]", "\\]").replace("[", "\\[").replace("}", "\\}").replace("{", "\\{")
                        .replace(")", "\\)").replace("(", "\\(");
                // The destination is currentPath, a separator, and the path with the first
                // basePath match removed, with any "<FTP> " prefix dropped. For example, basePath
                // "/sdcard/a/", currentPath "<FTP> /dst" and file "/sdcard/a/b/c.txt" give
                // "/dst/b/c.txt".
                listB.add(new StringBuilder(String.valueOf(currentPath)).append(File.separator)
                        .append(path.replaceFirst(regEx, "")).toString().replace("<FTP> ", ""));
                // Adds the file size in bytes to ratioD.
                ratioD += (double) new File(path).length();
            } else if (new File(path).isDirectory()) {
                File[] flist = new File(path).listFiles();
                if (flist != null) {
                    for (File it : flist) {
                        if (it.isDirectory()) {
                            // Subdirectories go one level deeper, and the depth check happens when
                            // the recursive call starts.
                            collectPaths(it.getAbsolutePath(), cnt + 1);
                        } else if (it.isFile() && it.canRead()) {
                            // Same escaping as for a single file, recomputed for each entry.
                            String regEx = basePath.replace("]", "\\]").replace("[", "\\[").replace("}", "\\}")
                                    .replace("{", "\\{").replace(")", "\\)").replace("(", "\\(");
                            filePaths.add(it.getAbsolutePath());
                            // Both lists are appended together, so they stay index-aligned.
                            listB.add(new StringBuilder(String.valueOf(currentPath)).append(File.separator)
                                    .append(it.getAbsolutePath().replaceFirst(regEx, "")).toString()
                                    .replace("<FTP> ", ""));
                            ratioD += (double) it.length();
                        }
                    }
                }
            }
        }
    }
}
