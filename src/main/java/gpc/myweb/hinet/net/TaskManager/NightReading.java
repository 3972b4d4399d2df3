/*
 * Screen for the night-reading filter. onCreate loads the saved level and the night and color
 * flags from default preferences, and hands this activity to the seek bar, check box and button
 * listeners. It then restores the controls. applyFilterSettings is a static step that takes the
 * activity: it saves its current level and night flag, then starts the filter service, stops it or
 * broadcasts the filter action.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

public class NightReading extends Activity {

	Context context = this;
	SeekBar seekBar;
	TextView filterValueView;
	CheckBox nightCheckBox;
	Button toggleButton;
	/**
	 * The listener objects are built during construction and each holds this activity, so they
	 * work on the fields below.
	 */
	private SeekBar.OnSeekBarChangeListener seekBarListener = new NightReadingSeekBarListener(this);
	private View.OnClickListener buttonClickListener = new NightReadingClickListener(this);
	CompoundButton.OnCheckedChangeListener checkedListener = new NightReadingCheckedListener(this);
	/**
	 * Seek bar position, from 0 up to the maximum of 160 set in onCreate.
	 */
	int filterLevel = 0;
	boolean nightFilterEnabled = false;
	boolean colorFilterEnabled = false;

	// Saves the filter settings and starts, stops or refreshes the screen filter
	static void applyFilterSettings(NightReading reading) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(reading.context).edit();
		editor.putInt("filter_n", reading.filterLevel);
		editor.putBoolean("enable_night_filter", reading.nightFilterEnabled);
		// commit writes synchronously, so the values are stored before the service call and
		// broadcast below.
		editor.commit();
		// Three cases: night on starts the service and then broadcasts; night off with color on
		// only broadcasts; both off stops the service and returns without a broadcast.
		if (reading.nightFilterEnabled) {
			ServiceController.startFilterService(reading.context);
		} else if (!reading.colorFilterEnabled) {
			ServiceController.stopFilterService(reading.context);
			return;
		}
		Intent intent = new Intent("gpc.myweb.hinet.net.TaskManager.ScreenFilter");
		reading.context.sendBroadcast(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		int sdkVersion = Integer.valueOf(Build.VERSION.SDK).intValue();
		super.onCreate(savedInstanceState);
		SharedPreferences defaultSettings = PreferenceManager.getDefaultSharedPreferences(context);
		filterLevel = defaultSettings.getInt("filter_n", 0);
		nightFilterEnabled = defaultSettings.getBoolean("enable_night_filter", false);
		// This activity only reads colorFilterEnabled; it decides whether turning night mode off
		// stops the service.
		colorFilterEnabled = defaultSettings.getBoolean("enable_color_filter", false);
		setContentView(R.layout.night_reading);
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		filterValueView = (TextView) findViewById(R.id.textView1v);
		nightCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		toggleButton = (Button) findViewById(R.id.button1);
		seekBar.setOnSeekBarChangeListener(seekBarListener);
		toggleButton.setOnClickListener(buttonClickListener);
		nightCheckBox.setOnCheckedChangeListener(checkedListener);
		// setMax comes before setProgress so that a saved level above the default maximum of 100,
		// e.g. 140, is not clamped.
		seekBar.setMax(160);
		seekBar.setProgress(filterLevel);
		// The listeners are registered before setProgress and setChecked, so these calls can fire
		// them when the restored values differ from the controls' initial state.
		nightCheckBox.setChecked(nightFilterEnabled);
	}
}
