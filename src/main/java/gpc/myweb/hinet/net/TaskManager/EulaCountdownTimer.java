package gpc.myweb.hinet.net.TaskManager;

import android.os.CountDownTimer;

/** Enables the agree button once the countdown has run out. */
final class EulaCountdownTimer extends CountDownTimer {
	final EULA eula;

	EulaCountdownTimer(EULA eula, long millis, long interval) {
		super(millis, interval);
		this.eula = eula;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}

	@Override
	public final void onFinish() {
		eula.agreeButton.setEnabled(true);
	}
}
