/*
 * Flips one protection state when its checkbox is tapped. It saves the new value under the key
 * "wp_value" plus the position, then redraws the app list.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

final class ProtectionToggleListener implements View.OnClickListener {

	final ProtectionLevelAdapter adapter;
	private final int position;
	
	ProtectionToggleListener(ProtectionLevelAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(View view) {
		// The first entry can never be switched.
		if (position == 0) return;
		if (adapter.checkStates[position]) {
			adapter.checkStates[position] = false;
		} else {
			adapter.checkStates[position] = true;
		}
		SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(adapter.security.context);
		SharedPreferences.Editor ed = shp.edit();
		ed.putBoolean("wp_value" + position, adapter.checkStates[position]);
		// commit writes the preference synchronously. invalidateViews then redraws
		// Security.appListView so the new mask and box appear.
		ed.commit();
		adapter.security.appListView.invalidateViews();
	}

}
