package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

import java.util.Arrays;

/**
 * Clears the app's data through root and sends message 20 with "OK", or with wipe_data_err when
 * the shell or pm did not answer "Success", so a toast is shown.
 */
final class WipeDataThread extends Thread {
	final WipeDataDialogListener owner;

	WipeDataThread(final WipeDataDialogListener o) {
		owner = o;
	}

	@Override
	public final void run() {
		final RootShell rootShell = new RootShell(owner.detail.context);
		// Unlike the other root actions, this runs without checking that the shell started; a
		// shell that did not start makes runCommandWithArgs return false.
		final boolean cleared = rootShell.runCommandWithArgs("pm", new String[] { "clear",
				owner.detail.packageName })
				&& Arrays.toString(rootShell.getOutputLines()).contains("Success");
		rootShell.close();
		final Message message = owner.detail.handler
				.obtainMessage(20);
		message.obj = cleared ? "OK" : owner.detail.context.getString(R.string.wipe_data_err);
		owner.detail.handler.sendMessage(message);
	}
}
