/*
 * Restores the checked apps from the .smbk archive at targetSmbk on a worker thread, using root
 * shell commands. For each locked item other than this app, it extracts the chosen entries into
 * dataDir/.restore and installs any extracted APK. It then copies data directories into /data/data
 * with the app's uid as owner, wipes the folder and restarts the package. The widget database is
 * restored first when cb4 is checked. Progress goes to the UI handler as message 37 with the step
 * in arg1, and the run ends by clearing syncing and sending message 2.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class RestoreTask extends Thread {
    final PowerRestore activity;

    RestoreTask(PowerRestore powerRestore) {
        super();
        this.activity = powerRestore;
    }

    @Override
    public final void run() {
        RootShell rootShell = new RootShell(this.activity.activity);
        // Without a running root shell nothing is restored, and the run goes straight to the final
        // message.
        if (rootShell.isRunning()) {
            ApkFilenameFilter filter = new ApkFilenameFilter(null);
            Message msg = this.activity.uiHandler.obtainMessage(37);
            // There is one progress step per selected app, so the maximum equals the selected
            // count.
            this.activity.dialog.setMax(PowerRestore.countSelected(this.activity));
            msg.obj = this.activity.activity.getString(R.string.restore_msg1);
            msg.arg1 = 0;
            this.activity.uiHandler.sendMessage(msg);
            // cb1 adds the APK entry and cb2 the data entry to extract. cb3 adds an uninstall
            // before install for rank 1 items, and cb4 enables the widget database step.
            boolean installOnlyEnabled = this.activity.cb1.isChecked();
            boolean restoreDataEnabled = this.activity.cb2.isChecked();
            boolean killOnInstallEnabled = this.activity.cb3.isChecked();
            boolean restoreWidgetsEnabled = this.activity.cb4.isChecked();
            List<String> namelist = new ArrayList<>();
            // step starts at -1, so the first selected app reports progress 0.
            int step = -1;
            String[] wipeArgs = {String.valueOf(this.activity.dataDir) + "/.restore"};
            // The extraction folder is wiped before anything is extracted, and wipeArgs is reused
            // after each app to clear it again.
            rootShell.runCommandWithArgs(String.valueOf(RootShell.busyboxPath) + " rm -r", wipeArgs);
            String ownPackageName = this.activity.activity.getPackageName();
            if (restoreWidgetsEnabled) {
                Message msg2 = this.activity.uiHandler.obtainMessage(37);
                // The widget message carries progress -1, ahead of the first app's 0.
                msg2.arg1 = -1;
                msg2.obj = this.activity.activity.getString(R.string.widget_db__restore);
                this.activity.uiHandler.sendMessage(msg2);
                namelist.clear();
                namelist.add("appwidgets.xml");
                ZipUtil.extractEntries(new File(this.activity.targetSmbk), String.valueOf(this.activity.dataDir) + "/.restore", namelist, true);
                File restoreWidgetsDb = new File(String.valueOf(this.activity.dataDir) + "/.restore/appwidgets.xml");
                // The xml is copied only when it was extracted, so an archive without one leaves
                // /data/system unchanged.
                if (restoreWidgetsDb.exists()) {
                    String[] widgetsCopyArgs = {restoreWidgetsDb.getAbsolutePath(), "/data/system/"};
                    rootShell.runCommandWithArgs(String.valueOf(RootShell.busyboxPath) + " cp -rf ", widgetsCopyArgs);
                    rootShell.runCommand(String.valueOf(RootShell.busyboxPath) + " chown -R 1000.1000  /data/system/appwidgets.xml");
                    rootShell.runCommand(String.valueOf(RootShell.busyboxPath) + " chmod -R 600  /data/system/appwidgets.xml");
                }
            }
            for (int i = 0; i < this.activity.adapter.items.size(); i++) {
                AppItem item = (AppItem) this.activity.adapter.items.get(i);
                if (item.locked && !item.packageName.equals(ownPackageName)) {
                    step++;
                    namelist.clear();
                    // The entry names match what BackupTask writes: <package>.apk and
                    // data/<package>.
                    if (installOnlyEnabled) {
                        namelist.add(String.valueOf(item.packageName) + ".apk");
                    }
                    if (restoreDataEnabled) {
                        namelist.add("data/" + item.packageName);
                    }
                    Message msg3 = this.activity.uiHandler.obtainMessage(37);
                    msg3.arg1 = step;
                    msg3.obj = String.valueOf(this.activity.activity.getString(R.string.restore_msg2)) + "\n" + item.label;
                    this.activity.uiHandler.sendMessage(msg3);
                    // With both options off the list is empty: the app gets no extraction,
                    // install, wipe or restart, only its progress message.
                    if (namelist.size() > 0) {
                        ZipUtil.extractEntries(new File(this.activity.targetSmbk), String.valueOf(this.activity.dataDir) + "/.restore", namelist, true);
                        String[] uninstallArgs = new String[2];
                        uninstallArgs[0] = "uninstall";
                        String[] installArgs = new String[3];
                        installArgs[0] = "install";
                        installArgs[1] = "-r";
                        // Every file the filter accepts in the extraction folder is installed as
                        // this item's package; the folder is wiped after each processed app.
                        File[] apkFiles = new File(String.valueOf(this.activity.dataDir) + "/.restore").listFiles(filter);
                        if (apkFiles != null) {
                            for (File apkfile : apkFiles) {
                                if (apkfile.isFile()) {
                                    uninstallArgs[1] = item.packageName;
                                    installArgs[2] = apkfile.getAbsolutePath();
                                    Message msg4 = this.activity.uiHandler.obtainMessage(37);
                                    msg4.arg1 = step;
                                    msg4.obj = String.valueOf(this.activity.activity.getString(R.string.restore_msg3)) + " " + item.label + "\n" + item.packageName;
                                    this.activity.uiHandler.sendMessage(msg4);
                                    // Rank 1 items with cb3 checked are uninstalled first;
                                    // otherwise "pm install -r" reinstalls over the existing
                                    // package.
                                    if (killOnInstallEnabled && item.rank == 1) {
                                        rootShell.runCommandWithArgs("pm", uninstallArgs);
                                    }
                                    rootShell.runCommandWithArgs("pm", installArgs);
                                }
                            }
                        }
                        File[] files = new File(String.valueOf(this.activity.dataDir) + "/.restore/data").listFiles();
                        if (files != null) {
                            for (File file : files) {
                                if (file.isDirectory()) {
                                    // This assignment of the APK path slot has no effect on the
                                    // data copy below, which uses dataCopyArgs.
                                    installArgs[2] = file.getAbsolutePath();
                                    try {
                                        // The uid is read after installation, so a freshly
                                        // installed app's uid is used; if the package is not
                                        // installed, the lookup throws and that data folder is
                                        // skipped.
                                        int puid = this.activity.pm.getPackageInfo(item.packageName, 0).applicationInfo.uid;
                                        String[] dataCopyArgs = {file.getAbsolutePath(), "/data/data/"};
                                        Message msg5 = this.activity.uiHandler.obtainMessage(37);
                                        msg5.arg1 = step;
                                        msg5.obj = String.valueOf(this.activity.activity.getString(R.string.restore_msg4)) + " " + item.label + "\n" + item.packageName;
                                        this.activity.uiHandler.sendMessage(msg5);
                                        rootShell.runCommandWithArgs(String.valueOf(RootShell.busyboxPath) + " cp -rf ", dataCopyArgs);
                                        // For uid 10057 this runs "chown -R 10057.10057
                                        // /data/data/<folder>", giving the app ownership of its
                                        // restored files before chmod 771.
                                        rootShell.runCommand(String.valueOf(RootShell.busyboxPath) + " chown -R " + puid + "." + puid + " " + dataCopyArgs[1] + file.getName());
                                        rootShell.runCommand(String.valueOf(RootShell.busyboxPath) + " chmod -R 771 " + dataCopyArgs[1] + file.getName());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        Message msg6 = this.activity.uiHandler.obtainMessage(37);
                        msg6.arg1 = step;
                        msg6.obj = String.valueOf(this.activity.activity.getString(R.string.restore_msg5)) + "\n" + item.label;
                        this.activity.uiHandler.sendMessage(msg6);
                        // Wiping after each app keeps one app's APK and data from being picked up
                        // for the next.
                        rootShell.runCommandWithArgs(String.valueOf(RootShell.busyboxPath) + " rm -r", wipeArgs);
                        this.activity.am.restartPackage(item.packageName);
                        // As in BackupTask, KillPro is also called on sdkVersion 8 and later.
                        if (this.activity.sdkVersion >= 8) {
                            new DeviceLockRemove().KillPro(this.activity.am, item.packageName);
                        }
                    }
                }
            }
        }
        rootShell.close();
        // syncing is cleared whether or not the root shell ran; message 2 carries no object.
        this.activity.syncing = false;
        Message msg7 = this.activity.uiHandler.obtainMessage(2);
        this.activity.uiHandler.sendMessage(msg7);
    }
}
