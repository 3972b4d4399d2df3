/*
 * Handles the startup manager's messages on the UI thread. Message 1 dismisses the progress
 * dialog, sets the title to the screen name followed by the message's string, and attaches the
 * adapter. Message 2 swaps in a new loading dialog, and message 20 updates the dialog's text and
 * progress.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Handler;
import android.os.Message;

final class StartupHandler extends Handler {
	final APKStartupManager manager;

	StartupHandler(APKStartupManager apkStartupManager) {
		super();
		manager = apkStartupManager;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
				case 1:
				if (manager.progressDialog != null && manager.progressDialog.isShowing()) {
					manager.progressDialog.dismiss();				
				}			
				String title = manager.getString(R.string.startup_manager) + (String) msg.obj;
				manager.setTitle(title);	
				manager.listView.setAdapter(manager.adapter);
				break;
				case 2:
				if (manager.progressDialog != null && manager.progressDialog.isShowing()) {
					manager.progressDialog.dismiss();
				}			
				manager.showLoadingDialog();
				break;
				case 20:
				if (manager.progressDialog == null) break;
				msg.obj = (String) msg.obj;
				manager.progressDialog.setMessage((CharSequence) msg.obj);				
				manager.progressDialog.setProgress(msg.arg1);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
