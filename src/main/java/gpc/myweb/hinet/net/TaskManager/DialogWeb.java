/*
 * Shows the string extra "ex" from the launching intent as an alert that cannot be cancelled and
 * is titled with the app name; both OK and Cancel hand the dialog to a DialogWebFinishListener
 * built with this activity.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

public class DialogWeb extends Activity{
	
	String msg=null;
		     
  @Override
  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent inten=getIntent();
		msg=inten.getStringExtra("ex");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	
	  builder.setMessage(msg)
	  .setTitle(R.string.app_name)
	  
	  .setCancelable(false)
	  
         .setPositiveButton("OK",new DialogWebFinishListener(this))
         
         .setNegativeButton("Cancel",new DialogWebFinishListener(this))
         ;
	  
	 
	      
		builder.show();
		
	}
      
	
	}
