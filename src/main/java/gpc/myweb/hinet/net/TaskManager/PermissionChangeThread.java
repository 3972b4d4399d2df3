/*
 * Applies chmod with the given mode, and chown with the given owner when one is supplied, through
 * the root shell TaskManager.shell to every path queued in manager.chmodPaths. It then empties the
 * queue and posts message 21.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

final class PermissionChangeThread extends Thread {
    final TaskManager manager;
    private final String mode;
    private final String owner;

    PermissionChangeThread(TaskManager manager, String mode, String owner) {
        super();
        this.manager = manager;
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        Message message;
        try {
            // The paths are copied into an array so that one command call covers them all.
            String[] arg_array = new String[manager.chmodPaths.size()];
            for (int i = 0; i < manager.chmodPaths.size(); i++) {
                arg_array[i] = (String) manager.chmodPaths.get(i);
            }
            TaskManager.shell.runCommandWithArgs(RootShell.busyboxPath + " chmod " + mode,
                    arg_array);

            if (owner != null) {
                // chown is issued twice with the same arguments, once plain and once through
                // busybox; neither result is checked.
                TaskManager.shell.runCommandWithArgs("chown " + owner, arg_array);
                TaskManager.shell.runCommandWithArgs(RootShell.busyboxPath + " chown " + owner,
                        arg_array);
            }

        } catch (Exception e) { /* ignore */
        } finally {
            // This runs in finally, so the queue is cleared and message 21 is sent even when a
            // command throws; exceptions are swallowed.
            manager.chmodPaths.clear();
            message = manager.handler.obtainMessage(21);
            manager.handler.sendMessage(message);
        }

    }
}
