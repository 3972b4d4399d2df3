/*
 * Dialog-styled activity for the liteon setting. onCreate reads use_liteon and ends with a toast
 * if the device has no proximity sensor. Otherwise it shows a non-cancelable dialog with a hand
 * image and localized help text. Each of the three buttons gets its own LiteOnChoiceListener built
 * with this activity, which handles the choice.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class PowerOn extends Activity {

	Context context = this;
	boolean useLiteon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int intVersion = Integer.valueOf(Build.VERSION.SDK);
		// The Holo dialog theme is used only above SDK 10; setTheme has to come before
		// super.onCreate to take effect.
		if (intVersion > 10) {
			this.setTheme(android.R.style.Theme_Holo_Dialog);
		}
		super.onCreate(savedInstanceState);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		useLiteon = settings.getBoolean("use_liteon", false);
		final SensorManager sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
		Sensor liteSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		if (null == liteSensor) {
			Toast.makeText(this, getString(R.string.nosensor), Toast.LENGTH_SHORT).show();
			// The toast is shown first and then finish() ends the activity; the else branch is
			// skipped, so no dialog is built.
			finish();
		} else {
			String st = AppUtils.readLocalizedAsset("help_poweron.txt", "utf-8", context);
			// Math.random() is in [0, 1), so after truncation the result lies in 10000..99999;
			// e.g. 0.5 gives 55000.
			int yourPass = (int) ((Math.random() * 90000) + 10000);
			String q10 = String.valueOf(yourPass);
			LayoutInflater factory = LayoutInflater.from(context);
			View textEntryView = factory.inflate(R.layout.webview2, null);
			ImageView iv1 = (ImageView) textEntryView.findViewById(R.id.ImageView01);
			iv1.setImageResource(R.drawable.hand);
			iv1.setVisibility(View.VISIBLE);
			AlertDialog.Builder alert0 = new AlertDialog.Builder(context);
			alert0.setView(textEntryView);
			alert0.setTitle(this.getString(R.string.liteon));
			TextView tv = (TextView) textEntryView.findViewById(R.id.myWebView1);
			tv.setText(st);
			// Back cannot dismiss the dialog, so one of the three buttons must be pressed.
			alert0.setCancelable(false);
			alert0.setNegativeButton(getString(R.string.cancel), new LiteOnChoiceListener(this));
			alert0.setNeutralButton(getString(R.string.remove), new LiteOnChoiceListener(this));
			alert0.setPositiveButton(getString(R.string.ok), new LiteOnChoiceListener(this));
			alert0.show();
		}
	}
}
