/*
 * Shows a small settings screen from pref0 that applies the stored full-screen and auto-rotation
 * settings. Its root toggle is handled by a listener object. onCreate reads the two settings
 * before building the screen, and onResume applies the orientation. showRootErrorDialog shows a
 * localized asset as an error message, guarded by alertShown so a second call while it is set does
 * nothing.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.WindowManager;

public class Preferences0 extends PreferenceActivity {

	CheckBoxPreference				enableRoot5Pref;
	ProgressDialog					progressDialog;
	Context							activityContext = this;
	boolean							autoRotationFlag;
	boolean							fullScreen = false;
	boolean							autoRotation = false;
	boolean							alertShown = false;
	boolean							passwordChecked = false;

    final Handler handler = new RootStatusHandler(this);

	@Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    	super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume(){
    	
        super.onResume();
        // autoRotation is set in onCreate and defaults to true when auto_rotation has never been
        // stored.
        if (autoRotation)
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        else
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
   		fullScreen = preferences.getBoolean("full_screen", false);
   		autoRotation = preferences.getBoolean("auto_rotation", true);
        // The window flag is set before the preference screen is built from the resource.
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        addPreferencesFromResource(R.xml.pref0);
        enableRoot5Pref = (CheckBoxPreference) findPreference("enable_root5");
        enableRoot5Pref.setOnPreferenceChangeListener(new RootCheckChangeListener(this));
    }

    static void showRootErrorDialog(Preferences0 preferences, String fileName) {
    	// alertShown is set before the dialog is shown. Its cancel listener receives this
    	// activity.
    	if (!preferences.alertShown) {
    		String message = AppUtils.readLocalizedAsset(fileName, "utf-8", preferences.activityContext);
    		preferences.alertShown = true;
    		AlertDialog.Builder builder = new AlertDialog.Builder(preferences.activityContext);
    		builder.setMessage(message).setTitle(R.string.e_root)
    				.setNegativeButton(preferences.getString(R.string.ok), new RootDialogCancelClick(preferences));
    		builder.show();
    	}
    }
}
