/*
 * Background worker that, when its root shell reports running, runs "pm default <package>" for
 * each item whose locked flag is set, then always closes the shell, clears the owner's loading
 * flag and posts message 20 carrying "OK" to the owner's handler.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

final class DefaultAppsApplyThread extends Thread {
	final APKPreferred preferred;
	
	DefaultAppsApplyThread(APKPreferred apkPreferred) {
		super();
		preferred = apkPreferred;
	}
	@Override
	public final void run() {
		RootShell mRootShell = new RootShell(preferred.context);
		if (mRootShell.isRunning()) {
			String app = null;
			for (int i = 0; i < preferred.adapter.items.size(); i++) {
				AppItem item = (AppItem) preferred.adapter.items.get(i);
				if (item.locked) {
					app = item.packageName;
					mRootShell.runCommandWithArgs("pm", new String[] {"default", app});
				}
			}
		}
		mRootShell.close();
		preferred.loading = false;
		Message msg = preferred.handler.obtainMessage(20);
		msg.obj = "OK";
		preferred.handler.sendMessage(msg);		

	}
}
