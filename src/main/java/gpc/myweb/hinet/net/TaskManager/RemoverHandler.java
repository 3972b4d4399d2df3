/*
 * Handles the uninstall screen's background messages on the UI thread. Message 1 (load finished)
 * dismisses the progress dialog, attaches the adapter and refreshes the title. Message 2
 * (uninstall done) calls showLoadingDialog, and message 37 updates the dialog's text and progress.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Handler;
import android.os.Message;

final class RemoverHandler extends Handler {
	final APKRemover remover;
	
	RemoverHandler(APKRemover apkRemover) {
		super();
		remover = apkRemover;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				if (remover.progressDialog != null && remover.progressDialog.isShowing()) {
					remover.progressDialog.dismiss();
				}				
				remover.listView.setAdapter(remover.adapter);
				remover.updateSelectionTitle(true);
				break;
			case 2:
				if (remover.progressDialog != null && remover.progressDialog.isShowing()) {
					remover.progressDialog.dismiss();
				}
				remover.showLoadingDialog();
				break;
			case 37:
				// Progress updates that arrive after the dialog is gone are dropped.
				if (remover.progressDialog == null || !remover.progressDialog.isShowing()) break;
				msg.obj = (String) msg.obj;
				remover.progressDialog.setMessage((CharSequence) msg.obj);				
				remover.progressDialog.setProgress(msg.arg1);
				break;
		}
	}
}
