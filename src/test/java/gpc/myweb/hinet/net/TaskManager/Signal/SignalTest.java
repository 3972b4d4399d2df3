/*
 * Robolectric tests for SignalActivity's measuring cycle. Each test starts the activity and fakes
 * the phone's service state through the TelephonyManager shadow. It feeds signal strength straight
 * into the activity's own listener, clicks the start button, and steps the state from in service
 * to power off and back, as airplane mode going on and off would. The helpers read the a and tm
 * fields, so a test must assign both before calling service().
 */
package gpc.myweb.hinet.net.TaskManager.Signal;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;

import gpc.myweb.hinet.net.TaskManager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignalTest {
	SignalActivity a;
	TelephonyManager tm;

	/**
	 * Installs a new ServiceState on the shadowed TelephonyManager and drains the main looper, so
	 * the activity's listener has reacted before the next assertion.
	 */
	void service(int state) {
		ServiceState s = new ServiceState();
		s.setState(state);
		shadowOf(tm).setServiceState(s);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Reads the airplane setting from Settings.System under its raw key, giving 0 when the key was
	 * never written.
	 */
	int airplane() {
		return Settings.System.getInt(a.getContentResolver(), "airplane_mode_on", 0);
	}

	/**
	 * Resource id the signal image's current drawable was created from, so the icon can be
	 * compared with R.drawable constants.
	 */
	int icon() {
		return shadowOf(a.signalImage.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void recordsTheSignalCyclesAirplaneModeAndShowsTheGain() {
		a = Robolectric.buildActivity(SignalActivity.class).setup().get();
		tm = a.getSystemService(TelephonyManager.class);
		service(ServiceState.STATE_IN_SERVICE);
		a.phoneListener.onSignalStrengthChanged(10); // the phone reports ASU 10
		// The click is expected to disable the button, show the progress bar and set the airplane
		// setting to 1.
		a.findViewById(R.id.button1).performClick();
		assertFalse(a.button.isEnabled());
		assertEquals(View.VISIBLE, a.progressBar.getVisibility());
		assertEquals(1, airplane());

		// Power off stands for airplane mode being on: the icon for the ASU 10 recorded before the
		// click is shown, and the activity is expected to turn airplane mode back off.
		service(ServiceState.STATE_POWER_OFF);
		assertEquals(R.drawable.signal3, icon());
		assertEquals(0, airplane());
		a.phoneListener.onSignalStrengthChanged(15);
		service(ServiceState.STATE_IN_SERVICE); // mobile data was on: wait for it
		assertEquals(R.drawable.signal4, icon());
		// With no mobile NetworkInfo set to connecting, this broadcast ends the wait and produces
		// the result.
		a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		// The result string has %d, %a and %b placeholders; -93 and -83 match 2 × ASU − 113 for
		// ASU 10 and 15, and 50 matches the rise of 5 over 10 as a percentage.
		String result = a.getString(R.string.result).replace("%d", "50").replace("%a", "-93").replace("%b", "-83");
		assertEquals(result, a.resultText.getText().toString());
		assertTrue(a.resultText.isShown()); // on screen, though the introduction is hidden
		assertEquals(result, ShadowToast.getTextOfLatestToast());
		assertTrue(a.button.isEnabled());
		assertEquals(R.drawable.signal, icon());
	}

	@Test
	public void mobileDataStillConnectingKeepsTheTestWaiting() {
		a = Robolectric.buildActivity(SignalActivity.class).setup().get();
		tm = a.getSystemService(TelephonyManager.class);
		service(ServiceState.STATE_IN_SERVICE);
		a.findViewById(R.id.button1).performClick();
		service(ServiceState.STATE_POWER_OFF);
		service(ServiceState.STATE_IN_SERVICE); // mobile data was on: wait for it
		// The shadow answers for the default data subscription with tm, reports mobile data on,
		// and marks the mobile network CONNECTING, so the broadcast finds data still coming up.
		shadowOf(tm).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), tm);
		shadowOf(tm).setDataEnabled(true);
		shadowOf(a.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTING));
		a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertFalse(a.button.isEnabled()); // not yet reconnected
	}

	@Test
	public void noGainEndsWithTheEndToast() {
		a = Robolectric.buildActivity(SignalActivity.class).setup().get();
		tm = a.getSystemService(TelephonyManager.class);
		// Removing the mobile NetworkInfo lets the return to service finish the measurement
		// without a connectivity broadcast.
		shadowOf(a.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		service(ServiceState.STATE_IN_SERVICE);
		a.phoneListener.onSignalStrengthChanged(12);
		a.findViewById(R.id.button1).performClick();
		service(ServiceState.STATE_POWER_OFF);
		// ASU 9 after 12 is a loss, so the end toast is expected instead of the result text.
		a.phoneListener.onSignalStrengthChanged(9);
		service(ServiceState.STATE_IN_SERVICE); // no mobile data: the result at once
		assertEquals(a.getString(R.string.end), ShadowToast.getTextOfLatestToast());
		assertTrue(a.button.isEnabled());
	}
}
