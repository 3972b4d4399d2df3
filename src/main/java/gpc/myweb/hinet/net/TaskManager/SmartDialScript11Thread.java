/*
 * Runs the SmartDialTW script for code 11 through the root shell on its own thread, then closes
 * the shell and sets the shared rootShell field of CoreService back to null.
 */
package gpc.myweb.hinet.net.TaskManager;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

final class SmartDialScript11Thread extends Thread {

    final CoreService service;

    SmartDialScript11Thread(CoreService service) {
        super();
        this.service = service;
    }

    @Override
    public final void run() {
        CoreService.restartRootShell(this.service);
        if (this.service.rootShell != null) {
            if (this.service.rootShell.isRunning()) {
                this.service.rootShell.runCommand(SmartDialTW.getScript("", 11));
            }
            if (this.service.rootShell != null) {
                this.service.rootShell.close();
            }
            this.service.rootShell = null;
        }
    }

}
