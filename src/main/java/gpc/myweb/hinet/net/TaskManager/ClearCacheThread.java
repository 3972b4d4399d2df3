/*
 * Background body of the clear-cache action. Unless the target package name contains this app's
 * own package name, it runs pm with the arguments cache and the package name through a
 * RootPackageManager's shell. Then it sends message 20 to the Detail handler, which dismisses the
 * progress dialog and reloads the package info.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

final class ClearCacheThread extends Thread {
	final DetailClearCacheClickListener owner;

	ClearCacheThread(final DetailClearCacheClickListener o) {
		owner = o;
	}

	@Override
	public final void run() {
		if (!owner.detail.packageName.contains(owner.detail.context
				.getPackageName())) {
			final RootPackageManager rootManager = new RootPackageManager(owner.detail.context);
			final String packageName = owner.detail.packageName;
			// With a null shell the command is skipped, and only message 20 is sent.
			if (rootManager.shell != null) {
				rootManager.shell.runCommandWithArgs("pm", new String[] {
						"cache", packageName });
				final String[] outputLines = rootManager.shell
						.getOutputLines();
				final int length2 = outputLines.length;
				// the output is inspected but the result is not used
				for (int j = 0; j < length2; j++) {
					final String str = outputLines[j];
					if ((str != null) && (str.length() > 1))
						str.contains("Success");
				}
			}
		}
		final Message message = owner.detail.handler
				.obtainMessage(20);
		owner.detail.handler.sendMessage(message);
	}
}
