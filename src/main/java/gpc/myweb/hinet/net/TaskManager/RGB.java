/*
 * Full-screen activity showing a white panel from the filter layout, with touches on it handled by
 * BackgroundColorListener. On SDK 11 and later it uses a Holo fullscreen theme and has API_LV_11
 * hide the system UI on the panel.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class RGB extends Activity {
	LinearLayout panel;
	Context context = this;
	int sdkVersion = 0;
	int spare = 0;

	/**
	 * Created when the activity is constructed, so it exists before onCreate attaches it to the
	 * panel.
	 */
	View.OnTouchListener touchListener = new BackgroundColorListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be chosen before super.onCreate and setContentView, so the SDK level is
		// parsed from the string field first.
		sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		if (sdkVersion >= 11)
			setTheme(android.R.style.Theme_Holo_NoActionBar_Fullscreen);
		else
			setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.filter);

		panel = (LinearLayout) findViewById(R.id.panel);
		panel.setOnTouchListener(touchListener);
		panel.setBackgroundColor(Color.WHITE);
		// Same SDK 11 threshold as the theme choice above.
		if (sdkVersion >= 11) {
			API_LV_11 v11 = new API_LV_11();
			v11.hideSystemUi(panel);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
