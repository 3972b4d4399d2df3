/*
 * Handler that reports the result of an ad-free request. On message 1 it dismisses the progress
 * dialog if it is showing, shows a success or failure toast, and finishes the owning ADFree.
 * Messages with other what codes are ignored.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class AdFreeResultHandler extends Handler {
	final ADFree adFree;
	AdFreeResultHandler(ADFree adFree) {
		this.adFree = adFree;
	}
	@Override
	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 1:
				if (adFree.progressDialog != null &&
					adFree.progressDialog.isShowing()) {
					adFree.progressDialog.dismiss();
				}
				// An arg1 of 1 means success; any other value shows the failure text.
				if (msg.arg1 == 1) {
					Toast.makeText(adFree.context,
						R.string.ad_free_ok,
						Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(adFree.context,
						R.string.ad_free_fail,
						Toast.LENGTH_SHORT).show();
				}
				adFree.finish();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
