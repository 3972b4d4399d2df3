/*
 * Runs the root check off the UI thread and reports to prefs.handler as message 9. Its arg1 is 2
 * when RootShell.findSu returns true, 1 when it returns false, and 0 when the toggle is being
 * turned off.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

final class RootCheckThread extends Thread {
	final RootToggleChange parent;
	private final Object newValue;

	RootCheckThread(RootToggleChange p0, Object nv) {
		parent = p0;
		newValue = nv;
	}

	public void run() {
		int result = 0;

		try {
			if (((Boolean) newValue).booleanValue()) {
				RootShell.prepareFiles(parent.prefs.activityContext);
				parent.prefs.debugFlag = RootShell.findSu();

				if (!parent.prefs.debugFlag) {
					result = 1;
					RootShell.deleteFiles();
				} else {
					result = 2;
				}
			} else {
				RootShell.deleteFiles();
				result = 0;
			}
		} catch (Exception iw) {
			// Exceptions are swallowed, so message 9 is always sent; result stays 0 unless it was
			// set before the throw.
			iw.printStackTrace();
		}

		Message m = parent.prefs.handler.obtainMessage(9);
		m.arg1 = result;
		parent.prefs.handler.sendMessage(m);
	}
}
