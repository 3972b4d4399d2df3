/*
 * Lists apps and resets their preferred (default) app choices. No verification gate is applied
 * here. onCreate applies the same theme and wallpaper rules as the other screens.
 * showLoadingDialog starts PreferredAppsLoader behind a spinner. showConfirmDialog asks the user
 * before startPreferredTask, which is guarded by loading and runs DefaultAppsApplyThread behind
 * the same kind of spinner. Each onResume reapplies the orientation and, while root is off, shows
 * a toast suggesting root.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.AlertDialog;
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

public class APKPreferred extends Activity {
	
	Context context = this;
	
	/**
	 * Set by startPreferredTask so that only one DefaultAppsApplyThread starts. showLoadingDialog
	 * does not touch it.
	 */
	boolean loading = false;
	View.OnClickListener clickListener;
	AdapterView.OnItemClickListener itemClickListener;
	int textColor;
    boolean autoRotation;
	int sdkVersion;
	ProgressDialog progressDialog = null;
    String bgType;
    int bgTypeValue;
    boolean enableRoot;
	Button button3, button4, button5, button6;
	/**
	 * Created with the activity, before any loader or apply thread runs.
	 */
	final Handler handler = new MessageHandler3(this);
	ListView listView;
	PreferredAppAdapter adapter;
    PackageManager packageManager;
    
    /**
     * The four buttons share one click listener; list rows use their own item listener.
     */
    public APKPreferred() {
    	clickListener = new ActionButtonListener(this);
    	itemClickListener = new AppItemClickListener3(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		sdkVersion=Integer.valueOf(Build.VERSION.SDK).intValue();

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		textColor=preferences.getInt("textC2", -1);
        autoRotation = preferences.getBoolean("auto_rotation", true);
		bgType = preferences.getString("bg_type3", "4");
		enableRoot=preferences.getBoolean("enable_root5", false);
		// A non-numeric bg_type3 value would make Integer.valueOf throw here, before the layout is
		// set.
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
		setContentView(R.layout.apk_pref);
		
		ImageView iv = (ImageView) this.findViewById(R.id.mybg);
		iv.setVisibility(View.GONE);
		// The wallpaper image is shown for type 1 below API 5, where no wallpaper theme was set,
		// and for type 2 on every level.
		if((sdkVersion<5&&bgTypeValue == 1)||bgTypeValue == 2) {
	    	iv.setVisibility(View.VISIBLE);
	    	iv.setImageDrawable(getWallpaper());
	    }

		button3=(Button)findViewById(R.id.bt3);
		button4=(Button)findViewById(R.id.bt4);
		button5=(Button)findViewById(R.id.bt5);
		button6=(Button)findViewById(R.id.bt6);
		listView=(ListView)findViewById(R.id.ListView01);
		
		button3.setOnClickListener(clickListener);
		button4.setOnClickListener(clickListener);
		button5.setOnClickListener(clickListener);
		button6.setOnClickListener(clickListener);
		listView.setOnItemClickListener(itemClickListener);
		// The label for bt4 is set at runtime to "?", replacing whatever the layout gives it.
		button4.setText("?");
		
		showLoadingDialog();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		onResume();
		
	}
	
    /**
     * Unlike startPreferredTask, this is not guarded by loading, so each call starts a new
     * PreferredAppsLoader.
     */
    final void showLoadingDialog() {
    	
    	showProgressDialog(getString(R.string.apk_pref),getString(R.string.cal2));
    	new PreferredAppsLoader(this).start();
    	
	}

    /**
     * The first call sets loading and starts the thread; later calls do nothing while loading
     * stays true.
     */
    void startPreferredTask() {
		if(!loading) {
			loading=true;
			showProgressDialog(getString(R.string.apk_pref),getString(R.string.cal2));
			new DefaultAppsApplyThread(this).start();
		}
	}

    /**
     * With root the defaults are reset by a root command, so the user confirms first.
     */
    final void showConfirmDialog() {
		// OK calls startPreferredTask, which ignores the request if a run has already started.
		// Cancel has a null listener, so it only closes the dialog.
		new AlertDialog.Builder(this).setTitle(R.string.apk_pref).setMessage(R.string.apk_pref_confirm)
				.setPositiveButton(R.string.ok, (dialog, which) -> startPreferredTask())
				.setNegativeButton(R.string.cancel, null).show();
	}

    /**
     * Replaces any earlier dialog. A non-cancelable spinner keeps the user from acting while a
     * thread works, and a failing show() is ignored.
     */
    final void showProgressDialog(String title,String message) {
		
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
		
	}

	 @Override
	 protected void onResume() {

		 super.onResume();

		 if (autoRotation) {

			 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		 } else {

			 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		 }	
		 
		// Because onConfigurationChanged calls onResume, this toast also appears after every
		// rotation while root is off.
		if(!enableRoot)
		Toast.makeText(context, context.getString(R.string.suggest_root), Toast.LENGTH_LONG).show();

	}

}
