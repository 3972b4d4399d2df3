/*
 * Applies test progress to the activity's views, so the listeners post message codes instead of
 * touching views. Code 1 ends the test: it restores the idle UI, shows the gain and leaves
 * fullscreen. Code 3 shows the radio-off image, and code 2 shows the waiting-for-data image.
 */
package gpc.myweb.hinet.net.TaskManager.Signal;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import gpc.myweb.hinet.net.TaskManager.R;

final class UiHandler extends Handler {
	final SignalActivity activity;
	UiHandler(SignalActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				activity.progressBar.setVisibility(View.INVISIBLE);
				activity.signalImage.setImageResource(R.drawable.signal);
				activity.button.setTextColor(Color.WHITE);
				activity.button.setEnabled(true);
				// A zero baseline skips the division entirely.
				if (activity.startSignal != 0) {
					// Example: start 10, current 15 gives (5*100)/10 = 50. A drop gives a negative
					// value, which is clamped to 0 and ends in the plain end toast.
					int percent = ((activity.currentSignal - activity.startSignal) * 100) / activity.startSignal;
					if (percent < 0) {
						percent = 0;
					}
					if (percent > 0) {
						if (activity.phoneType == TelephonyManager.PHONE_TYPE_GSM) {
							//GSM
							//signal level to dBm: level * 2 - 113
							//result display % and dBm
							String start = String.valueOf(activity.startSignal * 2 - 113);
							String end = String.valueOf(activity.currentSignal * 2 - 113);
							// Placeholders %d, %a and %b are filled by plain String.replace, not
							// by format.
							activity.resultText
							    .setText(activity.activityContext.getString(R.string.result).replace("%d", String.valueOf(percent)).replace("%a", start).replace("%b", end));
						} else {
							//CDMA
							//result display %
							activity.resultText.setText(activity.activityContext.getString(R.string.result2).replace("%d", String.valueOf(percent)));
						}
						Toast.makeText(activity.activityContext, activity.resultText.getText().toString(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity.activityContext, R.string.end, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity.activityContext, R.string.end, Toast.LENGTH_SHORT).show();
				}
				// Undoes the fullscreen flag set when the test started.
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				break;
			case 3:
				activity.signalImage.setImageResource(R.drawable.signal3);
				break;
			case 2:
				activity.signalImage.setImageResource(R.drawable.signal4);
				break;
		}
	}
}
