/*
 * Shows a localized HTML suggestion from the app2sd_suggestion.html asset in a WebView above two
 * buttons. The first opens details through OpenDetailListener; the second is relabelled "don't
 * show again" and uses App2SdEnableListener. openBigMenu closes this screen and starts BigMenu in
 * a new task. Setup errors are printed and the screen stays open.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

public class APP2SDSuggestion extends Activity {

	Context context = this;

	void openBigMenu() {
		// finish() only schedules the close, so the startActivity call below still launches
		// BigMenu.
		finish();
		Intent intent=new Intent();
		intent.setClass(context, BigMenu.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_and_two_button);
		try {
			WebView wv=(WebView)findViewById(R.id.TextView01);
			String data = AppUtils.readLocalizedAsset("app2sd_suggestion.html", "utf-8", context);
			// With a null base URL the page is loaded from the string alone, decoded as UTF-8.
			wv.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
			Button b1=(Button)findViewById(R.id.Button01);
			Button b2=(Button)findViewById(R.id.Button02);
			b2.setText(context.getString(R.string.dontshowagain));
			b1.setOnClickListener(new OpenDetailListener(this));
			b2.setOnClickListener(new App2SdEnableListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
