/*
 * Shows a preference screen whose entries come from pref3, after first copying stored settings
 * into fields with loadPreferences. It wires the notification-color and arrow-color entries to
 * dialog click listeners, and passes the "sl_way" and "super_launcher" entries to change listeners
 * together with the entries they affect. onColorPicked stores a picked color in the field chosen
 * by its flag, writes the fields back and broadcasts ChangePosition. reloadAndNotifyPower rereads
 * the settings and broadcasts UpdatePower only under the condition it tests.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.WindowManager;

public class Preferences3 extends PreferenceActivity implements
		OnColorPickedListener {
	Context context = this;
	/**
	 * Context used to send both broadcasts; it is initialised to this activity.
	 */
	Context hostContext = this;
	boolean superLauncher;
	int notificationColor;
	int arrowColor;
	boolean fullScreen = false;
	boolean autoRotation = false;
	boolean statusBarQuick;
	boolean statusBarPower;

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
		// autoRotation is loaded in onCreate, which runs before the first onResume, so the
		// orientation follows the setting stored at creation time.
		if (autoRotation)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the fullScreen, statusBarQuick and superLauncher checks below, or they
		// would see the field defaults instead of the stored values.
		loadPreferences();

		if (fullScreen)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		addPreferencesFromResource(R.xml.pref3);

		// These keys must exist in pref3, because findPreference returns null for an unknown key
		// and the next call would then throw.
		Preference dialogPreference = (Preference) findPreference("color_for_notification");
		dialogPreference
				.setOnPreferenceClickListener(new OpenDialog3ClickListener(this));

		Preference dialogPreference4 = (Preference) findPreference("color_for_arrow");
		dialogPreference4
				.setOnPreferenceClickListener(new OpenDialog4ClickListener(this));

		Preference pref7 = (Preference) findPreference("sl_way");
		pref7.setOnPreferenceChangeListener(new ModeChangeListener2(this,
				dialogPreference4));
		SharedPreferences preference5 = PreferenceManager
				.getDefaultSharedPreferences(context);
		String way5 = preference5.getString("sl_way", "0");

		// The arrow-color entry is enabled only when status_bar_quick is off and sl_way is "1".
		// For example, quick off with way "1" enables it, while way "2" or quick on disables it.
		if (statusBarQuick == true || !way5.equals("1")) {
			dialogPreference4.setEnabled(false);
			pref7.setDefaultValue("0");
		} else {
			dialogPreference4.setEnabled(true);
			pref7.setDefaultValue("1");
		}

		Preference pref8 = (Preference) findPreference("super_launcher");
		pref8.setOnPreferenceChangeListener(new DependentToggleListener(this,
				pref7, dialogPreference4));

		// With super launcher off, both sl_way and the arrow-color entry are disabled, which
		// overrides the result of the check above.
		if (superLauncher) {
			pref7.setEnabled(true);
		} else {
			pref7.setEnabled(false);
			dialogPreference4.setEnabled(false);
		}
	}

	@Override
	public final void onColorPicked(int color, int flag) {
		// Flag 3 sets the notification color and flag 4 the arrow color. Any other flag changes
		// nothing, yet it still saves and broadcasts.
		switch (flag) {

		case 3:
			notificationColor = color;
			break;
		case 4:
			arrowColor = color;
			break;
		}
		savePreferences();
		Intent intent = new Intent(
				"gpc.myweb.hinet.net.TaskManager.ChangePosition");
		hostContext.sendBroadcast(intent);
	}

	/**
	 * Writes all three fields at once. statusBarQuick goes back exactly as loadPreferences read
	 * it.
	 */
	final void savePreferences() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("color_for_notification", notificationColor);
		editor.putInt("color_for_arrow", arrowColor);
		editor.putBoolean("status_bar_quick", statusBarQuick);
		editor.commit();
	}

	// Reloads the settings and broadcasts a power update when it is shown
	static void reloadAndNotifyPower(Preferences3 preferences) {
		// Reloading first means the test below sees the stored values rather than stale fields.
		preferences.loadPreferences();
		if (preferences.superLauncher
				&& (preferences.statusBarQuick || preferences.statusBarPower)) {
			Intent intent = new Intent(
					"gpc.myweb.hinet.net.TaskManager.UpdatePower");
			preferences.hostContext.sendBroadcast(intent);
		}
	}

	final void loadPreferences() {
		final SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Defaults used when a key is absent: auto_rotation and status_bar_quick default to true,
		// the other booleans to false.
		superLauncher = settings.getBoolean("super_launcher", false);
		notificationColor = settings.getInt("color_for_notification",
				-16777216);
		arrowColor = settings.getInt("color_for_arrow", Color.rgb(125, 225,
				255));
		fullScreen = settings.getBoolean("full_screen", false);

		autoRotation = settings.getBoolean("auto_rotation", true);

		statusBarQuick = settings.getBoolean("status_bar_quick", true);
		statusBarPower = settings.getBoolean("status_bar_power", false);
	}

}
