/*
 * Builds a .smbk backup archive on a worker thread using root shell commands, then reports the
 * result to the UI handler. It stages app data directories, a restore.xml index and the widget
 * database under dataDir/.backup. It zips that folder to dataDir/backup/<name>, then adds the
 * selected APKs to the archive. Progress goes out as message 37 with the step in arg1. The run
 * ends by clearing the activity's syncing flag and sending message 2 with the archive path or an
 * empty string. Only locked items other than this app's own package are processed.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class BackupTask extends Thread {
    final PowerRestore activity;

    BackupTask(PowerRestore powerRestore) {
        super();
        this.activity = powerRestore;
    }

    @Override
    public final void run() {
        RootShell rootShell = new RootShell(this.activity.activity);
        // The typed name is cut to its last path segment, so "/sdcard/foo" becomes "foo"; ".smbk"
        // is then added unless already present, giving "foo.smbk".
        String name = this.activity.et1.getText().toString();
        if (name != null) {
            name = new File(name).getName();
        }
        if (name == null || name.length() == 0) {
            // With no name, Calendar fields 1, 2 and 5 give the year, the zero-based month plus
            // one, and the day, producing year-month-day.smbk.
            Calendar calendar = Calendar.getInstance();
            name = String.valueOf(calendar.get(1)) + "-" + (calendar.get(2) + 1) + "-" + calendar.get(5) + ".smbk";
        } else if (!name.endsWith(".smbk")) {
            name = String.valueOf(name) + ".smbk";
        }
        // When the root shell is not running, restore.xml cannot be written or the APKs cannot be
        // added, path is reset to "" below, so the final message carries an empty path.
        String path = String.valueOf(this.activity.dataDir) + "/backup/" + name;
        if (rootShell.isRunning()) {
            File bakupDir = new File(String.valueOf(this.activity.dataDir) + "/.backup");
            String[] commands = {bakupDir.getAbsolutePath()};
            // Any leftover staging folder is removed before the folders are recreated, so files
            // from an earlier run cannot end up in this archive.
            rootShell.runCommandWithArgs(String.valueOf(RootShell.busyboxPath) + " rm -r", commands);
            File backupDataDir = new File(String.valueOf(this.activity.dataDir) + "/.backup/data");
            new File(String.valueOf(this.activity.dataDir) + "/backup").mkdirs();
            bakupDir.mkdirs();
            backupDataDir.mkdirs();
            // An existing archive with the same name is removed before the new one is written.
            new File(path).delete();
            Message msg = this.activity.uiHandler.obtainMessage(37);
            int backupProgress = 0;
            // There are two progress steps per selected app, one in each loop below; three
            // selected apps give a maximum of 6.
            this.activity.dialog.setMax(PowerRestore.countSelected(this.activity) * 2);
            boolean copyOnlyEnabled = this.activity.cb1.isChecked();
            boolean copyDataEnabled = this.activity.cb2.isChecked();
            boolean killOnBackupEnabled = this.activity.cb3.isChecked();
            String ownPackageName = this.activity.activity.getPackageName();
            StringBuilder packageColumn = new StringBuilder();
            StringBuilder labelColumn = new StringBuilder();
            StringBuilder rankColumn = new StringBuilder();
            StringBuilder versionColumn = new StringBuilder();
            msg.obj = this.activity.activity.getString(R.string.backup_msg1);
            msg.arg1 = backupProgress;
            this.activity.uiHandler.sendMessage(msg);
            // step starts at -1 so the first selected app reports progress 0. It is shared by
            // both loops, so for N apps it ends at 2N-1.
            int step = -1;
            for (int i = 0; i < this.activity.adapter.items.size(); i++) {
                AppItem item = (AppItem) this.activity.adapter.items.get(i);
                // This app's own package is skipped in both loops, even when it is checked.
                if (item.locked && !item.packageName.equals(ownPackageName)) {
                    step++;
                    packageColumn.append(String.valueOf(item.packageName) + "\r");
                    labelColumn.append(String.valueOf(item.label) + "\r");
                    // The rank column inverts the item's rank: rank 0 is stored as "1", and any
                    // other rank as "0".
                    if (item.rank == 0) {
                        rankColumn.append("1\r");
                    } else {
                        rankColumn.append("0\r");
                    }
                    // This is skipped in autoMode; on sdkVersion 8 and later KillPro is also
                    // called on the package.
                    if (killOnBackupEnabled && !this.activity.autoMode) {
                        this.activity.am.restartPackage(item.packageName);
                        if (this.activity.sdkVersion >= 8) {
                            new DeviceLockRemove().KillPro(this.activity.am, item.packageName);
                        }
                    }
                    // If the package lookup throws, "0" is written as its version, so each column
                    // keeps one entry per app.
                    try {
                        PackageInfo packageInfo = this.activity.pm.getPackageInfo(item.packageName, 0);
                        ApplicationInfo info = packageInfo.applicationInfo;
                        versionColumn.append(String.valueOf(packageInfo.versionCode) + "\r");
                        if (copyDataEnabled) {
                            // The whole data directory is copied into .backup/data, so each app's
                            // files land under data/<directory name> in the archive.
                            String[] commands2 = {info.dataDir, String.valueOf(bakupDir.getAbsolutePath()) + "/data"};
                            rootShell.runCommandWithArgs(String.valueOf(RootShell.busyboxPath) + " cp -r", commands2);
                            Message msg2 = this.activity.uiHandler.obtainMessage(37);
                            msg2.obj = String.valueOf(this.activity.activity.getString(R.string.backup_msg2)) + " " + item.label + "\n" + item.packageName;
                            msg2.arg1 = step;
                            this.activity.uiHandler.sendMessage(msg2);
                        }
                    } catch (Exception e) {
                        versionColumn.append("0\r");
                    }
                }
            }
            // A leading "0" is followed by the columns, each ending in "TsK!", and every entry
            // ends in "\r". Apps a and b start the string as "0TsK!a\rb\rTsK!", followed by their
            // labels, ranks and versions.
            String databaseString = "0TsK!" + packageColumn.toString() + "TsK!" + labelColumn.toString() + "TsK!" + rankColumn.toString() + "TsK!" + versionColumn.toString() + "TsK!";
            FileOutputStream outPutStream = null;
            try {
                // A write failure clears path, so no archive is built without restore.xml and
                // the done message reports the failure.
                outPutStream = new FileOutputStream(String.valueOf(this.activity.dataDir) + "/.backup/restore.xml");
                outPutStream.write(databaseString.getBytes());
                outPutStream.flush();
            } catch (Exception e2) {
                e2.printStackTrace();
                path = "";
            } finally {
                // Close failures are ignored; the data was already flushed before this point.
                if (outPutStream != null) {
                    try {
                        outPutStream.close();
                    } catch (Exception e5) {
                    }
                }
            }
            Message msg3 = this.activity.uiHandler.obtainMessage(37);
            msg3.obj = this.activity.activity.getString(R.string.widget_db_backup);
            msg3.arg1 = step;
            this.activity.uiHandler.sendMessage(msg3);
            // The widget database from /data/system is copied into the staging folder, so it is
            // zipped together with restore.xml and the data directories.
            String[] commands3 = {"/data/system/appwidgets.xml", String.valueOf(bakupDir.getAbsolutePath()) + "/appwidgets.xml"};
            rootShell.runCommandWithArgs(String.valueOf(RootShell.busyboxPath) + " cp -r", commands3);
            Message msg4 = this.activity.uiHandler.obtainMessage(37);
            msg4.obj = this.activity.activity.getString(R.string.backup_msg3);
            msg4.arg1 = step;
            this.activity.uiHandler.sendMessage(msg4);
            try {
                // The archive receives everything under .backup. APKs are not staged there;
                // updateZip adds them afterwards.
                ZipUtil.zipFile(bakupDir, new File(path));
            } catch (Exception e) {
                // updateZip below then fails on the missing archive and clears path.
                e.printStackTrace();
                new File(path).delete();
            }
            List<File> apkFileList = new ArrayList<>();
            List<String> nameList = new ArrayList<>();
            for (int i2 = 0; i2 < this.activity.adapter.items.size(); i2++) {
                AppItem item2 = (AppItem) this.activity.adapter.items.get(i2);
                if (item2.locked && !item2.packageName.equals(ownPackageName)) {
                    step++;
                    // An APK is added only when cb1 is checked and the item's rank is not 0.
                    if (copyOnlyEnabled && item2.rank != 0) {
                        try {
                            ApplicationInfo appInfo = this.activity.pm.getPackageInfo(item2.packageName, 0).applicationInfo;
                            // The source APK is made readable with chmod 644 so this process can
                            // read it when updateZip adds it to the archive.
                            rootShell.runCommand(String.valueOf(RootShell.busyboxPath) + " chmod 644 " + appInfo.sourceDir);
                            File apk = new File(appInfo.sourceDir);
                            Message msg5 = this.activity.uiHandler.obtainMessage(37);
                            msg5.obj = String.valueOf(this.activity.activity.getString(R.string.backup_msg4)) + " " + item2.label + "\n" + item2.packageName;
                            msg5.arg1 = step;
                            this.activity.uiHandler.sendMessage(msg5);
                            apkFileList.add(apk);
                            // Entries are named <packageName>.apk, the same names RestoreTask asks
                            // to extract.
                            nameList.add(String.valueOf(item2.packageName) + ".apk");
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                }
            }
            Message msg6 = this.activity.uiHandler.obtainMessage(37);
            msg6.obj = this.activity.activity.getString(R.string.backup_msg3);
            msg6.arg1 = step;
            this.activity.uiHandler.sendMessage(msg6);
            try {
                ZipUtil.updateZip(new File(path), (File[]) apkFileList.toArray(new File[apkFileList.size()]), (String[]) nameList.toArray(new String[nameList.size()]));
            } catch (Exception e4) {
                e4.printStackTrace();
                // The archive already holds the data backup, so it is kept; only the success
                // message is withheld.
                path = "";
            }
            Message msg7 = this.activity.uiHandler.obtainMessage(37);
            msg7.obj = this.activity.activity.getString(R.string.backup_msg5);
            msg7.arg1 = step;
            this.activity.uiHandler.sendMessage(msg7);
            String[] commands5 = {bakupDir.getAbsolutePath()};
            // The staging folder is removed once the archive is complete.
            rootShell.runCommandWithArgs(String.valueOf(RootShell.busyboxPath) + " rm -r", commands5);
        } else {
            path = "";
        }
        rootShell.close();
        // syncing is cleared before the final message, so item check clicks work again once the
        // done message arrives.
        this.activity.syncing = false;
        Message msg8 = this.activity.uiHandler.obtainMessage(2);
        // A missing or empty archive is reported by its bare path, which may be "". Otherwise the
        // size in MB is appended: 3,670,016 bytes shows "3.5MB", and "##.0" prints half a megabyte
        // as ".5".
        if (path == null || path.length() <= 0 || new File(path).length() <= 0) {
            msg8.obj = path;
        } else {
            msg8.obj = String.valueOf(path) + ("\n(" + new DecimalFormat("##.0").format(new File(path).length() / 1024.0d / 1024.0d) + "MB)");
        }
        this.activity.uiHandler.sendMessage(msg8);
    }
}
