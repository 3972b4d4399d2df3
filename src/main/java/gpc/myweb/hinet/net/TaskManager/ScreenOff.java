/*
 * Turns the screen off when launched from the widget. With root mode it runs a shell command and
 * closes. Otherwise, on API level 8 or above, it asks DeviceLockRemove to lock the device. If that
 * lock fails, it shows a dialog with a text field and two buttons and opens a help page in a
 * browser.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class ScreenOff extends Activity {
	Context activityContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		boolean rootStatus5 = PreferenceManager.getDefaultSharedPreferences(activityContext).getBoolean("enable_root5", false);
		// ======================使用root關閉螢幕======================
		if (rootStatus5) {
			RootShell rs = new RootShell(activityContext);
			// If the root shell is not running, it is closed and the non-root path below is tried.
			if (rs.isRunning()) {
				rs.runCommandWithArgs("pm", new String[]{"sleep", "0"});
				rs.close();
				// super.onCreate must be called before finish, as every Activity.onCreate must
				// call through to the base class.
				super.onCreate(savedInstanceState);
				finish();
				return;
			} else {
				rs.close();
			}
		}
		// The theme is set before super.onCreate so the dialog style applies to the window.
		int sdk = Integer.valueOf(Build.VERSION.SDK);
		if (sdk > 10) { // Android 3
			setTheme(android.R.style.Theme_Holo_Dialog);
		} else {
			setTheme(android.R.style.Theme_Dialog);
		}
		super.onCreate(savedInstanceState);
		// Below API level 8, nothing further is attempted.
		if (sdk < 8) {
			finish();
			return;
		}
		try {
			DeviceLockRemove dlr = new DeviceLockRemove();
			boolean lock = dlr.lock(activityContext);
			if (lock) {
				finish();
			} else {
				setContentView(R.layout.text_and_two_button);
				TextView txv = (TextView) findViewById(R.id.TextView01);
				txv.setText(getString(R.string.make_sure));
				EditText ett = (EditText) findViewById(R.id.EditText01);
				Button btn = (Button) findViewById(R.id.Button01);
				Button btn2 = (Button) findViewById(R.id.Button02);
				btn.setOnClickListener(new PasswordCheckListener(this, ett));
				btn2.setOnClickListener(new ScreenOffCloseListener(this));
				Uri _uri = Uri.parse("http://taskmanager.example/sm_online_help/guide3.html");
				Intent _it = new Intent(Intent.ACTION_VIEW, _uri);
				_it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activityContext.startActivity(_it);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
