/*
 * Dialog-style screen that owns all shared state of the signal test. ButtonClickListener,
 * SignalStateListener, ConnectivityReceiver and UiHandler read and write its package-private
 * fields directly. onCreate binds the views and takes the initial network and phone type. onResume
 * starts the phone-state listener and connectivity receiver, and onPause stops both, so test
 * events only arrive while the screen is in front.
 */
package gpc.myweb.hinet.net.TaskManager.Signal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import gpc.myweb.hinet.net.TaskManager.R;

public class SignalActivity extends Activity {
	Context activityContext = this;
	TelephonyManager telephonyManager;
	PhoneStateListener phoneListener = new SignalStateListener(this);
	TextView statusText;
	TextView resultText;
	ProgressBar progressBar;
	ImageView signalImage;
	Button button;
	LinearLayout resultPanel;
	final Handler uiHandler = new UiHandler(this);
	/**
	 * Level at the moment of the click. UiHandler treats 0 as no baseline and skips the
	 * percentage.
	 */
	int startSignal = 0;
	/**
	 * Only updated by SignalStateListener with values from 0 to 32.
	 */
	int currentSignal = 0;
	/**
	 * Starts at power-off, so the button does nothing until the listener reports in-service.
	 */
	int serviceState = ServiceState.STATE_POWER_OFF;
	/**
	 * Set when the radio reports power-off during a test, and cleared by ConnectivityReceiver.
	 */
	boolean waitingForService;
	View.OnClickListener buttonClickListener = new ButtonClickListener(this);
	NetworkStateChecker networkChecker;
	int networkType = 0;
	int clickNetworkType = 0;
	BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
	/**
	 * UiHandler shows dBm only for GSM; other types get the percentage alone.
	 */
	int phoneType = TelephonyManager.PHONE_TYPE_GSM;

	/**
	 * Reads the setting as 0 or 1 and writes only when it differs from the request. Examples:
	 * enable=true with current=0 writes 1; enable=false with current=1 writes 0; enable=true with
	 * current=1 does nothing. Failures are printed and swallowed, leaving the mode as it was.
	 */
	static void manageAirplaneMode(Context context, boolean enable) {
		int value = 1;
		int current;
		if (Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) != 0) {
			current = 1;
		} else {
			current = 0;
		}
		// only switch when the current mode differs from the requested one
		if ((!enable || current == 0) && (enable || current != 0)) {
			if (!enable) {
				value = 0;
			}
			try {
				Settings.System.putInt(context.getContentResolver(), "airplane_mode_on", value);
				Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
				intent.putExtra("state", value);
				intent.putExtra("state", enable);
				// The broadcast tells listeners the mode changed after the setting was written.
				context.sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Theme and window feature are applied before setContentView, because Android requires
		// window features to be requested before content is added.
		if (Integer.valueOf(Build.VERSION.SDK) > 10) {
			this.setTheme(android.R.style.Theme_Holo_Dialog); // holo dialog theme on api 11 or higher
		}
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.signal);
		networkChecker = new NetworkStateChecker(activityContext);
		networkType = networkChecker.getConnectionState();
		telephonyManager = (TelephonyManager) activityContext.getSystemService(Context.TELEPHONY_SERVICE);
		phoneType = telephonyManager.getPhoneType();
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar1);
		signalImage = (ImageView) this.findViewById(R.id.imageView1);
		button = (Button) this.findViewById(R.id.button1);
		statusText = (TextView) this.findViewById(R.id.textView2);
		resultText = (TextView) this.findViewById(R.id.textView3);
		resultPanel = (LinearLayout) this.findViewById(R.id.rp);
		button.setOnClickListener(buttonClickListener);
	}

	@Override
	protected void onPause() {
		// stop phone state updates and unregister the connectivity receiver
		if (telephonyManager != null && phoneListener != null) {
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
		if (connectivityReceiver != null) {
			// Pairs with the registerReceiver in onResume, so the receiver is registered at most
			// once at a time.
			unregisterReceiver(connectivityReceiver);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// telephonyManager is assigned in onCreate, which always runs before onResume.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTH | PhoneStateListener.LISTEN_SERVICE_STATE);
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
