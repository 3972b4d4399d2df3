/*
 * Worker for the move action. For any package other than this app, it calls
 * RootPackageManager.movePackage with -i when app2sdFlags is positive, else with -e; for this app
 * itself it reports failure. It closes the manager and sends message 20 carrying move_sd_ok or
 * move_sd_err text for the handler's toast.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

final class MoveToSdThread extends Thread {
	final DetailMoveToSdClickListener owner;

	MoveToSdThread(final DetailMoveToSdClickListener o) {
		owner = o;
	}

	@Override
	public final void run() {
		final RootPackageManager rootPackageManager = new RootPackageManager(owner.detail.context);
		final boolean success;
		// Example: app2sdFlags 1 picks -i, and app2sdFlags 0 picks -e.
		if (!owner.detail.packageName.contains(owner.detail.context
				.getPackageName()))
			if (owner.detail.app2sdFlags > 0)
				success = rootPackageManager.movePackage(
						owner.detail.packageName,
						"-i");
			else
				success = rootPackageManager.movePackage(
						owner.detail.packageName,
						"-e");
		else
			success = false;
		rootPackageManager.close();
		final Message message = owner.detail.handler
				.obtainMessage(20);
		if (success)
			message.obj = owner.detail.context.getString(R.string.move_sd_ok);
		else
			message.obj = owner.detail.context.getString(R.string.move_sd_err);
		owner.detail.handler.sendMessage(message);
	}
}
