/*
 * Shows a list of installed apps and moves them between internal storage and the SD card, but only
 * after a stored verification code passes or one of BigMenu's static licensed, unlocked or
 * registered flags is set. onCreate reads the preferences, picks a theme, runs the check, wires
 * the buttons and list to listeners built in the constructor, and then showLoadingDialog starts
 * AppListLoaderThread2 behind a spinner. moveApps replaces the spinner with a horizontal progress
 * dialog sized to the adapter's item count and hands a mode and an install option to
 * ItemProcessThread. The loader, worker, listeners and MoverHandler are each given this activity.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

public class APKMoverDialog extends Activity {
	Context context = this;
	String verifyCode;
	/**
	 * Guard for moveApps: once true, later calls start no second ItemProcessThread.
	 */
	boolean transferring = false;
	View.OnClickListener clickListener;
	AdapterView.OnItemClickListener itemClickListener;
	int textColor;
    boolean autoRotation;
	int sdkVersion;
	ProgressDialog progressDialog = null;
    String bgType;
    int bgTypeValue;
    boolean enableRoot;
	Button button1, button2;
	ImageButton imageButton3, imageButton4, imageButton5, imageButton6;
	SmartDialTW smartDial;
	
	/**
	 * Created with the activity itself, so it exists before any worker thread is started.
	 */
	final Handler handler = new MoverHandler(this);
	
	ListView listView;
	ApkMoverAdapter adapter;
    PackageManager packageManager;
    
    /**
     * The listeners are built here rather than in onCreate, and all six buttons share the one
     * click listener.
     */
    public APKMoverDialog() {
    	clickListener = new APKMoverClickListener(this);
    	itemClickListener = new ToggleItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		smartDial = new SmartDialTW(context);
		// Build.VERSION.SDK holds the API level as a string; the parsed number drives the theme
		// and wallpaper choices below.
		sdkVersion=Integer.valueOf(Build.VERSION.SDK).intValue();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		textColor=preferences.getInt("textC2", -1);
        autoRotation = preferences.getBoolean("auto_rotation", true);
		bgType = preferences.getString("bg_type3", "4");
		verifyCode=preferences.getString("verify", "0");
		enableRoot=preferences.getBoolean("enable_root5", false);
		bgTypeValue=Integer.valueOf(bgType).intValue();
		packageManager = context.getPackageManager();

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
		setContentView(R.layout.apk_mover);
		
		String checkCode=smartDial.getCheckCode(verifyCode);
		
		// the stored code must match its check code in hex followed by octal
		boolean verified=false;
		// All four conditions must hold, and && short-circuits, so Long.valueOf only runs once
		// checkCode is non-null and smartDial.verify has passed.
		if(checkCode!=null&&
			smartDial.verify(verifyCode)&&
			(Long.toHexString(Long.valueOf(checkCode).longValue()) + Long.toOctalString(Long.valueOf(checkCode).longValue())).equals(verifyCode)&&
			verifyCode.length()>14
			) 
			verified=true;

		// The screen closes unless the code passed or at least one of the three BigMenu flags is
		// true.
		if (!verified && BigMenu.licensed == false && BigMenu.unlocked == false && BigMenu.registered == false) {
			finish();
		} else {

			ImageView iv = (ImageView) this.findViewById(R.id.mybg);
			iv.setVisibility(View.GONE);
			// The wallpaper is drawn into the mybg image when no wallpaper theme was applied: type
			// 1 below API 5, or type 2 on any level.
			if((sdkVersion<5&&bgTypeValue == 1)||bgTypeValue == 2) {
		    	iv.setVisibility(View.VISIBLE);
		    	iv.setImageDrawable(getWallpaper());
		    } 
			
			button1=(Button)findViewById(R.id.bt1);
			button2=(Button)findViewById(R.id.bt2);
			imageButton3=(ImageButton)findViewById(R.id.bt3);
			imageButton4=(ImageButton)findViewById(R.id.bt4);
			imageButton5=(ImageButton)findViewById(R.id.bt5);
			imageButton6=(ImageButton)findViewById(R.id.bt6);
			listView=(ListView)findViewById(R.id.ListView01);
			
			button1.setOnClickListener(clickListener);
			button2.setOnClickListener(clickListener);
			imageButton3.setOnClickListener(clickListener);
			imageButton4.setOnClickListener(clickListener);
			imageButton5.setOnClickListener(clickListener);
			imageButton6.setOnClickListener(clickListener);
			listView.setOnItemClickListener(itemClickListener);

			// Loading only starts on the accepted branch, so a rejected screen never starts a
			// loader thread.
			showLoadingDialog();

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Re-running onResume reapplies the requested orientation after a rotation or other
		// configuration change.
		onResume();
		
	}
	
    /**
     * Any earlier dialog is dismissed first, so progressDialog refers to just one dialog. A
     * failing show() is swallowed so that the loader thread still starts.
     */
    final void showLoadingDialog() {

    	String title=getString(R.string.move_sd);

    	String message=getString(R.string.cal2);
    	if(progressDialog!=null) {
			progressDialog.dismiss();
		}
		progressDialog = new ProgressDialog(this);

		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		try {
			progressDialog.show();
		} catch (Exception e) {
		}

		new AppListLoaderThread2(this).start();

	}

    /**
     * Mode 1 uses the move_sd_1 title and option "-i"; any other mode uses move_sd_2 and "-e". The
     * dialog maximum is adapter.items.size(), so adapter must be set before this is called.
     */
    void moveApps(int mode) {
		if(!transferring) {
			transferring=true;
			// install location option handed to the worker thread
			String option;
			if(mode==1) {
				showProgressDialog(getString(R.string.move_sd_1),getString(R.string.cal2),adapter.items.size());
				option="-i";
			} else {
				showProgressDialog(getString(R.string.move_sd_2),getString(R.string.cal2),adapter.items.size());
				option="-e";
			}
			new ItemProcessThread(this,mode,option).start();
		}
	}
    
    /**
     * A horizontal bar whose maximum is the item count given by moveApps.
     */
    final void showProgressDialog(String title,String message,int max) {
		if(progressDialog!=null) {
			progressDialog.dismiss();
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(title);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(message);
		progressDialog.setMax(max);
		progressDialog.setCancelable(false);
		try {
			progressDialog.show();
		} catch (Exception e) {
		}
	}

	 @Override

		protected void onResume() {

			super.onResume();

			if (autoRotation) {

				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

			} else {

				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

			}

		}

}
