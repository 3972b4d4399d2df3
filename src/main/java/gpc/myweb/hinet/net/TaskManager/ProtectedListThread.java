/*
 * Replaces manager.appList with a fixed set of six package names, including this app's own
 * package, and calls refreshList. Message 10 is posted from finally, even when appList is null or
 * an exception occurs.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

final class ProtectedListThread extends Thread {
    final TaskManager manager;

    ProtectedListThread(TaskManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void run() {
        Message message;
        try {
            if (manager.appList != null) {
                // Clearing first discards every earlier entry, including names added by
                // InstalledAppScanThread.
                manager.appList.clear();

                manager.appList.add("com.android.settings");
                manager.appList.add("gpc.myweb.hinet.net.TaskManager");
                manager.appList.add("com.android.vending"); // Google Play
                manager.appList.add("com.android.mms"); // messaging

                manager.appList.add("com.google.android.gm"); // Gmail
                manager.appList.add("com.google.android.email"); // email

                manager.refreshList();

            }
        } catch (Exception e) { /* ignore */
        } finally {
            message = manager.handler.obtainMessage(10);
            manager.handler.sendMessage(message);
        }

    }
}
