package gpc.myweb.hinet.net.TaskManager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

/**
 * Flips one preset flag on tap, saves it and redraws the list.
 */
final class ItemToggleListener implements AdapterView.OnItemClickListener {
	
	/** The security. */
	final Security security;
	
	/**
	 * Instantiates a new item toggle listener.
	 * 
	 * @param main
	 *            the main
	 */
	ItemToggleListener(final Security main) {
		security = main;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void onItemClick(final AdapterView arg0, final View arg1, final int arg2, final long arg3) {
		if (arg2 == 0) {
			return; // the first entry cannot be toggled
		}
		if (security.presets == null) {
			return;
		}
		if (security.presets.checkStates == null) {
			return;
		}
		// Position arg2 indexes checkStates[] directly, so list rows must line up one-to-one with the
		// array.
		if (security.presets.checkStates[arg2]) {
			security.presets.checkStates[arg2] = false;
		} else {
			security.presets.checkStates[arg2] = true;
		}
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(security.context);
		final SharedPreferences.Editor editor = settings.edit();
		// Only the changed entry is written, under the same "wp_value" + index key.
		editor.putBoolean("wp_value" + arg2, security.presets.checkStates[arg2]);
		editor.commit();
		security.appListView.invalidateViews();
	}
	
}
