/*
 * Handles the end of the root test on the thread that created this handler. For message 9 it
 * closes and drops the progress dialog, then sets enableRoot5Pref from arg1: 1 unchecks it and
 * shows root_suggest.txt, 2 checks it and shows root_hint.txt, and any other value unchecks it.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Handler;
import android.os.Message;

final class RootStatusHandler extends Handler {
	final Preferences0 owner;

	RootStatusHandler(Preferences0 p0) {
		owner = p0;
	}

	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 9:

				// finish root test
				if (owner.progressDialog != null
						&& owner.progressDialog.isShowing())
					owner.progressDialog.cancel();
				owner.progressDialog = null;

				if (msg.arg1 == 1) {
					// not rooted
					owner.enableRoot5Pref.setChecked(false);

					// no root warning
					Preferences0.showRootErrorDialog(owner, "root_suggest.txt");
				} else if (msg.arg1 == 2) {
					// already rooted
					owner.enableRoot5Pref.setChecked(true);
					Preferences0.showRootErrorDialog(owner, "root_hint.txt");
				} else {
					owner.enableRoot5Pref.setChecked(false);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
