/*
 * Lists installed apps so that the selected ones can be uninstalled, behind the same verification
 * code and BigMenu flag check as the move screen. onCreate runs the check before any theming. A
 * rejected screen still calls super.onCreate and then finishes. An accepted one themes itself,
 * suggests root if it is off, wires five buttons and the list, and starts InstalledAppsLoader
 * behind a spinner. removeSelectedApps, guarded by transferring, starts UninstallThread behind a
 * horizontal dialog. updateSelectionTitle and countSelected both count adapter items whose locked
 * flag is set.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

public class APKRemover extends Activity {
	Context context = this;
	/**
	 * Created lazily in onCreate and reused if it already exists.
	 */
	SmartDialTW smartDial=null;
	boolean verified=false,transferring = false;
	View.OnClickListener clickListener;
	AdapterView.OnItemClickListener itemClickListener;
	int textColor;
    boolean autoRotation;
	int sdkVersion;
	ProgressDialog progressDialog = null;
    /**
     * verifyCode defaults to "0" when no "verify" preference is stored.
     */
    String bgType,verifyCode;
    int bgTypeValue;
    boolean enableRoot;
	Button button1, button2, button3, button4, button5;
	final Handler handler = new RemoverHandler(this);
	ListView listView;
	RemoverAppAdapter adapter;
    PackageManager packageManager;
	ActivityManager activityManager;
    
    public APKRemover() {
    	clickListener = new RemoverButtonListener(this);
    	itemClickListener = new RemoverItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		sdkVersion=Integer.valueOf(Build.VERSION.SDK).intValue();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		textColor=preferences.getInt("textC2", -1);
        autoRotation = preferences.getBoolean("auto_rotation", true);
		bgType = preferences.getString("bg_type3", "4");
		verifyCode=preferences.getString("verify", "0");
		enableRoot=preferences.getBoolean("enable_root5", false);
		// Cleared before the check, so only a passing check below can set it.
		verified=false;
		
		if(smartDial==null)
		smartDial=new SmartDialTW(context);

		String checkCode=smartDial.getCheckCode(verifyCode);
		
		// the stored code must match its check code in hex followed by octal
		if(checkCode!=null&&
			smartDial.verify(verifyCode)&&
			(Long.toHexString(Long.valueOf(checkCode).longValue()) + Long.toOctalString(Long.valueOf(checkCode).longValue())).equals(verifyCode)&&
			verifyCode.length()>14
			) 
			verified=true;
		
		// Activity requires super.onCreate even on the rejected path, so it is called before
		// finish; no theme or layout is set.
		if (!verified && BigMenu.licensed == false && BigMenu.unlocked == false && BigMenu.registered == false) {
			super.onCreate(savedInstanceState);
			finish();
		} else {
			// The background type is parsed only on the accepted path, just before the theme
			// choice needs it.
			bgTypeValue=Integer.valueOf(bgType).intValue();
			packageManager = context.getPackageManager();
		    // "activity" is the literal value of Context.ACTIVITY_SERVICE.
		    activityManager = (ActivityManager) getSystemService("activity");

			if(sdkVersion>=5&&bgTypeValue == 1){
				if(sdkVersion>10)
					setTheme(android.R.style.Theme_Holo_Wallpaper);
				else if(sdkVersion>=5)
					setTheme(android.R.style.Theme_Wallpaper);
			}
			else if(bgTypeValue == 3){
				if(sdkVersion>10)
					setTheme(android.R.style.Theme_Holo_Light);
				else
			        setTheme(android.R.style.Theme_Light);
			}
	
			super.onCreate(savedInstanceState);
			// Here the root suggestion appears once, at creation, rather than on each resume.
			if(!enableRoot)
			Toast.makeText(context, context.getString(R.string.suggest_root), Toast.LENGTH_LONG).show();
			
			setContentView(R.layout.apk_remover);
			
			ImageView iv = (ImageView) this.findViewById(R.id.mybg);
			iv.setVisibility(View.GONE);
			if((sdkVersion<5&&bgTypeValue == 1)||bgTypeValue == 2) {
		    	iv.setVisibility(View.VISIBLE);
		    	iv.setImageDrawable(getWallpaper());
		    } 
	
			button1=(Button)findViewById(R.id.bt1);
			button2=(Button)findViewById(R.id.bt2);
			button3=(Button)findViewById(R.id.bt3);
			button4=(Button)findViewById(R.id.bt4);
			button5=(Button)findViewById(R.id.bt5);
			listView=(ListView)findViewById(R.id.ListView01);
			
			button1.setOnClickListener(clickListener);
			button2.setOnClickListener(clickListener);
			button3.setOnClickListener(clickListener);
			button4.setOnClickListener(clickListener);
			button5.setOnClickListener(clickListener);
			listView.setOnItemClickListener(itemClickListener);
			
			showLoadingDialog();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		onResume();
		
	}
	
    final void showLoadingDialog() {
    	
    	// The loading dialog is an indeterminate spinner while InstalledAppsLoader runs.
    	showProgressDialog(getString(R.string.apk_remover),getString(R.string.cal2),ProgressDialog.STYLE_SPINNER);
		new InstalledAppsLoader(this).start();
		
	}

    /**
     * Only the first call while transferring is false starts an UninstallThread. The horizontal
     * dialog gets no maximum here.
     */
    void removeSelectedApps() {
		if(!transferring) {
			transferring=true;
			showProgressDialog(getString(R.string.apk_remover),getString(R.string.cal2),ProgressDialog.STYLE_HORIZONTAL);
			new UninstallThread(this).start();
		}
	}

    final void showProgressDialog(String title,String message,int style) {
		
		// The old dialog is dismissed only if it is still showing, then the reference is dropped
		// before the new one replaces it.
		if(progressDialog!=null&&progressDialog.isShowing()) progressDialog.dismiss();

		progressDialog=null;
		
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setProgressStyle(style);
		progressDialog.setCancelable(false);
		
		try {
			progressDialog.show();
		} catch (Exception e) {
		}
	}

    /**
     * Scans the adapter for locked items, counting them and keeping the index of the first. For
     * example, with locked items at positions 2 and 5, size is 2 and the list scrolls to 2 when
     * gotoButton is true. A null adapter or item list gives 0 and no scroll.
     */
    final void updateSelectionTitle(boolean gotoButton) {
    	
		int size=0;
		int newPosition=-1;
    	
    	if(adapter!=null&&adapter.items!=null)
		for(int x=0;x<adapter.items.size();x++) {
			
			if(adapter.items.get(x).locked) {
				
				if(newPosition==-1)
					newPosition=x;
				
				size++;
			}
			
		}
		
		if(gotoButton&&size>0) {
			
			try {
				// Errors from setSelection are ignored, so the title update below still runs.
				listView.setSelection(newPosition);
			} catch (Exception e) {
			}
		}
    	
    	// The title becomes the apk_remover string, a space, the restore_selected_counter string,
    	// a space and the count, for example "... 2".
    	setTitle(new StringBuilder(String.valueOf(context.getString(R.string.apk_remover))).append(" ").append(context.getString(R.string.restore_selected_counter)).append(" ").append(size).toString());
    	
	}

    /**
     * The same locked-item count as updateSelectionTitle, without scrolling or changing the title.
     * It returns 0 when there is no adapter or item list.
     */
    int countSelected() {
		int size=0;
		if(adapter!=null&&adapter.items!=null)
			for(int x=0;x<adapter.items.size();x++)
				if(adapter.items.get(x).locked)
					size++;
		return size;
	}

	 @Override
	 protected void onResume() {

		 // The orientation follows auto_rotation: sensor-driven when true, fixed otherwise.
		 super.onResume();

		 if (autoRotation) {

			 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		 } else {

			 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		 }

	 }

}
