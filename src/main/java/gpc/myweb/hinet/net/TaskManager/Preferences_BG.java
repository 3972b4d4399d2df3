/*
 * Preference screen built from pref_apk_body_guard that honours the stored full_screen and
 * auto_rotation settings: full screen is applied in onCreate and orientation in onResume.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.WindowManager;

public class Preferences_BG extends PreferenceActivity {

	Context context = this;
	boolean fullScreen = false;

	boolean autoRotation = false;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sensor orientation when auto-rotation is on; otherwise the orientation is kept from
		// following the sensor.
		if (autoRotation)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Both settings are read before the window flags are set and before onResume applies the
		// orientation. auto_rotation defaults to true when it is unset.
		fullScreen = settings.getBoolean("full_screen", false);
		autoRotation = settings.getBoolean("auto_rotation", true);

		// The full-screen flag is set on the window before the preference content is added.
		if (fullScreen)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		addPreferencesFromResource(R.xml.pref_apk_body_guard);
	}
}
