/*
 * Drives an Android task-manager screen whose content is chosen by the static viewMode: running
 * processes (1), running services (2), installed packages (3), a view titled for SD applications
 * (4) and a file browser rooted at currentPath (5). refreshList starts an IconLoadThread to
 * rebuild the data, refreshView then sets the per-view sort and display fields, sorts the adapter
 * items and binds or animates the list, and updateTitle reports item counts with free memory or
 * storage. The static helpers take the activity as a parameter and work on its shared fields, such
 * as busy3, which stops a second package dialog from opening, and directoryWatcher for the folder
 * view. Package actions go either through the system install and uninstall screens or, in debug
 * mode with canUninstall set, through confirmation dialogs and the RootShell.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Toast;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * The static fields viewMode, sortDirection, displayMode and defaultSortValue belong to the class,
 * not to one activity instance, so their values outlive a finished activity.
 */
public class TaskManager extends Activity {

    // 是否為「開發者模式」
    public static boolean debugMode = false;

    /**
     * installApk uses this in its debug branch to run pm, so it must be set before that branch can
     * run.
     */
    public static RootShell shell; // RootShell
    PackageManager packageManager;
    ActivityManager activityManager;
    ActivityManager.MemoryInfo memoryInfo;
    IconLoader cacheStore = null;
    PathItem[] cachedEntries;
    ItemHolder currentItem;
    android.widget.a_2 listView;
    FileListAdapter appAdapter;
    DirectoryObserver directoryWatcher;
    /**
     * Set to true when a package dialog or action starts, so repeated taps do not stack dialogs;
     * here it is cleared again only after the system uninstall screen is launched.
     */
    boolean busy3;
    /**
     * A non-empty value in views 1 to 3 makes updateTitle append " *" to the title.
     */
    String searchText;
    ViewGroup animTarget;
    int sdkVersion;
    SmartDialTW dialTool;

    int counter = 0;
    ProgressDialog progressDialog = null;
    org.a.a.a.a.c remoteClient = null;
    String pendingText = "";
    String resultText = "";
    String selectedPath = null;
    boolean flagC = false;
    boolean flagD = false;
    CurrentAdapter currentAdapter = null;
    boolean deleteFlag = false;
    /**
     * While true, updateTitle leaves the title and the stored count untouched.
     */
    boolean titleFrozen = false;
    String licenseCode = "0";
    /**
     * processLabelMode serves views 1 and 2, packageLabelMode views 3 and 4, and sortCodeFolder
     * view 5; refreshView copies the matching one into displayMode.
     */
    String processLabelMode = "2";
    String packageLabelMode = "1";
    String sortCodeFolder = "4";

    boolean notifyEnabled = false;
    /**
     * Parsed with Integer.valueOf in the folder view, so it must hold a decimal integer string or
     * refreshView throws.
     */
    public static String defaultSortValue = "1";
    public static int sortDirection = 0;
    public static String displayMode = "0";
    boolean notifyPower = false;
    public static int viewMode = 1;			// 顯示模式

