/*
 * Dismiss handler of the DEMO screen. It stores 1 under sl_demo_value0, sl_demo_value1 or
 * sl_demo_value2, chosen by demo.mode, commits, and finishes the screen. On sdk_version 5 or
 * higher it also calls BluetoothToggle.disableAnimation.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

final class DemoValueClickListener implements View.OnClickListener {
	final DEMO demo;

	DemoValueClickListener(final DEMO d) {
		demo = d;
	}

	@Override
	public final void onClick(final View view) {
		final SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(demo.activity);
		final SharedPreferences.Editor editor = preferences.edit();
		// Any other mode writes no key, but commit, finish and the animation call still run.
		if (demo.mode == 0)
			editor.putInt("sl_demo_value0", 1);
		else if (demo.mode == 1)
			editor.putInt("sl_demo_value1", 1);
		else if (demo.mode == 2)
			editor.putInt("sl_demo_value2", 1);
		editor.commit();
		demo.finish();
		if (demo.sdk_version >= 5)
			new BluetoothToggle().disableAnimation(demo.activity);
	}
}
