/*
 * Runs on a background thread and asks manager.packageManager for the installed packages with no
 * extra flags. It merges the chosen names into manager.appList and calls manager.refreshList once,
 * after the loop.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.pm.PackageInfo;
import android.os.Message;

import java.util.List;

/**
 * Worker that adds every installed package passing AppUtils.hasSensitiveAppPermission to the
 * whitelist, then always posts message 10.
 */
final class InstalledAppScanThread extends Thread {
    final TaskManager manager;

    InstalledAppScanThread(TaskManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void run() {
        Message message;
        try {
            List<PackageInfo> packages = manager.packageManager.getInstalledPackages(0);
            for (PackageInfo pack : packages) {
                String name = pack.packageName;
                // Each package is checked in its own try, so one failing check does not stop the
                // scan.
                try {
                    if (AppUtils.hasSensitiveAppPermission(name, manager.packageManager)) {
                        // Removing before adding keeps a single copy and moves a name found again
                        // to the end of the list.
                        if (manager.appList.contains(name)) {
                            manager.appList.remove(name);
                        }
                        manager.appList.add(name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            manager.refreshList();

        } catch (Exception e) { /* ignore */
        } finally {
            message = manager.handler.obtainMessage(10);
            manager.handler.sendMessage(message);
        }

    }
}
