/*
 * Shows a localized HTML license in a web view with the accept button disabled, then opens a
 * second localized text dialog whose listener is a countdown starter. Accept, decline and touch
 * handling are delegated to listener objects that each receive this activity.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class EULA extends Activity 
 {
	 WebView webView;
   Button agreeButton;
   
   Context context=this;
   EulaCountdownTimer eulaListener;
    private View.OnTouchListener touchListener= new EulaScrollListener(this);

	// Closes the EULA and opens the main menu in a new task
	static void openMainMenu(EULA eula) {
		eula.finish();
		Intent intent=new Intent();
		intent.setClass(eula.context, BigMenu.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		eula.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
	    super.onCreate(bundle);
	    this.setContentView(R.layout.webview_and_two_button);
	    
	    try {
	    	webView = (WebView) this.findViewById(R.id.TextView01);
	    
	    	String data= AppUtils.readLocalizedAsset("eula.html", "utf-8",context);
	    	webView.loadDataWithBaseURL(null, data, "text/html", "utf-8",null);
	    	webView.setOnTouchListener(touchListener);
	    	
        agreeButton= (Button) this.findViewById(R.id.Button01);
        // Agreeing stays blocked until something enables agreeButton; the field is kept so the
        // listener objects handed this activity can reach it.
        agreeButton.setEnabled(false);
        Button declineButton= (Button)this.findViewById(R.id.Button02);
        agreeButton.setOnClickListener(new EulaAcceptListener(this));  
        declineButton.setOnClickListener(new EulaUninstallListener(this));
        EulaCountdownStarter countdownStarter=new EulaCountdownStarter(this);
        String p = AppUtils.readLocalizedAsset("eula2.txt", "utf-8",context);
				AppUtils.showDialogWithListener(context,R.string.eula2,p,countdownStarter);
			
      }
      catch (Exception e) {
        e.printStackTrace(); 
      }
	}
  		 
}
