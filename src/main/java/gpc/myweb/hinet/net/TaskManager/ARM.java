/*
 * Activity that loads a localized HTML asset into a WebView and attaches a listener to each of two
 * buttons, passing this activity to both listeners. An exception at any step is only printed, so
 * the steps after it are skipped; for example, if the asset cannot be read, neither button gets a
 * listener.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

/**
 * Shows the bundled arm.html page with two buttons whose handling lives in the
 * RemoveLockUninstallListener and UninstallListener classes.
 */
public class ARM extends Activity {
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_and_two_button);
		try {
			WebView webview = (WebView) findViewById(R.id.TextView01);
			String content = AppUtils.readLocalizedAsset("arm.html", "utf-8",
					context);
			// With a null base URL, relative links or images inside the HTML have no asset folder
			// to resolve against.
			webview.loadDataWithBaseURL(null, content, "text/html", "utf-8",
					null);

			Button ok = (Button) findViewById(R.id.Button01);
			Button cc = (Button) findViewById(R.id.Button02);
			ok.setOnClickListener(new RemoveLockUninstallListener(this));
			cc.setOnClickListener(new UninstallListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
