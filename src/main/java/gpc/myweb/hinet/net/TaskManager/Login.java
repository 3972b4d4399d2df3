/*
 * Shows a numeric-keypad lock screen in front of a protected app, in front of the service-lock
 * switch-off, or as a plain password check, and compares the hashed input with the stored hash.
 * onCreate reads the "pkg" and "just_check" extras and the preferences, picks a theme and wires
 * the keypad buttons to listener classes. onResume calls updateLayout, which sets the orientation
 * and shows the target app's label and icon, then calls checkPassword. checkPassword chooses one
 * outcome by mode: set TaskManager.passwordVerified, switch off "lock_srv" and redraw the widgets,
 * or add the target to ForegroundAppMonitor.unlockedPackages, a list shared with the monitoring
 * code. goHome handles Back and repeated failures, and it ends by finishing the activity.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

public class Login extends Activity {
	/**
	 * Marks a "pkg" extra that asks to switch off the lock service instead of opening an app;
	 * MemoryWidget sends this same string.
	 */
	String justUnlockTag="JUST_UNLOCK#188546";
	boolean justCheck=false;
	/**
	 * Hash that the typed text is compared with; CryptoUtil.primaryKeyHex is also the fallback
	 * when no password is saved, and updateLayout reads that value as "no custom password yet".
	 */
	String password=CryptoUtil.primaryKeyHex;
	boolean memoryLock=true;
	Context context=this;
	int textColor=Color.WHITE;
	PackageManager packageManager;
	boolean autoRotation=false;
	int sdkVersion;
	boolean unlockAll;
	String bgType;
	int bgTypeValue;
	Button resetButton;
	Button defaultPwdButton;
	ImageView appIcon;
	TextView appLabel;
	LinearLayout panel;
	EditText passwordInput;
	String targetPackage;
	Animation shakeAnim;
	/**
	 * Guards showResetDialog so the dialog is built at most once per activity instance.
	 */
	boolean resetShown=false;
	/**
	 * Once this is 2 or more, checkPassword sends the user home instead of comparing.
	 */
	int failCount=0;

	/**
	 * Builds a dialog that cannot be cancelled, whose message is the reset text plus the device ID
	 * from TelephonyManager; if that lookup throws, only the plain text is shown, and the positive
	 * button gets the code from SmartDialTW.getString2(11).
	 */
	static void showResetDialog(Login login) {
		if(!login.resetShown) {
			login.resetShown=true;
			String resetCode=SmartDialTW.getString2(11);
			String message=login.context.getString(R.string.unlock_reset2);
			try {
				TelephonyManager tm=(TelephonyManager)login.context.getSystemService(Context.TELEPHONY_SERVICE);
				message=message+"\nIMEI: "+tm.getDeviceId();
			}catch(Exception e) {}
			AlertDialog.Builder builder=new AlertDialog.Builder(login);
			builder.setTitle(R.string.unlock_reset1);
			builder.setMessage(message);
			builder.setCancelable(false)
				.setPositiveButton(login.getString(R.string.unlock_reset), new ResetConfirmListener(login, resetCode))
				.setNegativeButton(login.getString(R.string.cancel), new DialogDismissListener2(login));
			builder.show();
		}
	}

	/**
	 * Hashes the current input and compares it with the stored hash; any exception, such as a null
	 * targetPackage or passwordInput, ends the check silently and changes nothing.
	 */
	static void checkPassword(Login login) {
		try {
			String input=CryptoUtil.encryptToHash(login.passwordInput.getText().toString());
			// Failures are tested before the hash, so after two failures even a correct entry
			// leads home.
			if(login.failCount>1) {
				login.goHome();
			}else if(input.equals(login.password)) {
				// Check-only mode for callers inside the app: only the static flag is set and no
				// package is unlocked.
				if(login.justCheck) {
					TaskManager.passwordVerified=true;
					login.finish();
				}else if(login.targetPackage.equals(login.justUnlockTag)) {
					SharedPreferences.Editor editP=PreferenceManager.getDefaultSharedPreferences(login).edit();
					editP.putBoolean("lock_srv", false);
					editP.commit();
					ForegroundAppMonitor.unlockedPackages.clear();
					Intent iUpdate=new Intent("gpc.myweb.hinet.net.TaskManager.UpdatePref");
					login.context.sendBroadcast(iUpdate);
					MemoryWidget.refreshWidgets(login.context);
					SMWidget.updateWidget(login.context);
					SMWidget2.refreshWidget(login.context);
					login.finish();
				}else if(login.memoryLock) {
					try {
						// A non-numeric "timeout_lock_v2" throws NumberFormatException, which is
						// caught here so the unlock still goes on.
						if(Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(login.context)
								.getString("timeout_lock_v2", "0"))>0) {
							SmartDialTW.isTimeout(0);
						}
					}catch(Exception e) {
						e.printStackTrace();
					}
					// Targets prefixed "gpc_rev_#" stand for this app itself: they unlock the
					// app's own package name and open BigMenu in a new task instead of returning.
					if(!login.targetPackage.startsWith("gpc_rev_#")) {
						// The unlock-all marker is added only when it is not already present.
						if(login.unlockAll && !ForegroundAppMonitor.unlockedPackages.contains("UNLOCK_ALL_ITEM#8")) {
							ForegroundAppMonitor.unlockedPackages.add("UNLOCK_ALL_ITEM#8");
						}
						ForegroundAppMonitor.unlockedPackages.add(login.targetPackage);
						// Moving the task back before finishing returns the screen to the app
						// behind it.
						login.moveTaskToBack(true);
						login.finish();
					}else {
						ForegroundAppMonitor.unlockedPackages.add("gpc.myweb.hinet.net.TaskManager");
						Log.i("gpc", "self "+login.targetPackage);
						login.finish();
						Intent iMenu=new Intent();
						iMenu.setClass(login, BigMenu.class);
						iMenu.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						login.startActivity(iMenu);
					}
				}else {
					// Without memory lock nothing is remembered, and the list is emptied.
					ForegroundAppMonitor.unlockedPackages.clear();
					login.moveTaskToBack(true);
					login.finish();
				}
			}
		}catch(Exception e) {}
	}

	/**
	 * The theme must be set before super.onCreate and setContentView, which is why the preferences
	 * are read first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		final String fUnlockAll="unlock_all";
		final String fTxtColor="textC2";
		final String fAutoRotation="auto_rotation";
		final String fMyPwd="mypwd3";
		final String fMemoryLock="memory_lock";
		final String fBgType="bg_type3";
	
		packageManager=getPackageManager();
		Intent int0=getIntent();
		targetPackage=int0.getStringExtra("pkg");
		justCheck=int0.getBooleanExtra("just_check", false);
		
		shakeAnim=AnimationUtils.loadAnimation(this, R.anim.shake);
		
		SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(this);
		
		memoryLock=pref.getBoolean(fMemoryLock, true);
		password=pref.getString(fMyPwd, CryptoUtil.primaryKeyHex);
		textColor=pref.getInt(fTxtColor, Color.WHITE);
		autoRotation=pref.getBoolean(fAutoRotation, true);
		unlockAll=pref.getBoolean(fUnlockAll, false);
		
		bgType=pref.getString(fBgType, "4");
	
		// Build.VERSION.SDK is a string; for example "10" becomes 10 for the comparisons below.
		sdkVersion=Integer.valueOf(Build.VERSION.SDK);

		// Background types: 1 is the wallpaper theme, 2 is the wallpaper drawn into an ImageView,
		// 3 is the light theme, and any other value, such as the default "4", keeps the activity
		// theme.
		bgTypeValue=Integer.valueOf(bgType);

		if(sdkVersion>=5) {
			if(bgTypeValue==1) {
				if(sdkVersion>10) {
					setTheme(android.R.style.Theme_Holo_Wallpaper);
				}else if(sdkVersion>=5) {
					setTheme(android.R.style.Theme_Wallpaper);
				}
			}else if(bgTypeValue==3) {
				if(sdkVersion>10) {
					setTheme(android.R.style.Theme_Holo_Light);
				}else {
					setTheme(android.R.style.Theme_Light);
				}
			}
		}else if(bgTypeValue==3) {
			setTheme(android.R.style.Theme_Light);
		}
		
		// Full screen is used only when locking; check mode keeps the status bar.
		if(!justCheck) {
			try{getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);}catch(Exception e){}
		}
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.userpassword);
		
		resetButton=(Button)findViewById(R.id.reset_pwd);
		
		final ImageView iv4=(ImageView)findViewById(R.id.mybg);
		iv4.setVisibility(View.GONE);
		
		// The wallpaper is copied into the background view for type 2, and for type 1 below SDK 5,
		// where no wallpaper theme is applied.
		if((sdkVersion<5 && bgTypeValue==1) || (bgTypeValue==2)){
			iv4.setVisibility(View.VISIBLE);
			Drawable wp=getWallpaper();
			iv4.setImageDrawable(wp);
		}

		panel=(LinearLayout)findViewById(R.id.panel1);
		appIcon=(ImageView)findViewById(R.id.ImageView1);
		appLabel=(TextView)findViewById(R.id.TextView1);
		
		resetButton.setText("?");
		resetButton.setOnClickListener(new ModeToggleListener(this));
		resetButton.setVisibility(View.VISIBLE);

		// The keypad is wired only when a stored hash exists; an empty string leaves passwordInput
		// null, and checkPassword then leaves through its catch.
		if(password!=null && password.length()!=0) {

			passwordInput=(EditText)findViewById(R.id.EditText10);
			passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			
			setTitle(getString(R.string.input_password));
			
			Button  nb1, nb2, nb3, nb4, nb5, nb6, nb7, nb8, nb9, n0;
			Button bb;

			nb1=(Button)findViewById(R.id.nButton01);
			nb2=(Button)findViewById(R.id.nButton02);
			nb3=(Button)findViewById(R.id.nButton03);
			nb4=(Button)findViewById(R.id.nButton04);
			nb5=(Button)findViewById(R.id.nButton05);
			nb6=(Button)findViewById(R.id.nButton06);
			nb7=(Button)findViewById(R.id.nButton07);
			nb8=(Button)findViewById(R.id.nButton08);
			nb9=(Button)findViewById(R.id.nButton09);
			n0=(Button)findViewById(R.id.nButton00);
			bb=(Button)findViewById(R.id.nButtonB);
			
			bb.setText("<");
			
			nb1.setOnClickListener(new AppendDigit1Listener(this));
			nb2.setOnClickListener(new AppendDigit2Listener(this));
			nb3.setOnClickListener(new AppendDigit3Listener(this));
			nb4.setOnClickListener(new AppendDigit4Listener(this));
			nb5.setOnClickListener(new AppendDigit5Listener(this));
			nb6.setOnClickListener(new AppendDigit6Listener(this));
			nb7.setOnClickListener(new AppendDigit7Listener(this));
			nb8.setOnClickListener(new KeypadEightListener(this));
			nb9.setOnClickListener(new KeypadNineListener(this));
			n0.setOnClickListener(new AppendDigit0Listener(this));
			bb.setOnLongClickListener(new ClearLongClickListener(this));
			bb.setOnClickListener(new BackspaceListener(this));
		}
		
		defaultPwdButton=(Button)findViewById(R.id.defaultpwd);
		defaultPwdButton.setOnClickListener(new SetPinListener(this));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {		
				
		onResume();
		
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Runs on every resume: applies the orientation preference, enables reset only when a custom
	 * password is stored, shows the app panel and then runs the password check.
	 */
	final void updateLayout() {
		float density=1L;
		if(autoRotation) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		}
		
		// Comparing with the default hash tells whether a password has been set; the default shows
		// the set-PIN button and disables reset.
		if(!password.equals(CryptoUtil.primaryKeyHex)) {
			resetButton.setEnabled(true);
			defaultPwdButton.setVisibility(View.GONE);
		}else {
			resetButton.setEnabled(false);
			defaultPwdButton.setVisibility(View.VISIBLE);
		}
		
		WindowManager wm=(WindowManager)getWindowManager();
		Display dis=wm.getDefaultDisplay();
		
		int rot=((WindowManager) getWindowManager()).getDefaultDisplay().getOrientation();
		int h=dis.getHeight();
		DisplayMetrics metrics=new DisplayMetrics();
		dis.getMetrics(metrics);
		float thickness=metrics.density;

		// Densities below 1, such as 0.75, are clamped to 1, so the conversion below never
		// enlarges h.
		if(thickness<1f) {
			thickness=1L;
		}

		density=thickness;

		// Height in density-independent units; for example 800 px at density 1.5 gives 533, which
		// passes the 530 test even in landscape.
		h=(int)(h/density);

		panel.setVisibility(View.GONE);
		
		// The icon panel shows in portrait rotations, or in landscape when the screen is taller
		// than 530 dp.
		if(rot==Surface.ROTATION_0 || rot==Surface.ROTATION_180 || h>530) {
			try {
				// There is no app to show in check mode or for the service unlock; a package that
				// is not installed throws and leaves the panel hidden.
				if(!justCheck&&!targetPackage.equals(justUnlockTag)) {
					String pkgName=targetPackage;
					if(pkgName.startsWith("gpc_rev_#")) {
						pkgName=getPackageName();
					}
					PackageManager pm=getPackageManager();
					ApplicationInfo appInfo=pm.getApplicationInfo(pkgName, 0);
					appLabel.setText(pm.getApplicationLabel(appInfo));
					appIcon.setImageDrawable(pm.getApplicationIcon(appInfo));
					appLabel.setTextColor(textColor);
					panel.setVisibility(View.VISIBLE);
				}
			}catch(Exception e){}
		}	
		// The keypad has no enter key: every change of the input is checked at once.
		checkPassword(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		updateLayout();
		
	}

	/**
	 * Search is swallowed; Back leaves through goHome instead of returning to the locked app.
	 */
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
    	boolean ret=true;
    	
		switch (keyCode) {

			case KeyEvent.KEYCODE_SEARCH: {
				break;
			}
			case KeyEvent.KEYCODE_BACK: {
				goHome();
				break;
			}
			default: {
				ret=super.onKeyDown(keyCode, event);
			}
		}
		
		return(ret);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
		
	/**
	 * In lock mode this starts the home screen, and when the target is this app's own package name
	 * it is passed to restartPackage and, on SDK 8 or newer, to DeviceLockRemove.KillPro; check
	 * mode only finishes.
	 */
	final void goHome() {
		
			
		if(!justCheck) {
			
			try {
				Intent iHome=new Intent();
				iHome.setAction(Intent.ACTION_MAIN);
				iHome.addCategory(Intent.CATEGORY_HOME);
				startActivity(iHome);
			}catch(Exception e) {}
			
			// Only the plain own-package target qualifies; the "gpc_rev_#" form is excluded.
			if((!targetPackage.startsWith("gpc_rev_#"))&&(targetPackage.equals(context.getPackageName()))) {
				ActivityManager iRs=(ActivityManager)getSystemService(ACTIVITY_SERVICE);
				iRs.restartPackage(targetPackage);
				if(sdkVersion>=8) {
					DeviceLockRemove inst=new DeviceLockRemove();
					inst.KillPro(iRs,targetPackage);			
				}					
				
			}
		}

		finish();
	}
	
	@Override
	public void onBackPressed() {
		goHome();
	}
	

}
