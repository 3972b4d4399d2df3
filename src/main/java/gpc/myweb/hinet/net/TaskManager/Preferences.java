/*
 * Builds the main settings screen from a preference XML resource, attaches a listener object to
 * each entry, and decides which entries are enabled and how the edition entry is titled. These
 * decisions come from stored settings and from flags in BigMenu and LicenseState. loadSettings
 * copies shared preferences into the activity's fields and must run before onCreate reads them.
 * saveSettings writes a subset of those fields back, including colors delivered through
 * onColorPicked. Static helpers build a numeric keypad password dialog, a root error dialog and a
 * changelog dialog. The last two share the alertShown flag, which they set but never clear, so at
 * most one of them opens until something else resets it.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

public class Preferences extends PreferenceActivity implements OnColorPickedListener {

	CheckBoxPreference				enableRoot5Pref;
	ProgressDialog					progressDialog;
	boolean							lockEnabled = false;
	boolean							superLauncher;
	boolean							statusBarQuick;
	boolean							statusBarPower;
	boolean							debugFlag;
	/**
	 * Both context fields refer to this activity itself.
	 */
	Context							appContext = this;
	Context							activityContext = this;
	int								textC2Value;
	int								notificationColor;		
	int								arrowColor;
	boolean							fullScreen = false;
	TelephonyManager				telephonyManager;
	String							verifyCode = "0";		// stored verify code
	String							password = CryptoUtil.primaryKeyHex;				// stored mypwd3
	boolean							autoRotation = false;
	String							pendingText = "";
	boolean							alertShown = false;
	boolean							passwordChecked = false;

    final Handler handler = new RootHintHandler(this);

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
        // The field starts false, but loadSettings in onCreate sets it, defaulting to true when
        // auto_rotation has never been stored.
        if (autoRotation)
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        else
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    }

    // code tells which color setting the picked color belongs to
    @Override
    public final void onColorPicked(int color, int code) {

    	// Codes 2, 3 and 4 choose the text, notification and arrow colors. Any other code changes
    	// nothing but still saves and broadcasts.
    	switch(code)
		{
			case 2:
				textC2Value = color;
				break;
			case 3:
				notificationColor = color;
				break;
			case 4:
				arrowColor = color;
				break;
			default:
				break;
		}
		// saveSettings also rewrites the verify code, password and statusBarQuick from the current
		// fields, not just the color.
		saveSettings();
		Intent sdintent = new Intent("gpc.myweb.hinet.net.TaskManager.ChangePosition");
		activityContext.sendBroadcast(sdintent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);
        // The fullScreen, superLauncher and statusBarQuick fields read below are only valid after
        // this call.
        loadSettings();
       	// Any exception from setting the window flag is swallowed, and the screen then opens
       	// without full-screen mode.
       	try {
	   		if (fullScreen) {
	   			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	   		}
        } catch (Exception e) { }
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        addPreferencesFromResource(R.xml.preferences_sp);
        // Copied once here, so later changes to BigMenu.donationNeeded do not reach this screen
        // until it is created again.
        lockEnabled = BigMenu.donationNeeded;
        {
        	findPreference("location_select").setOnPreferenceClickListener(new ServiceSettingsClick(this));
        	findPreference("uninstall").setOnPreferenceClickListener(new UninstallClick(this));
        	findPreference("customize_toolbar").setOnPreferenceClickListener(new ToolBarOpenClick(this));
        	findPreference("first_page").setOnPreferenceChangeListener(new WorkNextTimeChange(this));
        	findPreference("disable_bg").setOnPreferenceClickListener(new DisableServiceClick(this));
        	enableRoot5Pref = (CheckBoxPreference) findPreference("enable_root5");
        	enableRoot5Pref.setOnPreferenceChangeListener(new RootToggleChange(this));
        	Preference wayText = (Preference) findPreference("color_for_arrow");
        	wayText.setOnPreferenceClickListener(new ShowDialogClick(this));
        	Preference slWay = findPreference("sl_way");
        	slWay.setOnPreferenceChangeListener(new ModeChangeListener(this, wayText));
	        // The arrow color entry is enabled only when quick status bar mode is off and sl_way
	        // is "1". For example, statusBarQuick true with sl_way "1" still disables it.
	        String sl_way = PreferenceManager.getDefaultSharedPreferences(appContext).getString("sl_way", "0");
			if (!statusBarQuick && sl_way.equals("1")) {
				wayText.setEnabled(true);
				slWay.setDefaultValue("1");
			} else {
				wayText.setEnabled(false);
				slWay.setDefaultValue("0");
			}
        	findPreference("super_launcher").setOnPreferenceChangeListener(new EnableDependencyChange(this, slWay, wayText));
        	// With superLauncher off, both sl_way and the arrow color entry are disabled,
        	// overriding the result just above.
        	if (superLauncher) {
        		slWay.setEnabled(true);
        	} else {
        		slWay.setEnabled(false);
        		wayText.setEnabled(false);
        	}
	        Preference pf2 = findPreference("more1");
	        pf2.setOnPreferenceClickListener(new ExportClick(this));
	        Preference pf3 = findPreference("more2");
	        pf3.setOnPreferenceClickListener(new ImportClick(this));
	        Preference pf4 = findPreference("textC2");
	        pf4.setOnPreferenceClickListener(new ShowDialog2Click(this));
	        Preference pf6 = findPreference("color_for_notification");
	        pf6.setOnPreferenceClickListener(new ShowDialog3Click(this));
	        Preference pf10 = findPreference("eula");
	        pf10.setOnPreferenceClickListener(new EulaOpenClick(this));
	        findPreference("set_pwd").setOnPreferenceClickListener(new ActionOneClick(this));
	        Preference pf16 = findPreference("buy_donation");
	        pf16.setOnPreferenceClickListener(new ShowInfoClick(this));
	        // When BigMenu.aa is set, the donation entry is disabled and given a fixed title.
	        if (BigMenu.aa) {
	        	pf16.setEnabled(false);
	        	pf16.setTitle("2011/09/12 - dEmO");
	        }
	        
	       	Preference pf22 = findPreference("d1");
	       	Preference pf25 = findPreference("d4");
	       	// A null device ID gives "IMEI: null", only 10 characters long. That is under 12, so
	       	// the failure string is shown instead.
	       	String devID = "IMEI: " + telephonyManager.getDeviceId();
	       	pf22.setSummary(devID.length() < 12 ? activityContext.getString(R.string.imei_fail) : devID);
	       	pf22.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(SmartDialTW.getString2(2))));
	       	// the stored verify code must match its check code in hex followed by octal
	       	SmartDialTW smartDial = new SmartDialTW(this);
			// A null check code leaves flag false. Otherwise the code must pass verify, equal the
			// check code's hex digits followed by its octal digits, and exceed 14 characters. For
			// example, a check code of 100 gives "64" + "144" = "64144", which matches only a
			// verify code of that value and still fails the length test.
			String mustCheck = smartDial.getCheckCode(verifyCode);
			boolean flag = false;
			if (mustCheck != null) {
				flag = smartDial.verify(verifyCode)
						&& ((Long.toHexString(Long.valueOf(mustCheck)))
								+ Long.toOctalString(Long.valueOf(mustCheck))).equals(verifyCode);
				flag = flag && verifyCode.length() > 14;
			}
        	// Valid-code path: the suffix is "+" when smartDial is enabled, otherwise "*" and/or
        	// "#" for boughtApp6 and boughtApp7. The title uses pro2 when lockEnabled is set,
        	// otherwise pro.
        	if (flag) {
        		String bufferString = "";
				if (LicenseState.smartDialEnabled) {
					bufferString += "+";
				} else {
					if (BigMenu.boughtApp6) bufferString += "*";
					if (BigMenu.boughtApp7) bufferString += "#";
				}
				pf16.setEnabled(false);
				if (lockEnabled) {
					pf22.setTitle(getString(R.string.d1) + " "
							+ getString(R.string.pro2) + bufferString);
				} else {
					pf22.setTitle(getString(R.string.d1) + " "
							+ getString(R.string.pro) + bufferString);
				}
        	} else {
        		if (!lockEnabled) {
        			// The free-edition title is set first, and the checks below may overwrite it.
        			if (!BigMenu.aa)
        				pf22.setTitle(getString(R.string.d1) + " " + getString(R.string.free_edition));
					int infoTime;
					// Only results 2 and 1 are handled specially. Any other value falls through to
					// the ad and bought-app checks.
					infoTime = AppUtils.checkDonationKey(activityContext);
					String bufferString = "";
					if (BigMenu.boughtApp1) {
						bufferString += " " + activityContext.getString(R.string.iapp1);
					}
					if (BigMenu.boughtApp2) {
						bufferString += " " + activityContext.getString(R.string.iapp2);
					}
					if (BigMenu.boughtApp3) {
						bufferString += " " + activityContext.getString(R.string.iapp3);
					}
					// Only the first matching branch applies, in this order: ac, key result 2, key
					// result 1, ad, then any bought-app names. So a set BigMenu.ac hides every
					// later case.
					if (BigMenu.ac) {
		        		pf16.setEnabled(false);
						pf16.setSummary(getString(R.string.reinstall_key));
					} else if (infoTime == 2) {
		        		pf16.setEnabled(false);
						pf16.setSummary(getString(R.string.lvl_time));
					} else if (infoTime == 1) {
						pf16.setTitle(getString(R.string.key_expired));
						pf16.setSummary(getString(R.string.lvl_fail2));
					} else if (BigMenu.ad) {
						pf22.setTitle(getString(R.string.d1) + " " + getString(R.string.promotion));
					} else if (!bufferString.equals("")) {
						pf22.setTitle(getString(R.string.d1) + bufferString);
					}
					// Whichever branch ran above, the free path always disables export, import and
					// the four hide-icon entries.
					pf2.setEnabled(false);
					pf3.setEnabled(false);
					findPreference("hide_lock_icon").setEnabled(false);
					findPreference("hide_battery_icon").setEnabled(false);
					findPreference("hide_screen_off_icon").setEnabled(false);
					findPreference("hide_reboot_icon").setEnabled(false);
        		} else {
        			// Invalid code but lockEnabled: the donation entry is disabled and the title
        			// gets the donation-edition label plus the "*"/"#" suffix.
        			String bufferString = "";
					if (BigMenu.boughtApp6) bufferString += "*";
					if (BigMenu.boughtApp7) bufferString += "#";
					pf16.setEnabled(false);
        			pf22.setTitle(getString(R.string.d1) + " " + getString(R.string.donation_edition) + bufferString);
        		}
        		// Both invalid-code paths disable the two timeout entries.
        		Preference timeOutPf17 = findPreference("unlock_all");
        		Preference timeOutPf18 = findPreference("timeout_lock_v2");
        		timeOutPf18.setEnabled(false);
        		timeOutPf17.setEnabled(false);
        		Preference pf21 = findPreference("lock_secert_unlock");
        		// lockEnabled was copied from BigMenu.donationNeeded, so this disables the secret unlock entry
        		// only on the non-lock path.
        		if (!BigMenu.donationNeeded) {
        			pf21.setEnabled(false);
        		}
        	}
        	// The help entry gets its listener on every path.
        	pf25.setOnPreferenceClickListener(new HelpMenuClick(this));
        }
    }

    // keypad dialog: mode 1 asks for the old password, modes 2 and 3 for the new one
    static void showPasswordDialog(Preferences preferences, int mode) {
    	// A null or empty stored password returns without showing anything.
    	if (preferences.password != null && preferences.password.length() != 0) {
    		View view = LayoutInflater.from(preferences).inflate(R.layout.userpassword, null);
    		EditText text = (EditText) view.findViewById(R.id.EditText10);
    		((LinearLayout) view.findViewById(R.id.panel1)).setVisibility(View.GONE);
    		AlertDialog.Builder builder = new AlertDialog.Builder(preferences);
    		builder.setView(view);
    		// Not cancelable, so the back key cannot dismiss it and only the two buttons close it.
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
    		button1.setOnClickListener(new AppendDigit1Click(preferences, text));
    		button2.setOnClickListener(new AppendDigit2Click(preferences, text));
    		button3.setOnClickListener(new AppendDigit3Click(preferences, text));
    		button4.setOnClickListener(new AppendDigit4Click(preferences, text));
    		button5.setOnClickListener(new AppendDigit5Click(preferences, text));
    		button6.setOnClickListener(new AppendDigit6Click(preferences, text));
    		button7.setOnClickListener(new AppendDigit7Click(preferences, text));
    		button8.setOnClickListener(new AppendDigit8Click(preferences, text));
    		button9.setOnClickListener(new DigitNineListener(preferences, text));
    		button0.setOnClickListener(new DigitZeroListener(preferences, text));
    		buttonBack.setOnLongClickListener(new ClearLongClickListener2(preferences, text));
    		buttonBack.setOnClickListener(new BackspaceListener2(preferences, text));
    		// The mode is handed to the confirm listener, so one dialog layout serves every step
    		// of the password flow.
    		builder.setPositiveButton(R.string.ok, new PasswordDialogClick(preferences, text, mode));
    		builder.setNegativeButton(R.string.cancel, new EmptyDialogClick(preferences));
    		builder.show();
    	}
    }

    static void showRootErrorDialog(Preferences preferences, String fileName) {
    	// alertShown is set before the dialog is shown, so repeated calls while it is open do
    	// nothing.
    	if (!preferences.alertShown) {
    		DialogCancelReset cancelListener = new DialogCancelReset(preferences);
    		// The message text comes from the localized asset named by fileName, read as UTF-8.
    		String message = AppUtils.readLocalizedAsset(fileName, "utf-8", preferences.activityContext);
    		preferences.alertShown = true;
    		AlertDialog.Builder builder = new AlertDialog.Builder(preferences.activityContext);
    		builder.setMessage(message).setTitle(R.string.e_root).setOnCancelListener(cancelListener)
    				.setNegativeButton(preferences.getString(R.string.ok), new DialogOkReset(preferences));
    		builder.show();
    	}
    }

    static void showChangelog(Preferences preferences) {
    	if (!preferences.alertShown) {
    		preferences.alertShown = true;
    		// The V_KEY placeholder in the changelog text is replaced with "0" before display.
    		String changelog = AppUtils.readLocalizedAsset("tm_changelog.txt", "utf-8", preferences.activityContext).replace("V_KEY", "0");
    		View view = LayoutInflater.from(preferences.activityContext).inflate(R.layout.webview2, null);
    		AlertDialog.Builder builder = new AlertDialog.Builder(preferences.activityContext);
    		builder.setView(view);
    		builder.setTitle(preferences.getString(R.string.what_news));
    		((TextView) view.findViewById(R.id.myWebView1)).setText(changelog);
    		builder.setCancelable(false);
    		// Because the dialog is not cancelable, key presses are routed to
    		// AppUtils.backKeyListener instead.
    		builder.setOnKeyListener(AppUtils.backKeyListener);
    		builder.setPositiveButton(preferences.getString(R.string.ok), new DialogDismissClick(preferences));
    		builder.show();
    	}
    }
    
    /**
     * Writes colors, verify code, password and statusBarQuick, then commits synchronously. Other
     * loaded fields such as superLauncher, fullScreen and autoRotation are not written back.
     */
    final void saveSettings() {
    	
   		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
   		SharedPreferences.Editor prefsEditor = preferences.edit();
   		prefsEditor.putInt("color_for_notification", notificationColor);
   		prefsEditor.putInt("color_for_arrow", arrowColor);
   		prefsEditor.putInt("textC2", textC2Value);
   		prefsEditor.putString("verify", verifyCode);
   		prefsEditor.putString("mypwd3", password);
   		prefsEditor.putBoolean("status_bar_quick", statusBarQuick);
   		prefsEditor.commit();
    }

    /**
     * Reloads every field, then broadcasts UpdatePower only when superLauncher is on and either
     * the quick or the power status bar option is on.
     */
    static void reloadSettingsAndUpdatePower(Preferences preferences) {
    	preferences.loadSettings();
    	if (preferences.superLauncher && (preferences.statusBarQuick || preferences.statusBarPower)) {
    		Intent intent = new Intent("gpc.myweb.hinet.net.TaskManager.UpdatePower");
    		preferences.activityContext.sendBroadcast(intent);
    	}
    }
    
    /**
     * Defaults when keys are absent: text color -1 (opaque white as ARGB), notification black,
     * arrow rgb(125, 225, 255), and statusBarQuick and autoRotation true.
     */
    final void loadSettings() {
    	
       	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
       	superLauncher = preferences.getBoolean("super_launcher", false);
       	textC2Value = preferences.getInt("textC2", -1);
       	notificationColor = preferences.getInt("color_for_notification", Color.BLACK);
       	arrowColor = preferences.getInt("color_for_arrow", Color.rgb(125, 225, 255));
       	fullScreen = preferences.getBoolean("full_screen", false);
       	verifyCode = preferences.getString("verify", "0");
       	password = preferences.getString("mypwd3", CryptoUtil.primaryKeyHex);
       	statusBarQuick = preferences.getBoolean("status_bar_quick", true);
       	autoRotation = preferences.getBoolean("auto_rotation", true);
       	statusBarPower = preferences.getBoolean("status_bar_power", false);
  	}
}
