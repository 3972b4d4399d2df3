/*
 * Lets the user pick a lock style from a spinner of names, with a preview image and a description
 * for the current choice. onCreate loads lock_style from preferences, selects it in the spinner
 * and attaches LockStyleSelectedListener before drawing the first preview. updatePreview maps
 * styles 0 to 4 to preview drawables and takes the description text from a string array.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

public class ChooseFakeLock extends Activity {

	Spinner spinner;
	TextView description;
	ImageView preview;
	Activity activity = this;
	int lock_style;
	/**
	 * onBackPressed disables the closing animation only when this count is 5 or more.
	 */
	int clickCount = 0;
	String verify = "0";

	/**
	 * A style outside 0 to 4 leaves the preview image unchanged. A style past the end of the
	 * description array resets lock_style to 0, so style 7 with five descriptions shows
	 * description 0.
	 */
	final void updatePreview() {
		switch (lock_style) {
		case 0:
			preview.setImageResource(R.drawable.preview1);
			break;
		case 1:
			preview.setImageResource(R.drawable.preview2);
			break;
		case 2:
			preview.setImageResource(R.drawable.preview3);
			break;
		case 3:
			preview.setImageResource(R.drawable.preview4);
			break;
		case 4:
			preview.setImageResource(R.drawable.preview5);
			break;
		default:
			break;
		}
		String[] descriptions = activity.getResources().getStringArray(
				R.array.lock_style_description);

		if (lock_style > descriptions.length - 1) {
			lock_style = 0;
		}

		description.setText(descriptions[lock_style]);
	}

	AdapterView.OnItemSelectedListener spinner_listener = new LockStyleSelectedListener(this);

	public void onBackPressed() {
		finish();
		if (clickCount >= 5)
			new BluetoothToggle().disableAnimation(this);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	View.OnClickListener preview_click_listener = new NoOpClickListener(this);

	/**
	 * Preferences are read before super.onCreate. A negative stored style is clamped to 0 only for
	 * the spinner position; lock_style itself keeps the stored value.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		lock_style = prefs.getInt("lock_style", 0);
		verify = prefs.getString("verify", "0");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_fake);
		spinner = (Spinner) findViewById(R.id.spinner1);
		description = (TextView) findViewById(R.id.tv1);
		preview = (ImageView) findViewById(R.id.iv1);
		String[] styles = activity.getResources().getStringArray(
				R.array.lock_style_name);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, styles);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		int id = lock_style;
		if (id < 0)
			id = 0;
		spinner.setPromptId(R.string.lock_style);
		spinner.setSelection(id);
		spinner.setOnItemSelectedListener(spinner_listener);
		updatePreview();
	}

}