    // 更新標題列：項目數量與剩餘記憶體/空間
    static void updateTitle(TaskManager manager)
    {
        // Every failure is swallowed, so a failing system query leaves the previous title in
        // place.
        try
        {
            int count = 0;
            if(!manager.titleFrozen)
            {
                String title = "";
                if(viewMode == 1)
                {
                    count = manager.activityManager.getRunningAppProcesses().size();
                    title = manager.getString(R.string.app);
                }
                else if(viewMode == 2)
                {
                    // At most 255 services are requested, so the count can never exceed 255.
                    List<ActivityManager.RunningServiceInfo> services = manager.activityManager.getRunningServices(255);
                    count = services.size();
                    // Entries with pid 0 are subtracted, so 10 services of which 3 have pid 0 give
                    // a count of 7.
                    for(int i = 0; i < services.size(); i++)
                    {
                        // 未在執行中的服務不計入
                        count = services.get(i).pid == 0 ? count - 1 : count;
                    }
                    title = manager.getString(R.string.service);
                }
                else if(viewMode == 3)
                {
                    count = manager.packageManager.getInstalledPackages(0).size();
                    title = manager.getString(R.string.mpackage);
                }
                else if(viewMode == 4)
                {
                    title = manager.getString(R.string.sd_application);
                }
                else if(viewMode == 5)
                {
                    title = manager.currentPath;
                    // In debug mode the title gets a read/write marker: flagB decides it for paths
                    // starting with /system and flagA for the root "/"; other paths get no marker.
                    if(debugMode)
                    {
                        if(manager.currentPath.startsWith("/system"))
                        {
                            if(manager.flagB) title = title + " (r/w)";
                            else title = title + " (r/o)";
                        }
                        else if(manager.currentPath.equals("/"))
                        {
                            if(manager.flagA) title = title + " (r/w)";
                            else title = title + " (r/o)";
                        }
                    }
                }

                String suffix = "";
                // Only views 1 to 3 get the search marker, and view 3 and the else branch for
                // views 1 and 2 are the only titles that append it.
                if(viewMode <= 3 && manager.searchText != null && manager.searchText.length() > 0)
                    suffix = " *";

                if(viewMode == 3)
                {
                    // The number shown is the list row count, not the count variable, so it
                    // reflects any filtering the adapter applies.
                    manager.setTitle(title + ":" + manager.listView.getCount()
                            + " " + manager.getString(R.string.ram_free) + SystemUtil.getFreeRam()
                            + " " + manager.getString(R.string.sd_free) + SystemUtil.getFreeSd()
                            + suffix);
                }
                else if(viewMode == 4)
                {
                    manager.setTitle(title + ":" + manager.listView.getCount()
                            + " " + manager.getString(R.string.sd_free) + SystemUtil.getFreeSd());
                }
                else if(viewMode == 5)
                {
                    manager.setTitle(title);
                }
                else
                {
                    // A fresh MemoryInfo is read here; availMem is in bytes, so 314572800 bytes
                    // becomes 314572800 / 1024 / 1024 = 300.00MB through sizeFormat.
                    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                    manager.activityManager.getMemoryInfo(info);
                    manager.setTitle(title + ":" + manager.listView.getCount()
                            + " " + manager.getString(R.string.free)
                            + manager.sizeFormat.format(info.availMem / 1024.0 / 1024.0) + "MB" + suffix);
                }

                // Only for views 1 to 3, a change in the system count is stored and postUpdate(9)
                // is queued; the saved memory figure comes from the memoryInfo field, not from the
                // local info read above.
                if(count != manager.countB && viewMode != 4 && viewMode != 5)
                {
                    manager.countB = count;
                    manager.lastAvailMem = manager.memoryInfo.availMem;
                    manager.postUpdate(9);
                }
            }
        }
        catch(Exception e){ }
    }

    /**
     * Finishes first, then starts BigMenu with CLEAR_TOP, NEW_TASK and NO_ANIMATION, so an
     * existing BigMenu in the task is brought forward with the activities above it removed.
     */
    private void returnToMenu()
    {
        finish();
        if(sdkVersion >= 5) new BluetoothToggle().disableAnimation(context);
        Intent iSwipe = new Intent();
        iSwipe.setClass(context, BigMenu.class);
        iSwipe.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(iSwipe);
    }

