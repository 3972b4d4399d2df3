/*
 * Shows the password settings screen from pref2 and loads the stored verify code and password. It
 * disables the timeout and secret-unlock entries unless the verify code passes the same
 * hex-plus-octal check used by the main settings screen. The set_pwd entry opens a keypad dialog
 * through a listener object, and the dialog's confirm listener receives the mode. saveSettings
 * writes the verify code and password fields back to shared preferences.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

public class Preferences2 extends PreferenceActivity {

	Context							appContext = this;
	Context							activityContext = this;
	boolean							fullScreen = false;
	String							verifyCode = "0";		// stored verify code
	String							password = CryptoUtil.primaryKeyHex;				// stored mypwd3
	boolean							autoRotation = false;
	String							pendingText = "";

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
        if (autoRotation)
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        else
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);
       	// The verify code and password must be loaded before the check below and before any
       	// password dialog reads them.
       	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
   		fullScreen = preferences.getBoolean("full_screen", false);
   		verifyCode = preferences.getString("verify", "0");
   		password = preferences.getString("mypwd3", CryptoUtil.primaryKeyHex);
   		autoRotation = preferences.getBoolean("auto_rotation", true);
   		if (fullScreen) {
   			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
   		}
       	addPreferencesFromResource(R.xml.pref2);
        findPreference("set_pwd").setOnPreferenceClickListener(new PasswordMenuClickListener(this));
        // the stored verify code must match its check code in hex followed by octal
        SmartDialTW smartDial = new SmartDialTW(this);
        // A null check code leaves flag false. For example, a check code of 8 gives "8" + "10" =
        // "810", and even a matching code fails the length test, which requires more than 14
        // characters.
        String mustCheck = smartDial.getCheckCode(verifyCode);
        boolean flag = false;
        if (mustCheck != null) {
        	flag = smartDial.verify(verifyCode) && (Long.toHexString(Long.valueOf(mustCheck)) + Long.toOctalString(Long.valueOf(mustCheck))).equals(verifyCode);
        	flag = flag && verifyCode.length() > 14;
        }
        // Without a valid code, the timeout entries are always disabled, and the secret unlock
        // entry is disabled unless BigMenu.donationNeeded is set.
        if (!flag) {
        	Preference pf21 = findPreference("lock_secert_unlock");
        	if (!BigMenu.donationNeeded) {
        		pf21.setEnabled(false);
        	}
			Preference timeOutPf17 = findPreference("unlock_all");
			Preference timeOutPf18 = findPreference("timeout_lock_v2");
			timeOutPf18.setEnabled(false);
			timeOutPf17.setEnabled(false);
        }
    }

    // keypad dialog: mode 1 asks for the old password, modes 2 and 3 for the new one
    static void showPasswordDialog(Preferences2 preferences, int mode) {
    	// A null or empty stored password returns without showing anything.
    	if (preferences.password != null && preferences.password.length() != 0) {
    		View view = LayoutInflater.from(preferences).inflate(R.layout.userpassword, null);
    		EditText text = (EditText) view.findViewById(R.id.EditText10);
    		((LinearLayout) view.findViewById(R.id.panel1)).setVisibility(View.GONE);
    		AlertDialog.Builder builder = new AlertDialog.Builder(preferences);
    		builder.setView(view);
    		// Not cancelable, so only the two buttons close the dialog.
    		builder.setCancelable(false);
    		// Only mode 1 masks the typed digits. A mode other than 1, 2 or 3 leaves the dialog
    		// without a title.
    		if (mode == 1) {
    			text.setTransformationMethod(PasswordTransformationMethod.getInstance());
    			builder.setTitle(preferences.getString(R.string.input_old_password));
    		} else if (mode == 2) {
    			builder.setTitle(preferences.getString(R.string.input_new_password));
    		} else if (mode == 3) {
    			builder.setTitle(preferences.getString(R.string.input_new_password2));
    		}
    		Button button1 = (Button) view.findViewById(R.id.nButton01);
    		Button button2 = (Button) view.findViewById(R.id.nButton02);
    		Button button3 = (Button) view.findViewById(R.id.nButton03);
    		Button button4 = (Button) view.findViewById(R.id.nButton04);
    		Button button5 = (Button) view.findViewById(R.id.nButton05);
    		Button button6 = (Button) view.findViewById(R.id.nButton06);
    		Button button7 = (Button) view.findViewById(R.id.nButton07);
    		Button button8 = (Button) view.findViewById(R.id.nButton08);
    		Button button9 = (Button) view.findViewById(R.id.nButton09);
    		Button button0 = (Button) view.findViewById(R.id.nButton00);
    		Button buttonBack = (Button) view.findViewById(R.id.nButtonB);
    		buttonBack.setText("<");
    		((Button) view.findViewById(R.id.defaultpwd)).setVisibility(View.GONE);
    		// Each digit button gets its own listener bound to the same EditText. The back button
    		// has separate short-click and long-click listeners.
    		button1.setOnClickListener(new AppendDigit1Listener2(preferences, text));
    		button2.setOnClickListener(new AppendDigit2Listener2(preferences, text));
    		button3.setOnClickListener(new AppendDigit3Listener2(preferences, text));
    		button4.setOnClickListener(new AppendDigit4Listener2(preferences, text));
    		button5.setOnClickListener(new AppendDigit5Listener2(preferences, text));
    		button6.setOnClickListener(new AppendDigit6Listener2(preferences, text));
    		button7.setOnClickListener(new AppendDigit7Listener2(preferences, text));
    		button8.setOnClickListener(new AppendDigit8Listener(preferences, text));
    		button9.setOnClickListener(new AppendDigit9Listener(preferences, text));
    		button0.setOnClickListener(new AppendDigit0Listener2(preferences, text));
    		buttonBack.setOnLongClickListener(new ClearTextLongClickListener(preferences, text));
    		buttonBack.setOnClickListener(new BackspaceClickListener(preferences, text));
    		// The mode is passed to the confirm listener, so one layout serves every step of the
    		// password flow.
    		builder.setPositiveButton(R.string.ok, new PasswordDialogListener(preferences, text, mode));
    		builder.setNegativeButton(R.string.cancel, new NoOpDialogListener(preferences));
    		builder.show();
    	}
    }

    /**
     * Writes only the verify code and password and commits synchronously. The other fields are not
     * saved here.
     */
    static void saveSettings(Preferences2 preferences) {
    	SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(preferences).edit();
    	prefsEditor.putString("verify", preferences.verifyCode);
    	prefsEditor.putString("mypwd3", preferences.password);
    	prefsEditor.commit();
    }
}
