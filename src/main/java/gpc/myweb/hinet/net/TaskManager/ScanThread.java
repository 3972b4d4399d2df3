package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

/**
 * Runs installHosts off the main thread and posts the result as arg1 of message 1. A mode above 1
 * passes false, otherwise true.
 */
final class ScanThread extends Thread {
    final AdFreeDownloadListener owner;
    private final int mode;

    ScanThread(AdFreeDownloadListener owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void run() {
        int result;
        if (mode > 1) {
            result = owner.adFree.installHosts(false);
        } else {
            result = owner.adFree.installHosts(true);
        }
        Message message = owner.adFree.handler.obtainMessage(1);
        message.arg1 = result;
        owner.adFree.handler.sendMessage(message);
    }
}
