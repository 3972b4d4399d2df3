/*
 * Edits a colour filter's red, green, blue and c values and its on/off switch through seek bars
 * and a checkbox. onCreate loads the stored values and the night-filter flag from preferences and
 * pushes them into the widgets. saveSettings writes them back and then starts the filter service,
 * stops it, or broadcasts a ScreenFilter intent, depending on both flags.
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

public class ColorFilterSetting extends Activity {

	SeekBar sb1, sb2, sb3, sb4;
	TextView tv1, tv2, tv3, tv4;
	CheckBox cb;
	Button b1, b3, b4;
	Context context = this;

	private SeekBar.OnSeekBarChangeListener l = new ColorSeekBarListener(this);

	private View.OnClickListener listener = new ColorAdjustClickListener(this);

	CompoundButton.OnCheckedChangeListener listener2 = new ColorFilterToggleListener(this);

	/**
	 * Values kept in the seek bar ranges set in onCreate: 0 to 255 for r, g and b, and 0 to 225
	 * for c.
	 */
	int r = 0, g = 0, b = 0, c = 0;
	/**
	 * e is the night-filter flag, read here but never saved; e2 is the colour-filter flag, saved
	 * by saveSettings.
	 */
	boolean e=false, e2 = false;

	/**
	 * commit writes synchronously, so the values are stored before the service is started or the
	 * broadcast is sent. With e2 on, the service is started and the broadcast also goes out. With
	 * only e on, only the broadcast is sent.
	 */
	void saveSettings() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt("filter_r", r);
		editor.putInt("filter_g", g);
		editor.putInt("filter_b", b);
		editor.putInt("filter_c", c);
		editor.putBoolean("enable_color_filter", e2);
		editor.commit();
		if (e2) {
			ServiceController.startFilterService(context);
		} else if (!e) {
			// neither the color filter nor the night filter is on
			ServiceController.stopFilterService(context);
			return;
		}
		Intent intent = new Intent("gpc.myweb.hinet.net.TaskManager.ScreenFilter");
		context.sendBroadcast(intent);
	}

	/**
	 * Pushes the fields into the widgets; setting progress or the checked state can fire the
	 * attached listeners.
	 */
	final void syncViews() {
		sb1.setProgress(r);
		sb2.setProgress(g);
		sb3.setProgress(b);
		sb4.setProgress(c);
		cb.setChecked(e2);
	}

	public void onCreate(Bundle savedInstanceState) {
		// The theme is chosen before super.onCreate so the content view inflates with it; SDK
		// levels above 10 get Holo Light.
		if (Integer.valueOf(Build.VERSION.SDK) > 10) {
			setTheme(android.R.style.Theme_Holo_Light);
		} else {
			setTheme(android.R.style.Theme_Light);
		}

		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		r = prefs.getInt("filter_r", 0);
		g = prefs.getInt("filter_g", 0);
		b = prefs.getInt("filter_b", 0);
		c = prefs.getInt("filter_c", 0);
		e = prefs.getBoolean("enable_night_filter", false);
		e2 = prefs.getBoolean("enable_color_filter", false);

		setContentView(R.layout.color_filter);

		sb1 = (SeekBar) findViewById(R.id.seekBar1);
		sb2 = (SeekBar) findViewById(R.id.seekBar2);
		sb3 = (SeekBar) findViewById(R.id.seekBar3);
		sb4 = (SeekBar) findViewById(R.id.seekBar4);

		tv1 = (TextView) findViewById(R.id.textView1v);
		tv2 = (TextView) findViewById(R.id.textView2v);
		tv3 = (TextView) findViewById(R.id.textView3v);
		tv4 = (TextView) findViewById(R.id.textView4v);

		cb = (CheckBox) findViewById(R.id.checkBox1);

		b1 = (Button) findViewById(R.id.button1);
		b3 = (Button) findViewById(R.id.button3);
		b4 = (Button) findViewById(R.id.button4);

		sb1.setOnSeekBarChangeListener(l);
		sb2.setOnSeekBarChangeListener(l);
		sb3.setOnSeekBarChangeListener(l);
		sb4.setOnSeekBarChangeListener(l);

		b1.setOnClickListener(listener);
		b3.setOnClickListener(listener);
		b4.setOnClickListener(listener);

		cb.setOnCheckedChangeListener(listener2);
		// The maximums are set before syncViews, because setProgress clamps to the current
		// maximum; a stored 200 would otherwise show as the default maximum of 100.
		sb1.setMax(255);
		sb2.setMax(255);
		sb3.setMax(255);
		sb4.setMax(225);
		syncViews();
	}
}
