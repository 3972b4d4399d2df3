/*
 * Shows a plain settings screen from pref1, applying the stored full-screen setting in onCreate
 * and the auto-rotation setting in onResume.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.WindowManager;

public class Preferences1 extends PreferenceActivity {

	Context							activityContext = this;
	boolean							fullScreen = false;
	boolean							autoRotation = false;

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
        // autoRotation starts false, but onCreate overwrites it, defaulting to true when
        // auto_rotation has never been stored.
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
        // The flag must be set here, before the screen content is added.
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        addPreferencesFromResource(R.xml.pref1);
    }
}
