package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

/**
 * Runs "pm clear" for the package through the root shell, then posts message 12 with "OK" whether
 * or not a shell existed.
 */
final class ClearDataThread extends Thread {
    final WipeDataClickListener parent;
    private final String packageName;

    ClearDataThread(WipeDataClickListener parent, String packageName) {
        super();
        this.parent = parent;
        this.packageName = packageName;
    }

    @Override
    public final void run() {

        if (TaskManager.shell != null) {
            String[] pm = {"clear", packageName};
            TaskManager.shell.runCommandWithArgs("pm", pm);
        }

        Message message = parent.manager.handler.obtainMessage(12);
        message.obj = "OK";
        parent.manager.handler.sendMessage(message);

    }
}
