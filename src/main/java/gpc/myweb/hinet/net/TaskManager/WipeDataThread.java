package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

/**
 * Clears the app's data through root and sends message 20 with "OK" so a toast is shown.
 */
final class WipeDataThread extends Thread {
	final WipeDataDialogListener owner;

	WipeDataThread(final WipeDataDialogListener o) {
		owner = o;
	}

	@Override
	public final void run() {
		final RootShell rootShell = new RootShell(owner.detail.context);
		// Unlike the other root actions, this runs without checking that the shell started.
		rootShell.runCommandWithArgs("pm", new String[] { "clear",
				owner.detail.packageName });
		rootShell.close();
		final Message message = owner.detail.handler
				.obtainMessage(20);
		message.obj = "OK";
		owner.detail.handler.sendMessage(message);
	}
}
