package gpc.myweb.hinet.net.TaskManager.Signal;

import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

/**
 * Moves the test forward on radio state changes and keeps the latest signal level in the activity.
 */
final class SignalStateListener extends PhoneStateListener {
	final SignalActivity activity;

	SignalStateListener(SignalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceStateChanged(ServiceState serviceState) {
		int newState = serviceState.getState();
		//only save last known state. so don't need to check old status
		activity.serviceState = newState;
		// Power-off means airplane mode took effect, so it is switched off again right away.
		if (newState == ServiceState.STATE_POWER_OFF) {
			// radio is off (airplane mode): show waiting image and switch airplane mode off again
			Message msg = activity.uiHandler.obtainMessage(3);
			activity.uiHandler.sendMessage(msg);
			activity.waitingForService = true;
			SignalActivity.manageAirplaneMode(activity.activityContext, false);
		} else {
			// The second check always holds in this branch; only waitingForService matters.
			if (activity.waitingForService && newState != ServiceState.STATE_POWER_OFF) {
				// Compares with the state saved at click time, not the live networkType.
				if (activity.clickNetworkType == 2) {
					// mobile data was connected before the test, wait for it to reconnect
					Message msg = activity.uiHandler.obtainMessage(2);
					activity.uiHandler.sendMessage(msg);
				} else {
					Message msg = activity.uiHandler.obtainMessage(1);
					activity.uiHandler.sendMessage(msg);
				}
			}
		}
		super.onServiceStateChanged(serviceState);
	}

	@Override
	public final void onSignalStrengthChanged(int signalStrength) {
		super.onSignalStrengthChanged(signalStrength);
		// Levels outside 0..32 are dropped and the last good value is kept.
		if (signalStrength < 0 || signalStrength > 32) {
			// ignore values out of range
		} else {
			activity.currentSignal = signalStrength;
		}
	}
}
