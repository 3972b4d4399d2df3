package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

/** OK of the eula2 notice: starts the countdown that enables the agree button. */
final class EulaCountdownStarter implements DialogInterface.OnClickListener {
	final EULA eula;

	EulaCountdownStarter(EULA eula) {
		this.eula = eula;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		eula.eulaListener = new EulaCountdownTimer(eula, 10000, 1000);
		eula.eulaListener.start();
	}
}
