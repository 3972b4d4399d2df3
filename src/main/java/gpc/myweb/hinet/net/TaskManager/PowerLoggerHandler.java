package gpc.myweb.hinet.net.TaskManager;

import android.os.Handler;
import android.os.Message;

/**
 * The log is loaded: the loading dialog goes and the list shows the rows.
 */
final class PowerLoggerHandler extends Handler {
	final PowerLogger logger;

	PowerLoggerHandler(PowerLogger logger) {
		this.logger = logger;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (logger.loadingDialog != null && logger.loadingDialog.isShowing() && !logger.isFinishing())
			logger.loadingDialog.dismiss();
		logger.listView.setAdapter(logger.batteryHelper);
	}
}
