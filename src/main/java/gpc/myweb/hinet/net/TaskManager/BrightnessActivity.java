/*
 * Activity that applies the brightness from the "v" extra, then schedules FinishTimerTask with
 * itself 100 ms later on a timer thread. The value -1 selects automatic mode. Any other value is
 * applied to this window and written to the system settings in manual mode.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

import java.util.Timer;

public class BrightnessActivity extends Activity {
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra yields 0, which applies manual brightness 0.
		int brightness = this.getIntent().getIntExtra("v", 0);
		if (brightness == -1) {
			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		} else {
			WindowManager.LayoutParams params = this.getWindow()
					.getAttributes();
			// Maps the 0–255 settings scale to the window's 0.0–1.0 scale; for example, 128 gives
			// about 0.502.
			float brightness2 = (float) brightness / 255f;
			params.screenBrightness = brightness2;
			// The window attribute changes brightness right away for this activity, while the
			// settings writes change the system value.
			getWindow().setAttributes(params);
			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, brightness);
			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		}
		// FinishTimerTask runs 100 ms later on a timer thread.
		timer = new Timer();
		timer.schedule(new FinishTimerTask(this), 100);
	}

	@Override
	protected void onDestroy() {
		// Cancelling drops the pending task if the activity is destroyed before it runs.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}
}
