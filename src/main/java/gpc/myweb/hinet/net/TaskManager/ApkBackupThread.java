/*
 * Copies the APK files of the given packages into a dated folder under MyAPKs on the storage path,
 * and reports progress to the manager's handler as it goes. The worker walks the package list in
 * order and skips system apps that were never updated. It copies a package only when the target is
 * missing or its length differs from the installed APK. It checks manager.aborted before each
 * package. Its finally block clears that flag, posts message 22 and, when fileCount is 4, finishes
 * the manager.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class ApkBackupThread extends Thread {
    /**
     * A raw list whose elements are cast to PackageInfo; each element's index plus one is the
     * progress count sent.
     */
    private final List packages;
    final TaskManager manager;

    ApkBackupThread(TaskManager taskmanager, List list) {
        super();
        manager = taskmanager;
        packages = list;
    }

    @Override
    public final void run() {
        try {
            // The storage path is read once and reused for every folder and target. MyAPKs is
            // created before the dated subfolder so that folder has a parent; mkdirs on a folder
            // that already exists just returns false.
            String storagePath = AppUtils.getStoragePath(manager.context);
            (new File((new StringBuilder(String.valueOf(storagePath))).append("/MyAPKs").toString())).mkdirs();
            Calendar calendar = Calendar.getInstance();
            // Calendar fields 1, 2 and 5 are the year, the zero-based month and the day of month,
            // so the month gets one added. Month index 2 and day 2 give "-3-2" after the year,
            // with no zero padding.
            String dateDir = (new StringBuilder(String.valueOf(calendar.get(1)))).append("-").append(calendar.get(2) + 1).append("-").append(calendar.get(5)).toString();
            (new File((new StringBuilder(String.valueOf(storagePath))).append("/MyAPKs/").append(dateDir).toString())).mkdirs();
            // backupFiles is replaced with an empty list on every run; nothing in this loop adds
            // to it.
            manager.backupFiles = new ArrayList();
            for(int i = 0; i < packages.size(); i++) {
                PackageInfo packageinfo = (PackageInfo)packages.get(i);
                ApplicationInfo applicationinfo = packageinfo.applicationInfo;
                // The abort check runs before each package, so a stop request takes effect between
                // copies, never inside one.
                if(manager.aborted)
                    break;
                try {
                    String versionPrefix;
                    String apkName;
                    String targetPath;
                    File targetFile;
                    File sourceFile;
                    boolean isSystemApp;
                    // system apps are skipped unless they were updated
                    if((applicationinfo.flags & 1) != 0 && (applicationinfo.flags & 128) == 0)
                        isSystemApp = true;
                    else
                        isSystemApp = false;
                    if(!isSystemApp) {
                        versionPrefix = " v";
                        // A versionName already starting with "v" or "V" gets only a space, so
                        // "v2.1" yields "Label v2.1" rather than "Label vv2.1". A null versionName
                        // throws here; the inner catch takes it, and the package still sends its
                        // progress.
                        if(packageinfo.versionName.length() > 0 && packageinfo.versionName.substring(0, 1).equalsIgnoreCase("v"))
                            versionPrefix = " ";
                        apkName = (new StringBuilder(String.valueOf(applicationinfo.loadLabel(manager.packageManager).toString()))).append(versionPrefix).append(packageinfo.versionName).toString();
                        targetPath = (new StringBuilder(String.valueOf(storagePath))).append("/MyAPKs/").append(dateDir).append(File.separator).append(apkName).append(".apk").toString();
                        targetFile = new File(targetPath);
                        sourceFile = new File(applicationinfo.sourceDir);
                        // File.length gives 0 for a missing target, so a missing, empty or
                        // different-sized target is copied. A target of equal size is left alone,
                        // so a second run on the same day only copies what changed or failed.
                        if(targetFile.length() <= 0L || targetFile.length() != sourceFile.length())
                            manager.copyFile(applicationinfo.sourceDir, targetPath, false, false);
                    }
                }
                catch(Exception exception) {
                    exception.printStackTrace();
                }
                // Progress is sent for every package, skipped or failed ones included, so arg1
                // reaches the list size unless the loop is aborted.
                Message progressMessage = manager.handler.obtainMessage(20);
                progressMessage.arg1 = i + 1;
                manager.handler.sendMessage(progressMessage);
            }
        }
        catch(Exception exception1) {
            exception1.printStackTrace();
        }
        finally {
            // The finally block runs after an abort, an error or a normal end, so the flag is
            // always reset for the next run.
            manager.aborted = false;
            Message doneMessage = manager.handler.obtainMessage(22);
            manager.handler.sendMessage(doneMessage);
            if(manager.fileCount == 4) {
                manager.finish();
                // disableAnimation is called through a new BluetoothToggle only when sdkVersion is
                // 5 or higher.
                if(manager.sdkVersion >= 5) {
                    BluetoothToggle bluetoothtoggle = new BluetoothToggle();
                    bluetoothtoggle.disableAnimation(manager.context);
                }
            }
        }
    }
}
