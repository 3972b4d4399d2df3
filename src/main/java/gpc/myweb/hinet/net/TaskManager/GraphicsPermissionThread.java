/*
 * Background step before a screen capture. Unless pendingStart is already set, it opens the root
 * shell and gives this app's uid group read-write access to /dev/graphics/fb0. With a delay of 0
 * it then asks the handler for the shake hint and turns shake monitoring on. Otherwise it waits
 * delay milliseconds and asks the handler for a capture.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

final class GraphicsPermissionThread extends Thread {

    final CoreService service;
    private final int        delay;

    GraphicsPermissionThread(CoreService service, int delay) {
        super();
        this.service = service;
        this.delay   = delay;
    }

    @Override
    public final void run() {
        if (!this.service.pendingStart) {
            CoreService.restartRootShell(this.service);
            if (this.service.rootShell == null) {
                return;
            }
            if (this.service.rootShell.isRunning()) {
                // pendingStart is set once the shell runs, so later threads skip the permission
                // step.
                this.service.pendingStart = true;
                this.service.rootShell.runCommand("chown " + android.os.Process.myUid() + " /dev/graphics/fb0");
                this.service.rootShell.runCommand("chmod 0660 /dev/graphics/fb0");
            } else {
                // A shell that is not running is closed and cleared, and the thread stops without
                // sending any message.
                this.service.rootShell.close();
                this.service.rootShell = null;
                return;
            }
            this.service.rootShell.close();
            this.service.rootShell = null;
        }
        if (this.delay == 0) {
            final Message showDialogMsg = this.service.handler.obtainMessage(1);
            this.service.handler.sendMessage(showDialogMsg);
            CoreService.setShakeMonitor(this.service, true);
        } else {
            try {
                // An interrupted sleep is logged, and the capture message is still sent.
                sleep(this.delay);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Message captureMsg = this.service.handler.obtainMessage(4);
            this.service.handler.sendMessage(captureMsg);
        }
    }

}
