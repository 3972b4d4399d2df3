package gpc.myweb.hinet.net.TaskManager;

import android.preference.PreferenceManager;
import android.view.View;

/** Agree: stores eula_value 8, the value BigMenu's EULA gate accepts, and opens the main menu. */
final class EulaAcceptListener implements View.OnClickListener {
	final EULA eula;

	EulaAcceptListener(EULA eula) {
		this.eula = eula;
	}

	@Override
	public final void onClick(View v) {
		PreferenceManager.getDefaultSharedPreferences(eula.context).edit().putInt("eula_value", 8).commit();
		EULA.openMainMenu(eula);
	}
}
