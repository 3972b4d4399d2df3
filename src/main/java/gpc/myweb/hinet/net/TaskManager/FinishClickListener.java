package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * The close button of the battery log.
 */
final class FinishClickListener implements View.OnClickListener {
	final PowerLogger logger;

	FinishClickListener(PowerLogger logger) {
		this.logger = logger;
	}

	@Override
	public final void onClick(View v) {
		logger.finish();
	}
}
