/*
 * Lists apps whose startup can be turned on or off. onCreate applies the shared theme and
 * wallpaper rules. Without root it hides the two action buttons and leaves them unwired, so only
 * list rows respond. showLoadingDialog starts LoadAppsThread behind a spinner. toggleStartup,
 * guarded by transferring, passes a mode and an "enable" or "disable" action to ApplyAppsThread
 * behind a horizontal dialog sized to the adapter's item count. Each onResume reapplies the
 * orientation and, while root is off, repeats the root suggestion.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

public class APKStartupManager extends Activity {
	Context context = this;
	/**
	 * Set by toggleStartup so that only one ApplyAppsThread is started.
	 */
	boolean transferring = false;
	View.OnClickListener clickListener;
	AdapterView.OnItemClickListener itemClickListener;
	int textColor;
    boolean autoRotation;
	int sdkVersion;
	ProgressDialog progressDialog = null;
    String bgType;
    /**
     * Read from preferences with default "0"; this screen does no check with it.
     */
    String verifyCode;
	int bgTypeValue;
    boolean enableRoot;
	Button button1, button2;
	/**
	 * Created with the activity, before any thread is started.
	 */
	final Handler handler = new StartupHandler(this);
	ListView listView;
	AppListAdapter adapter;
    PackageManager packageManager;
    
    public APKStartupManager() {
    	clickListener = new StartupButtonListener(this);
    	itemClickListener = new StartupItemClickListener(this);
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
		
		setContentView(R.layout.apk_startup);

		ImageView iv = (ImageView) this.findViewById(R.id.mybg);
		iv.setVisibility(View.GONE);
		// The wallpaper image covers type 1 below API 5 and type 2 on every level.
		if((sdkVersion<5&&bgTypeValue == 1)||bgTypeValue == 2) {
			iv.setVisibility(View.VISIBLE);
			iv.setImageDrawable(getWallpaper());
		} 

		button1=(Button)findViewById(R.id.bt1);
		button2=(Button)findViewById(R.id.bt2);
		listView=(ListView)findViewById(R.id.ListView01);

		// Without root the two buttons are hidden and get no listener, so toggleStartup is not
		// reached through them.
		if(!enableRoot) {
			button1.setVisibility(View.GONE);
			button2.setVisibility(View.GONE);
		}
		else {
			button1.setOnClickListener(clickListener);
			button2.setOnClickListener(clickListener);
		}

		// Row clicks are wired whether or not root is on.
		listView.setOnItemClickListener(itemClickListener);

		showLoadingDialog();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		onResume();
	}

	/**
	 * Any previous dialog is dismissed first. A failing show() is ignored so that LoadAppsThread
	 * still starts.
	 */
	final void showLoadingDialog() {
		String title=getString(R.string.startup_manager);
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
		new LoadAppsThread(this).start();
	}

	/**
	 * Mode 1 uses the enable_startup title and action "enable"; any other mode uses
	 * disable_startup and "disable". adapter must already be set, since its item count becomes the
	 * dialog maximum.
	 */
	void toggleStartup(int mode) {
		if(!transferring) {
			transferring=true;
			String action;
			if(mode==1) {
				showProgressDialog(getString(R.string.enable_startup),getString(R.string.cal2),adapter.items.size());
				action="enable";
			} else {
				showProgressDialog(getString(R.string.disable_startup),getString(R.string.cal2),adapter.items.size());
				action="disable";
			}
			new ApplyAppsThread(this,mode,action).start();
		}
	}

	/**
	 * A horizontal bar whose maximum is the count passed from toggleStartup.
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

		// Runs on every resume, including the call from onConfigurationChanged, so the toast
		// repeats after each rotation while root is off.
		if(!enableRoot)
			Toast.makeText(context, context.getString(R.string.suggest_root), Toast.LENGTH_LONG).show();


	}

}
