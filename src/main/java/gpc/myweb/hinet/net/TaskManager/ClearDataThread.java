package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

import java.util.Arrays;

/**
 * Runs "pm clear" for the package through the root shell, then posts message 12 with "OK" when pm
 * answered "Success", else with wipe_data_err.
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

        boolean cleared = false;
        if (TaskManager.shell != null) {
            String[] pm = {"clear", packageName};
            cleared = TaskManager.shell.runCommandWithArgs("pm", pm)
                    && Arrays.toString(TaskManager.shell.getOutputLines()).contains("Success");
        }

        Message message = parent.manager.handler.obtainMessage(12);
        message.obj = cleared ? "OK" : parent.manager.getString(R.string.wipe_data_err);
        parent.manager.handler.sendMessage(message);

    }
}
