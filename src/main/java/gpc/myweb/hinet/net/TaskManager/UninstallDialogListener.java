/*
 * Confirm handler for uninstalling. It clears dialogShowing, runs pm uninstall for the stored
 * package name when the root shell is running, closes the shell and reloads the package info.
 * Unlike DeleteApkDialogListener, it leaves Detail open and moves no files.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class UninstallDialogListener implements DialogInterface.OnClickListener {
	final Detail detail;
	private final String packageName;

	UninstallDialogListener(final Detail d, final String s) {
		detail = d;
		packageName = s;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		try {
			detail.dialogShowing = false;
			final RootShell rootShell = new RootShell(detail.context);
			if (rootShell.isRunning()) {
				rootShell.runCommandWithArgs("pm", new String[] { "uninstall",
						packageName });
			}
			rootShell.close();
			detail.loadPackageInfo();
		} catch (final Exception exception) {
			exception.printStackTrace();
		}
	}
}
