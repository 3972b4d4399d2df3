/*
 * Runs pm install on the given APK path through the root shell when it is running. It closes the
 * shell either way, then sends message 2 so DetailMessageHandler reloads the package info.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

final class InstallApkThread extends Thread {
	final Detail detail;
	private final String apkPath;

	InstallApkThread(final Detail d, final String o) {
		detail = d;
		apkPath = o;
	}

	@Override
	public final void run() {
		final RootShell rootShell = new RootShell(detail.context);
		if (rootShell.isRunning()) {
			// The -r flag lets pm replace an already installed package of the same name.
			rootShell.runCommandWithArgs("pm", new String[] { "install", "-r",
					apkPath });
		}
		rootShell.close();
		final Message message = detail.handler
				.obtainMessage(2);
		detail.handler.sendMessage(message);
	}
}
