/*
 * Confirm handler for deleting an app's files. With a running root shell it remounts /system
 * writable and moves the APK, plus the matching .odex for .apk paths, into
 * SuperTaskManager/deleted on external storage. It then runs pm uninstall. Afterwards it closes
 * the shell, reloads the package info and finishes Detail; any exception is printed and the
 * remaining steps are skipped.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

import java.io.File;

final class DeleteApkDialogListener implements DialogInterface.OnClickListener {
	final Detail detail;
	private final String apkPath;
	private final String packageName;

	DeleteApkDialogListener(final Detail d, final String s, final String s2) {
		detail = d;
		apkPath = s;
		packageName = s2;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		try {
			// the result of this replacement is not used
			if (apkPath.toLowerCase().endsWith(".apk"))
				apkPath.replace(".apk", ".odex");
			detail.dialogShowing = false;
			final RootShell rootShell = new RootShell(detail.context);
			if (rootShell.isRunning()) {
				final String dstPath = AppUtils.getExternalStoragePath()
						+ "/SuperTaskManager/deleted";
				// mkdir makes only the last path segment, so the SuperTaskManager directory must
				// already exist for it to succeed.
				new File(dstPath).mkdir();
				// The remount comes before the moves so that files under /system can be moved.
				rootShell.runCommand("mount -r -w -o remount system /system");
				rootShell.runCommandWithArgs(RootShell.busyboxPath + " mv ",
						new String[] { apkPath, dstPath });
				if (apkPath.toLowerCase().endsWith(".apk")) {
					// Example: /system/app/Foo.apk also moves /system/app/Foo.odex.
					rootShell.runCommandWithArgs(RootShell.busyboxPath
							+ " mv ", new String[] {
							apkPath.replace(".apk", ".odex"), dstPath });
				}
				rootShell.runCommandWithArgs("pm", new String[] { "uninstall",
						packageName });
			}
			rootShell.close();
			detail.loadPackageInfo();
			detail.finish();
		} catch (final Exception exception) {
			exception.printStackTrace();
		}
	}
}
