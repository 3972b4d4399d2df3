/*
 * Starts one signal test when the activity's button is tapped while the phone reports in-service.
 * It hides the last result and records the signal level and mobile-data state at that moment. It
 * then shows the busy UI and turns airplane mode on. SignalStateListener and UiHandler carry the
 * test on from there.
 */
package gpc.myweb.hinet.net.TaskManager.Signal;

import android.graphics.Color;
import android.telephony.ServiceState;
import android.view.View;
import android.view.WindowManager;

import gpc.myweb.hinet.net.TaskManager.R;

final class ButtonClickListener implements View.OnClickListener {
	final SignalActivity activity;
	ButtonClickListener(SignalActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		if (v == activity.button && activity.serviceState == ServiceState.STATE_IN_SERVICE) {
			// only start the test while the phone is in service
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.resultPanel.setVisibility(View.GONE);
			// Baseline that UiHandler divides by. clickNetworkType later decides whether the test
			// also waits for mobile data to reconnect.
			activity.startSignal = activity.currentSignal;
			activity.clickNetworkType = activity.networkChecker.getConnectionState();
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.signalImage.setImageResource(R.drawable.signal2);
			activity.button.setTextColor(Color.GRAY);
			// Disabled until UiHandler message 1 re-enables it, so a second test cannot start
			// mid-cycle.
			activity.button.setEnabled(false);
			SignalActivity.manageAirplaneMode(activity.activityContext, true);
		}
	}
}
