/*
 * Runs the given command through TaskManager.shell off the UI thread, appending " &" when
 * runInBackground is 0. Once the call returns it sends message 13 to the manager's handler.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

final class ScriptRunThread extends Thread {
	final OpenFileDialogListener listener;
	private final int runInBackground;
	private final String command;

	ScriptRunThread(OpenFileDialogListener listener, int runInBackground, String command) {
		this.listener = listener;
		this.runInBackground = runInBackground;
		this.command = command;
	}

	public final void run() {
		// 0: run in background
		if (runInBackground == 0) {
			// With " &" the shell starts the command as a background job, so the call can return
			// before the script finishes.
			TaskManager.shell.runCommandWithArgs(command + " &", (String[]) null);
		} else {
			TaskManager.shell.runCommandWithArgs(command, (String[]) null);
		}
		Message msg = listener.manager.handler.obtainMessage(13);
		listener.manager.handler.sendMessage(msg);
	}
}
