/*
 * Activity that shows a localized HTML introduction in a WebView with two buttons, wired to
 * ADBButtonListener and CloseClickListener. It closes itself on resume once AppUtils reports ADB
 * as enabled. openDevelopmentSettings launches the developer-settings screen from a given instance
 * and ignores any failure to start it.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

public class ADB extends Activity {
	Context context = this;
	
	/**
	 * Opens the system's developer settings screen.
	 */
	static void openDevelopmentSettings(ADB adb) {
		try {
			Intent intent = new Intent("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
			// FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
			intent.setFlags(335544320);
			adb.startActivity(intent);
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so the screen closes as
		// soon as ADB is reported enabled.
		if (AppUtils.isAdbEnabled(context))
			finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_and_two_button);
		WebView wv;
		String intro;
		Button btn1, btn2;
		
		try {
			wv = (WebView)findViewById(R.id.TextView01);
			intro = AppUtils.readLocalizedAsset("adb.html", "utf-8", context);
			wv.loadDataWithBaseURL(null, intro, "text/html", "utf-8", null);
			btn1 = (Button)findViewById(R.id.Button01);
			btn2 = (Button)findViewById(R.id.Button02);
			btn1.setOnClickListener(new ADBButtonListener(ADB.this));
			btn2.setOnClickListener(new CloseClickListener(ADB.this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
