/*
 * Shows a demonstration overlay whose content depends on the "mode" extra. Mode 1 places a cling
 * image and a hand image at absolute positions around the x and y extras. Mode 0 resizes the first
 * icon and hides the other parts. Mode 2 shows only the fifth image and text. The fullscreen flag
 * is decided from preferences before super.onCreate. Both the back key and any configuration
 * change close the activity and, on SDK 5 or later, call BluetoothToggle().disableAnimation.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DEMO extends Activity {

	Activity activity = this;
	/**
	 * Stays 0 if the package lookup fails.
	 */
	int versionCode = 0;
	/**
	 * 0 when the intent has no mode extra; values other than 0, 1 and 2 leave the layout as
	 * inflated.
	 */
	int mode=0;
	int defaultMode=-1;
	int sdk_version=0;

	public void onBackPressed() {
		finish();
		if (sdk_version>=5)
			new BluetoothToggle().disableAnimation(this);
	}

	/**
	 * Closes the demo instead of laying it out again for the new configuration.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		finish();

		if (sdk_version>=5)
			new BluetoothToggle().disableAnimation(this);
	}

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		int X=0, Y=0;
		Intent it = getIntent();

		if (it != null){
			X = it.getIntExtra("x", 0);
			Y = it.getIntExtra("y", 0);
			mode = it.getIntExtra("mode", 0);
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean confighasFullScreen = prefs.getBoolean("full_screen", false);
		boolean old_FullUseForOverlay = prefs.getBoolean("full_screen_overlay", false);
		sdk_version = Integer.valueOf(Build.VERSION.SDK);
		
		// Fullscreen is cleared only when full_screen is off and at least one holds: SDK 11 or
		// later, the overlay option off, or mode 2. At SDK 10 with full_screen off, the overlay
		// option on and mode 0, the window goes fullscreen.
		if ( (!confighasFullScreen) && (sdk_version>=11 || !old_FullUseForOverlay || mode==2) ){
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}



		// Window animations are turned off before the window is created.
		getWindow().setWindowAnimations(0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.osd);
		try {
			versionCode = this.getPackageManager().getPackageInfo( getPackageName(), 0 ).versionCode;
		} catch (Exception ex) {
		}

		ImageView iv1 = (ImageView) findViewById(R.id.imageView1);
		ImageView iv3 = (ImageView) findViewById(R.id.imageView3);
		ImageView iv4 = (ImageView) findViewById(R.id.imageView4);
		LinearLayout ll1 = (LinearLayout) findViewById(R.id.linearLayout1);
		ImageView iv5 = (ImageView) findViewById(R.id.imageView5);
		TextView tv5 = (TextView) findViewById(R.id.textView5);
		TextView tv1 = (TextView) findViewById(R.id.textView1);
		AbsoluteLayout panel = (AbsoluteLayout) findViewById(R.id.OSD_panel);
		int w,h;
		DisplayMetrics metrics;
		int ix, iy;

		if (mode == 1){
			iv1.setVisibility(View.INVISIBLE);
			iv3.setVisibility(View.INVISIBLE);
			tv1.setVisibility(View.INVISIBLE);
			/* dynamic layout */

			metrics = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(metrics);

			// Sizes are given in dp and converted to pixels; at density 1.5, w is 99 and h is 72.
			// The 16 dp offset moves the cling 24 pixels up and to the left, so x 200 gives ix
			// 176.
			w=(int)(66*metrics.density);
			h=(int)(48*metrics.density);

			ix = X-(int)(16*metrics.density);
			iy = Y-(int)(16*metrics.density);

			ImageView img = new ImageView(activity);
			img.setImageResource(R.drawable.cling);

			img.setScaleType(ImageView.ScaleType.FIT_XY);
			// The cling is a w by w square at (ix, iy). The hand is 48 dp wide and w high at
			// (ix+h, iy+w), so at density 1.5 it is 72 by 99 pixels at 72 and 99 pixels from the
			// cling's corner.
			img.setLayoutParams(new AbsoluteLayout.LayoutParams(w, w, ix, iy));

			ImageView img2 = new ImageView(activity);
			img2.setImageResource(R.drawable.hand2);

			img2.setScaleType(ImageView.ScaleType.FIT_XY);
			img2.setLayoutParams(new AbsoluteLayout.LayoutParams((int)(48*metrics.density), w, ix+h, iy+w));

			panel.addView(img);
			panel.addView(img2);

		} else if (mode == 0){
			/* dynamic layout */
			metrics = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(metrics);

			// At density 2, w is 74 and h is 52 pixels; on SDK 10 or lower with the overlay option
			// on, the icon becomes w by h instead of square.
			w=(int)(37*metrics.density);
			h=(int)(26*metrics.density);

			/* shorter icon on old SDKs when the overlay full screen option is set */
			if ( sdk_version<=10 && old_FullUseForOverlay )
				iv1.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
			else
				iv1.setLayoutParams(new RelativeLayout.LayoutParams(w, w));

			iv1.setScaleType(ImageView.ScaleType.FIT_XY);

			iv4.setVisibility(View.INVISIBLE)	;
			ll1.setVisibility(View.INVISIBLE);
		} else if (mode==2){
			iv4.setVisibility(View.INVISIBLE);
			ll1.setVisibility(View.INVISIBLE);
			iv1.setVisibility(View.INVISIBLE);
			iv3.setVisibility(View.INVISIBLE);
			tv1.setVisibility(View.INVISIBLE);
			iv5.setVisibility(View.VISIBLE);
			tv5.setVisibility(View.VISIBLE);
		}

		Button button = (Button) findViewById(R.id.button1);
		button.setOnClickListener(new DemoValueClickListener(this));
	}
}