    /**
     * The same id 1899 is used to post and to cancel, so turning notificationShown off removes
     * exactly the notification posted earlier.
     */
    private void updateNotification()
    {
        try
        {
            NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

            if(notificationShown){
                // Tapping the notification opens BigMenu with data "99".
                Intent intent = new Intent(this, BigMenu.class);
                intent.setData(Uri.parse("99"));
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0); // 建立 PendingIntent
                Notification noti= new Notification(R.drawable.icon, null, System.currentTimeMillis());
                noti.setLatestEventInfo(getApplicationContext(), getString(R.string.app_name),
                        getString(R.string.ex3), pi); // 設定標題資訊
                // ONGOING_EVENT and NO_CLEAR together keep the entry in the status bar until it is
                // cancelled here.
                noti.flags |= Notification.FLAG_ONGOING_EVENT;
                noti.flags |= Notification.FLAG_NO_CLEAR; //使狀態列訊息無法刪除
                nm.notify(1899, noti); // 顯示通知
            }else{
                nm.cancel(1899);
            }

            // The UpdatePower broadcast is sent only when notifications are enabled and either
            // notifyPower or deleteFlag is set.
            if(notifyEnabled && (notifyPower || deleteFlag)){
                Intent intent = new Intent("gpc.myweb.hinet.net.TaskManager.UpdatePower");
                context.sendBroadcast(intent);
            }

        } catch(Exception ee){ee.printStackTrace();}
    }
    // 開始計時讓目前的 Application 隨時更新記憶體資訊
    final void restartRefreshTimer(){
        // Cancelling the old CurrentAdapter before creating a new one keeps at most one running;
        // the other views drop it and leave the field null.
        if((viewMode==1) || (viewMode==2)){
            if(currentAdapter != null){
                currentAdapter.cancel();
            }
            currentAdapter = new CurrentAdapter(this);
            currentAdapter.start();
        }else{
            if(currentAdapter != null){
                currentAdapter.cancel();
            }
            currentAdapter = null;
        }
    }

    // 只在可讀寫的資料夾上監看檔案變動
    static void updateDirectoryWatcher(TaskManager manager)
    {
        // The old watcher is always stopped before it is replaced or dropped, so at most one
        // DirectoryObserver is active at a time.
        if(viewMode == 5)
        {
            File file = new File(manager.currentPath);
            // A watcher is created only for an existing, readable and writable directory; any
            // other path, and every view except 5, ends with directoryWatcher set to null.
            if(file.exists() && file.canRead() && file.canWrite() && file.isDirectory())
            {
                if(manager.directoryWatcher != null) manager.directoryWatcher.stopWatching();
                manager.directoryWatcher = null;
                manager.directoryWatcher = new DirectoryObserver(manager, manager.currentPath);
                manager.directoryWatcher.startWatching();
            }
            else
            {
                if(manager.directoryWatcher != null) manager.directoryWatcher.stopWatching();
                manager.directoryWatcher = null;
            }
        }
        else
        {
            if(manager.directoryWatcher != null) manager.directoryWatcher.stopWatching();
            manager.directoryWatcher = null;
        }
    }

    static void confirmWipeData(TaskManager manager, String pkgName)
    {
        if(!manager.busy3)
        {
            manager.busy3 = true;
            try
            {
                // getPackageInfo runs before the dialog is built, so a package name that cannot be
                // resolved lands in the catch and no dialog appears.
                String dataDir = manager.packageManager.getPackageInfo(pkgName, 0).applicationInfo.dataDir;
                AlertDialog.Builder builder = new AlertDialog.Builder(manager);
                builder.setMessage(pkgName + "\n" + manager.getString(R.string.wipe_data_confirm));
                builder.setCancelable(false).setOnKeyListener(SystemUtil.keyListener)
                        .setPositiveButton(manager.getString(R.string.ok),
                                new WipeDataConfirmListener(manager, pkgName))
                        .setNegativeButton(manager.getString(R.string.cancel),
                                new WipeDataCancelListener(manager));
                builder.show();
            }
            catch(Exception e){ e.printStackTrace(); }
        }
    }

    static void uninstallPackage(TaskManager manager, String pkgName, int mode)
    {
        // In debug mode a positive mode opens the Detail screen for the package and bypasses the
        // busy3 guard entirely.
        if(mode > 0 && debugMode)
        {
            Intent intent = new Intent(manager.context, Detail.class);
            intent.putExtra("pkg", pkgName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            manager.startActivity(intent);
        }
        else if(!manager.busy3)
        {
            manager.busy3 = true;
            // With debug mode and canUninstall set, removal is confirmed by our own dialog whose
            // listeners receive the package name.
            if(debugMode && manager.canUninstall)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(manager);
                builder.setMessage(pkgName + "\n" + manager.getString(R.string.uninstall));
                builder.setCancelable(false).setOnKeyListener(SystemUtil.keyListener)
                        .setPositiveButton(manager.getString(R.string.ok),
                                new UninstallConfirmListener(manager, pkgName))
                        .setNegativeButton(manager.getString(R.string.cancel),
                                new UninstallCancelListener(manager));
                builder.show();
            }
            else
            {
                try
                {
                    // Otherwise the system uninstall screen is asked to remove "package:" plus the
                    // name, and busy3 is released right away because none of this class's dialogs
                    // remains open.
                    Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkgName));
                    intent.putExtra("com.android.settings.changed", true);
                    intent.putExtra("chg", true);
                    manager.startActivity(intent);
                }
                catch(Exception e){ }
                manager.busy3 = false;
            }
        }
    }

    String downloadSpeed = "";

    /**
     * The rotation pivots on the right edge at half height with depth 310, runs 280 ms and keeps
     * its final angle; refreshView calls this instead of setAdapter, and the listener receives the
     * position passed in.
     */
    private void animateFlip(final int position, final float PR1, final float PR2) {
        final float centerX = animTarget.getWidth();
        final float centerY = animTarget.getHeight() / 2.0f;
        final Rotate3dAnimation rot =
                new Rotate3dAnimation(PR1, PR2, centerX, centerY, 310.0f, true);

        rot.setDuration(280);
        rot.setFillAfter(true);
        rot.setInterpolator(new AccelerateInterpolator());
        rot.setAnimationListener(new SlideAnimationListener(this, position));

        animTarget.startAnimation(rot);
    }

    /**
     * The code passes only if getCheckCode returns non-null, verify accepts licenseCode,
     * licenseCode equals the hex form followed by the octal form of the numeric code, and
     * licenseCode has more than 14 characters; a code of 255 would give "ff" + "377". flagM is set
     * to the opposite of the result.
     */
    final boolean checkLicense()
    {
        String code = dialTool.getCheckCode(licenseCode);
        boolean res = false;
        if(code != null && dialTool.verify(licenseCode)
                && (Long.toHexString(Long.valueOf(code))+Long.toOctalString(Long.valueOf(code))).equals(licenseCode)
                && licenseCode.length()>14){
            res = true;
        }
        if(res) flagM = false;
        else flagM = true;
        return res;
    }

    final void showAbout()
    {
        new InfoDialog().showDonationDialog(context);
    }

    HashMap cache = new HashMap();
    HashMap cacheB = new HashMap();
    /**
     * Maps a folder path to the list position restored by refreshView when that folder is shown
     * again.
     */
    private HashMap folderPositions = new HashMap();
    @SuppressWarnings( "unchecked" )
    private void refreshView(int animOption)
    {
        // Views 1 to 4 always sort with direction 0; only the folder view takes its direction from
        // defaultSortValue.
        switch(viewMode)
        {
            case 1: case 2:{
                sortDirection = 0;
                displayMode = processLabelMode;
                break;
            }

            case 3: case 4:{
                sortDirection = 0;
                displayMode = packageLabelMode;
                break;
            }

            case 5:{
                sortDirection = Integer.valueOf(defaultSortValue);
                displayMode = sortCodeFolder;
                break;
            }
        }

        // Nothing is sorted or bound until an adapter with an item list exists.
        if(appAdapter==null || appAdapter.items==null) return;
        // A leading group-101 row from an earlier pass is removed before sorting so it is not
        // sorted among the files; a new one is inserted at index 0 afterwards.
        if((viewMode==5) && (appAdapter.items.size() > 0))
            if(((TaskItem) appAdapter.items.get(0)).group == 101)appAdapter.items.remove(0);
        try { Collections.sort(appAdapter.items);
        } catch(Exception e) { e.printStackTrace(); }

        if(viewMode==5)
        {
            // The up-folder row carries the current path and the disk usage note, and lockLevel
            // 999.
            TaskItem taskItem1 = new TaskItem();
            taskItem1.lockLevel = 999;
            taskItem1.label = getString(R.string.up_folder);
            taskItem1.note = getDiskUsage();
            taskItem1.pkgName = currentPath;
            taskItem1.group = 101;
            appAdapter.items.add(0, taskItem1);

            // 回復此資料夾上次的選取位置
            try {
                // For a folder with no saved position get returns null, and unboxing it into the
                // int throws, so the catch sets lastCount to 0.
                lastCount = (Integer) folderPositions.get(currentPath);
            } catch (Exception e) {
                lastCount = 0;
            }
        }

        // 清空已存在堆疊資料
        pathStack.clear();

        // pathStack is rebuilt with every adapter index, so 3 items push 0, 1 and 2 with 2 on top.
        for (int i = 0; i < appAdapter.getCount(); i++) {
            pathStack.push(i);
        }

        // animOption 1 flips from 0 to 90 degrees and 0 flips from 360 to 270; any other value, or
        // animation off, binds the adapter directly.
        if(animOption == 1 && animOn) animateFlip(1, 0.0f, 90.0f);
        else if(animOption == 0 && animOn) animateFlip(0, 360.0f, 270.0f);
        else listView.setAdapter(appAdapter);

        updateFastScroll();
        // The restored selection is applied after fast scroll is updated; a failing setSelection
        // is ignored.
        try{ listView.setSelection(lastCount);}
        catch(Exception me){}
    }

    /**
     * Returns last minus first visible position, so positions 10 to 24 give 14; a zero or negative
     * result or any error gives 15.
     */
    final int getVisibleItemCount(){
        int visibleItemCount = 15;
        try{
            int getLastVisiblePosition = listView.getLastVisiblePosition();
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            visibleItemCount = getLastVisiblePosition - firstVisiblePosition;
            if(visibleItemCount <= 0) visibleItemCount = 15;
        }catch(Exception e){ }
        return visibleItemCount;
    }

    int lastCount = 0;
    boolean flagA = false;
    boolean flagB = false;
    /**
     * lastAvailMem and countB are written by updateTitle when the item count changes.
     */
    long lastAvailMem = 0;
    int countB = 0;
    /**
     * Filled once by loadFileIcons; each index holds one fixed icon, so code reading it depends on
     * this order.
     */
    Drawable[] drawables = null;
    boolean flagM = true;
    boolean flagN = false;
    /**
     * flagO and flagP2 form the stop handshake used by refreshList with the loader thread.
     */
    boolean flagO = false;
    boolean flagP2 = false;
    Stack pathStack = new Stack();
    final void refreshList()
    {
        // The services view is never reloaded here.
        if(viewMode == 2)
            return;

        // If a load is running, flagP2 asks it to stop and this thread polls every 10 ms until
        // flagO is cleared; the calling thread stays blocked until then.
        if(flagO){ flagP2 = true; } // friendly stop request
        while(flagO){
            try{ Thread.sleep(10); }catch(Exception e){ } // wait for stop
        }

        setProgressBarIndeterminateVisibility(true);
        Thread thread = new IconLoadThread(this);
        // The loader runs at minimum priority unless flagN is set.
        if(flagN==false) thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    boolean canUninstall;
    final void installApk(String path)
    {
        // Outside debug mode, or without canUninstall, the APK is handed to the system installer
        // through a VIEW intent with the package-archive MIME type.
        if(!debugMode || !canUninstall)
        {
            Uri packageURI = Uri.fromFile(new File(path));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(packageURI, "application/vnd.android.package-archive");
            startActivity(intent);
        }
        else
        {
            try{ Toast.makeText(
                    context, getString(R.string.install_apk) + "\n" + path, Toast.LENGTH_SHORT).show();
            } catch(Exception me){ }
            // Otherwise pm install -r runs through the shared RootShell, which replaces an
            // installed package of the same name.
            String[] command = { "install", "-r", path };
            shell.runCommandWithArgs("pm", command);
        }
    }

    /** cache picture */
    static void loadFileIcons(TaskManager manager)
    {
        // The 35 icons are loaded only on the first call; later calls reuse the array.
        if(manager.drawables == null)
        {
            manager.drawables = new Drawable[35];
            manager.drawables[0] = manager.context.getResources().getDrawable(R.drawable.folder);
            manager.drawables[1] = manager.context.getResources().getDrawable(R.drawable.blank_document);
            manager.drawables[2] = manager.context.getResources().getDrawable(R.drawable.raster);
            manager.drawables[3] = manager.context.getResources().getDrawable(R.drawable.txt);
            manager.drawables[4] = manager.context.getResources().getDrawable(R.drawable.video);
            manager.drawables[5] = manager.context.getResources().getDrawable(R.drawable.music);
            manager.drawables[6] = manager.context.getResources().getDrawable(R.drawable.archive);
            manager.drawables[7] = manager.context.getResources().getDrawable(R.drawable.apk);
            manager.drawables[8] = manager.context.getResources().getDrawable(R.drawable.html);
            manager.drawables[9] = manager.context.getResources().getDrawable(R.drawable.log);
            manager.drawables[10] = manager.context.getResources().getDrawable(R.drawable.pdf);
            manager.drawables[11] = manager.context.getResources().getDrawable(R.drawable.word);
            manager.drawables[12] = manager.context.getResources().getDrawable(R.drawable.excel);
            manager.drawables[13] = manager.context.getResources().getDrawable(R.drawable.powerpoint);
            manager.drawables[14] = manager.context.getResources().getDrawable(R.drawable.rar);
            manager.drawables[15] = manager.context.getResources().getDrawable(R.drawable.folder_level);
            manager.drawables[16] = manager.context.getResources().getDrawable(R.drawable.unknown);
            manager.drawables[17] = manager.context.getResources().getDrawable(R.drawable.btn_check_on);
            manager.drawables[18] = manager.context.getResources().getDrawable(R.drawable.btn_check_off);
            manager.drawables[19] = manager.context.getResources().getDrawable(R.drawable.uninstall);
            manager.drawables[20] = manager.context.getResources().getDrawable(R.drawable.install);
            manager.drawables[21] = manager.context.getResources().getDrawable(R.drawable.update);
            manager.drawables[22] = manager.context.getResources().getDrawable(R.drawable.downdate);
            manager.drawables[23] = manager.context.getResources().getDrawable(R.drawable.smb);
            manager.drawables[24] = manager.context.getResources().getDrawable(R.drawable.lock);
            manager.drawables[25] = manager.context.getResources().getDrawable(R.drawable.unlock);
            manager.drawables[26] = manager.context.getResources().getDrawable(R.drawable.icon_delete);
            manager.drawables[27] = manager.context.getResources().getDrawable(R.drawable.xml);
            manager.drawables[28] = manager.context.getResources().getDrawable(R.drawable.config);
            manager.drawables[29] = manager.context.getResources().getDrawable(R.drawable.f3gp);
            manager.drawables[30] = manager.context.getResources().getDrawable(R.drawable.folder2);
            manager.drawables[31] = manager.context.getResources().getDrawable(R.drawable.link);
            manager.drawables[32] = manager.context.getResources().getDrawable(R.drawable.cpp);
            manager.drawables[33] = manager.context.getResources().getDrawable(R.drawable.sme);
            manager.drawables[34] = manager.context.getResources().getDrawable(R.drawable.ftp);
        }
    }

    boolean animOn = false; // animation setting
    boolean notificationShown = false;
    /**
     * context and the manager parameter of the static helpers both refer to this activity.
     */
    Activity context = this;
    String searchText1 = "";
    String currentPath;
    /**
     * Formats sizes with exactly two decimals.
     */
    DecimalFormat sizeFormat = new DecimalFormat("0.00");

    /**
     * Unlike returnToMenu, back only finishes this activity and does not start BigMenu; on SDK 5
     * and later the exit animation is disabled.
     */
    @Override
    public void onBackPressed()
    {
        finish();
        if(sdkVersion >= 5) new BluetoothToggle().disableAnimation(this);
    }
}
