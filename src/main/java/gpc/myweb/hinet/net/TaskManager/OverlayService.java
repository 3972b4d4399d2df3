/*
 * Runs a floating control panel in a system overlay window that shows device status (battery,
 * memory, storage, network traffic) and offers quick toggles for radios, audio, brightness, locks,
 * tethering and root tools. onCreate loads preferences, starts the interval timer, gets the system
 * managers, registers broadcast receivers, inflates the panel, binds its buttons to listener
 * objects that hold this service, and finally adds the view to the WindowManager. refreshStatus is
 * the hub: each call flips the status bar between hidden and shown, and on showing it re-reads
 * every setting, repaints every icon and rebuilds the favourite and recent app rows. Many helpers
 * are static methods that take the service as a parameter and work on its package-private fields,
 * so the listener and receiver classes share state through them. onDestroy releases sensors, the
 * timer, the wake lock, receivers, the window view and the camera.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

public class OverlayService extends Service {
	/**
	 * The service is its own Context; this field is used for toasts, intents, preference lookups
	 * and the views it creates.
	 */
	Context appContext=this;
	CameraLight cameraLight;
	PackageManager packageManager;
	SensorManager motionSensorManager;
	WindowManager windowManager;
	WifiManager wifiManager;
	ActivityManager activityManager;	
	PowerManager powerManager;
	KeyguardManager keyguardManager;
	KeyguardManager.KeyguardLock keyguardLock;
	/**
	 * API level parsed from Build.VERSION.SDK in onCreate; it is compared with 5 and with
	 * ANDROID_2_2 to hide or skip features on older systems.
	 */
	int sdkVersion;
	boolean charging=false, rootEnabled, statusBarQuick,liteOnEnabled, gpsEnabled=false, arrowHidden,
	rootMount=false, killSystemOnClear=false,  showHint=true;
	/**
	 * brightnessLevel is the 0 to 5 bucket that refreshStatus computes and updateBrightnessIcon
	 * draws, with 5 meaning automatic brightness.
	 */
	int brightnessLevel=0,listIndex=0, retryCount, maxRetries=2, batteryLevel, batteryVoltage, batteryTemperature;	
	/**
	 * Each mode chooses what updateStatusText writes on a button: batteryDisplayMode on the
	 * battery button, networkDisplayMode on the memory button, romDisplayMode on the ROM button
	 * and cpuDisplayMode on the card button.
	 */
	int batteryDisplayMode=0, networkDisplayMode=0, romDisplayMode=0, cpuDisplayMode=0;
	
	long startTime,lastUpdateTime;
	/**
	 * Time in milliseconds of the last battery log line, used by logBattery to write at most one
	 * line per second.
	 */
	private long lastLogTime=0;
	LinearLayout rootView, statusBarLayout;
	
	private HorizontalScrollView appScrollView;
	ImageButton apnButton, gpsButton;
	private ImageButton brightnessButton,wifiButton, audioButton, lockButton, bluetoothButton, mobileDataButton,
	autolockButton,  airplaneButton, autoRotateButton, alwaysOnButton, usbTetherButton, wifiApButton, usbApButton, flashlightButton ,
	rootButton1,rootButton2,rootButton3,rootButton4,rootButton5, arrowButton, liteOnButton;
	private Button batteryButton, memButton ,romButton , cardButton, networkButton;
	
	private SmartDialTW smartDialHelper;
	/**
	 * Created by startTimer from the "current_interval" preference and stopped by cancelTimer or
	 * onDestroy.
	 */
	private IntervalTimer countdownTimer;
	RootSession rootSession;		
	ApnMonitor apnMonitor;	
	/**
	 * verifyCode feeds isRootAvailable; lockMode "1" is the only value that lets the arrow button
	 * show, and "2" centres the window in showOverlayWindow.
	 */
	private String verifyCode="0",lockMode;
	final Handler mainHandler=new MainHandler(this);
	private LinearLayout favorLayout, recentLayout;
	/**
	 * Placement index from 0 to 5; showOverlayWindow maps it to a window gravity and
	 * loadArrowBitmap to an arrow rotation.
	 */
	int position=0;
	private SensorEventListener proximityListener=new ProximityListener(this);
	private SensorEventListener motionListener=new MotionListener(this);
	private SensorManager proximitySensorManager;
	/**
	 * Returning null means no client can bind; the service only runs when started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	/**
	 * onCreate calls this first, because startTimer, setProximityListening and showOverlayWindow
	 * read the fields it fills; lockMode defaults to "0", so the later lockMode.equals calls have
	 * a string to work on.
	 */
	final void loadPreferences(){
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(this);		
		position=sp.getInt("position", 0);
		verifyCode=sp.getString("verify", "0");
		statusBarQuick=sp.getBoolean("status_bar_quick", true);
		lockMode=sp.getString("sl_way", "0");
		rootEnabled=sp.getBoolean("enable_root3", false);
		liteOnEnabled=sp.getBoolean("use_liteon", false);
	}	
	/**
	 * Builds a centred toast from a string resource and a custom layout; any exception is
	 * swallowed, so a failing toast never stops the caller.
	 */
	private void showToast(int msg){
		String msgText=getString(msg);
		try{
			Toast t=Toast.makeText(appContext, msgText, Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			LayoutInflater inflater = LayoutInflater.from(appContext);
			View toastLayout = inflater.inflate(gpc.myweb.hinet.net.TaskManager.R.layout.show_toast, null);
			TextView t1=(TextView) toastLayout.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.EditText01);
			t1.setText(msgText);
			t.setView(toastLayout);
			t.show();
		}catch(Exception e){}		
	}
	/**
	 * Flips ACCELEROMETER_ROTATION between 0 and 1, based on the value isAutoRotateOn reads just
	 * before.
	 */
	static void toggleAutoRotate(Context context){
		if(isAutoRotateOn(context))
			Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		else
			Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
	}
	/**
	 * Writes airplane_mode_on and then sends the AIRPLANE_MODE broadcast with a "state" extra.
	 */
	static void setAirplaneMode(Context context, boolean on){
		boolean current=isAirplaneModeOn(context);
		// only write and broadcast when the state really changes
		if(on!=current){
			int value=on?1:0;
			Settings.System.putInt(context.getContentResolver(), "airplane_mode_on", value);
			Intent intent=new Intent("android.intent.action.AIRPLANE_MODE");
			intent.putExtra("state", value);
			intent.putExtra("state", on);
			context.sendBroadcast(intent);
		}
	}
	static void showCaptureShakingToast(OverlayService service){
		service.showToast(gpc.myweb.hinet.net.TaskManager.R.string.capture_shaking);
	}
	/**
	 * Opens BrightnessActivity with the requested value in extra "v"; FLAG_ACTIVITY_NEW_TASK is
	 * needed because the start comes from a service context, and any failure is ignored.
	 */
	static void openBrightnessActivity(OverlayService service, int value){
		try{
			Intent intent=new Intent(service.appContext, BrightnessActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			intent.putExtra("v", value);
			service.appContext.startActivity(intent);
		}catch(Exception e){}
	}
	/**
	 * The keyguard lock is made once and reused. The new state goes to the "autolockState"
	 * preference, which isAutolockOn reads: when it reads on, the keyguard is disabled and false
	 * is stored; otherwise the lock is disabled and then re-enabled and true is stored.
	 */
	static void toggleKeyguard(OverlayService service, Context context){
		if(service.keyguardLock==null)
			service.keyguardLock=service.keyguardManager.newKeyguardLock("gpctaskmanager");
		SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(context).edit();
		if(isAutolockOn(context)){
			service.keyguardLock.disableKeyguard();
			editor.putBoolean("autolockState", false);
			editor.commit();
		}else{
			service.keyguardLock.disableKeyguard();
			service.keyguardLock.reenableKeyguard();
			editor.putBoolean("autolockState", true);
			editor.commit();
		}
	}
	/**
	 * A package without a launch intent shows LaunchErrorNotice instead; otherwise CLEAR_TOP is
	 * added to the intent's own flags. refreshStatus runs afterwards in every case, so each launch
	 * also flips the panel's status bar.
	 */
	static void launchPackage(OverlayService service, String pkg){
		try{
			Intent launchIntent=service.packageManager.getLaunchIntentForPackage(pkg);
			if(launchIntent==null)
				LaunchErrorNotice.show(service.appContext);
			else{
				launchIntent.setFlags(launchIntent.getFlags()|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				service.startActivity(launchIntent);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		service.refreshStatus();
	}
	/**
	 * Registers the proximity listener at delay rate 3 or unregisters it; setting the manager to
	 * null marks it unregistered, so a second off call does nothing.
	 */
	private void setProximityListening(boolean listen){
		if(listen){
			proximitySensorManager = (SensorManager)this.getSystemService(SENSOR_SERVICE);
			proximitySensorManager.registerListener(proximityListener, proximitySensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),3);
		}else if (proximitySensorManager != null) {
			proximitySensorManager.unregisterListener(proximityListener);
			proximitySensorManager=null;
		}
	}	
	static void startBackgroundThread(OverlayService service){
		new BackgroundThread(service).start();
	}
	/**
	 * Does nothing below API 5; otherwise it picks off or on from the current isBluetoothOn value,
	 * and errors are only printed.
	 */
	static void toggleBluetooth(OverlayService service, Context context){
		if(service.sdkVersion>=5){
			BluetoothToggle toggle=new BluetoothToggle();
			try{
				if(isBluetoothOn(context))
					toggle.off();
				else
					toggle.on();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	static void setWifiEnabled(OverlayService service, boolean enabled){
		service.wifiManager.setWifiEnabled(enabled);
	}
	/**
	 * Registers the accelerometer listener at rate 2. A non-null motionSensorManager doubles as
	 * the "shake capture armed" flag that toggleCapture tests, so it must be set back to null when
	 * listening stops.
	 */
	final void setMotionListening(boolean listen) {
		if(listen){
			Log.i("gpc","Sensor ON");
			motionSensorManager=(SensorManager)this.getSystemService(SENSOR_SERVICE);
			motionSensorManager.registerListener(motionListener, motionSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 2);
		} else if (motionSensorManager != null) {
			motionSensorManager.unregisterListener(motionListener);
			motionSensorManager=null;
		}
	}	
	/**
	 * timerCancelled is raised by cancelTimer just before the timer is cancelled.
	 */
	boolean started=false,timerCancelled;
	/**
	 * A null wakeLock means the screen is not being held on; isWakeLockOff and toggleWakeLock rely
	 * on that.
	 */
	PowerManager.WakeLock wakeLock=null; 
	/**
	 * -1 in the saved fields means nothing is saved. By the code in cycleAudioMode,
	 * savedMusicVolume holds the ring-stream level and savedNotifyVolume the music-stream level;
	 * the two quiet values are reset to 2 and 4 on every cycle and every icon update.
	 */
	int savedMusicVolume=-1,savedNotifyVolume=-1,quietStreamVolume2=2, quietStreamVolume3=4;
	
/**
 * Each receiver gets this service and is registered in onCreate and unregistered in onDestroy.
 */
private BroadcastReceiver mediaReceiver=new MediaReceiver(this);
private BroadcastReceiver ringerReceiver=new RingerReceiver(this);
private BroadcastReceiver wifiReceiver=new WifiReceiver(this);
private BroadcastReceiver batteryReceiver=new BatteryReceiver(this);
private BroadcastReceiver tetherReceiver=new TetherReceiver(this);
private BroadcastReceiver screenReceiver=new ScreenReceiver(this);	
private BroadcastReceiver launchReceiver=new LaunchReceiver(this);
private BroadcastReceiver bluetoothReceiver=new BluetoothReceiver(this);
private BroadcastReceiver recentInfoReceiver=new RecentInfoReceiver(this);

final boolean isWakeLockOff(){
	return (wakeLock==null);
}
/**
 * Shows always_on1 while no wake lock is held and always_on0 while one is.
 */
final void updateAlwaysOnIcon(){
	if(isWakeLockOff())
		alwaysOnButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.always_on1);
	else
		alwaysOnButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.always_on0);	
}
/**
 * When "lock_srv" is already true, the panel is flipped and Login is opened with a fixed "pkg"
 * extra. Otherwise the flag is stored and a new CacheState thread is started: the pause flag is
 * raised while the tracked set is cleared, then lowered, and running is set before start.
 */
static void toggleAppLock(OverlayService service, Context context){
	if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("lock_srv", false)){
		service.refreshStatus();
		Intent intent=new Intent(context, Login.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("pkg", "JUST_UNLOCK#188546");
		context.startActivity(intent);
	}else{
		SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("lock_srv", true);
		editor.commit();
		try{
			CacheState.paused=true;
			CacheState cacheState=new CacheState(context);
			CacheState.tracked.clear();
			CacheState.paused=false;
			CacheState.running=true;
			cacheState.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
static void enableProximity(OverlayService service, boolean enable){
	service.setProximityListening(enable);
}
/**
 * A missing CameraLight counts as flash off, which matches toggleFlashlight dropping its reference
 * once the light is off.
 */
final void updateFlashlightIcon(){
	boolean on=false;
	if (cameraLight!=null)
		on=cameraLight.IsFlashOn();
	if(on)
		flashlightButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.flashlight1);
	else
		flashlightButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.flashlight0);	
}
/**
 * A missing setting reads as 0, so auto-rotate counts as off.
 */
static boolean isAutoRotateOn(Context context){
	return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) !=0;
}
final void updateAirplaneIcon(){
	if(isAirplaneModeOn(appContext))
		airplaneButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.air1);
	else
		airplaneButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.air0);
}

/**
 * A missing setting reads as 0, so airplane mode counts as off.
 */
static boolean isAirplaneModeOn(Context context) {
	return Settings.System.getInt(context.getContentResolver(),
	Settings.System.AIRPLANE_MODE_ON, 0) != 0;
}

/**
 * Only acts when root is enabled in preferences; the old session is closed before a new
 * RootSession is made, so at most one stays open.
 */
static void restartRootSession(OverlayService service){
	if(service.rootEnabled){
		if(service.rootSession!=null)
			service.rootSession.close();
		service.rootSession=null;
		service.rootSession=new RootSession(service.appContext);
	}
}
// cycles the ringer through full volume, vibrate, silent and the quiet levels
static void cycleAudioMode(OverlayService service, Context context){
	// Example with ring max 7 and music max 15, starting in normal mode at 5 and 10: the last
	// branch saves 5 and 10 and sets 7 and 15; the full branch then sets ring 5 and music 1 and
	// goes to vibrate; vibrate goes to silent; silent goes to normal at 2 and 4; the quiet branch
	// then restores 5 and 10 and clears the saved values.
	AudioManager audio=(AudioManager)context.getSystemService(AUDIO_SERVICE);
	int ring=audio.getStreamVolume(AudioManager.STREAM_RING);
	int music=audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	int fring=audio.getStreamMaxVolume(AudioManager.STREAM_RING);
	int fmusic=audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	// updateAudioIcon uses the same 2 and 4, so the icon matches the quiet step this method sets.
	service.quietStreamVolume2=2;
	service.quietStreamVolume3=4;
	if(audio.getRingerMode()==AudioManager.RINGER_MODE_NORMAL){
		// Full volume on both streams: when a level is saved, ring gets the saved ring level and
		// music drops to 1 before the switch to vibrate.
		if(ring==fring && music==fmusic){
			if(service.savedMusicVolume!=-1){
				audio.setStreamVolume(AudioManager.STREAM_RING, service.savedMusicVolume, 8);
				audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 8);
			}
			audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			audio.setStreamMute(AudioManager.STREAM_MUSIC, false);
		}else if(ring==service.quietStreamVolume2 && music==service.quietStreamVolume3){
			audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			audio.setStreamMute(AudioManager.STREAM_MUSIC, false);
			// With nothing saved, the fallback is one above each quiet level, that is 3 for ring
			// and 5 for music.
			if(service.savedMusicVolume==-1)
				service.savedMusicVolume=service.quietStreamVolume2+1;
			if(service.savedNotifyVolume==-1)
				service.savedNotifyVolume=service.quietStreamVolume3+1;
			// If the saved levels equal the quiet ones, restoring would change nothing, so both go
			// up by one; for example saved 2 and 4 become 3 and 5.
			if(service.quietStreamVolume2==service.savedMusicVolume && service.quietStreamVolume3==service.savedNotifyVolume){
				service.savedMusicVolume++;
				service.savedNotifyVolume++;
			}
			audio.setStreamVolume(AudioManager.STREAM_RING, service.savedMusicVolume, 8);
			audio.setStreamVolume(AudioManager.STREAM_MUSIC, service.savedNotifyVolume, 8);
			// Cleared after use so the next cycle saves fresh levels.
			service.savedMusicVolume=-1;
			service.savedNotifyVolume=-1;
		}else{
			// Any other normal level is remembered and both streams are raised to their maximum,
			// which starts the cycle.
			service.savedMusicVolume=ring;
			service.savedNotifyVolume=music;
			audio.setStreamMute(AudioManager.STREAM_MUSIC, false);
			audio.setStreamVolume(AudioManager.STREAM_RING, fring, 8);
			audio.setStreamVolume(AudioManager.STREAM_MUSIC, fmusic, 8);
		}
	}else if(audio.getRingerMode()==AudioManager.RINGER_MODE_VIBRATE){
		// Vibrate goes to silent, with music both muted and set to 0.
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		audio.setStreamMute(AudioManager.STREAM_MUSIC, true);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 8);
	}else if(audio.getRingerMode()==AudioManager.RINGER_MODE_SILENT){
		// Silent goes back to normal at the fixed quiet levels, which the quiet branch recognises
		// on the next press.
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		audio.setStreamMute(AudioManager.STREAM_MUSIC, false);
		audio.setStreamVolume(AudioManager.STREAM_RING, service.quietStreamVolume2, 8);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, service.quietStreamVolume3, 8);
	}
}
static boolean isAutolockOn(Context context){
	// The default is true, so autolock counts as on until toggleKeyguard first stores a value.
	return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("autolockState", true);
}

final void updateApnIcon() {
// apnMonitor state 2 shows apn1, state 1 shows apn1s, and any other state shows apn0.
if(apnMonitor.getState()==2)
	apnButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.apn1);
else if(apnMonitor.getState()==1)
	apnButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.apn1s);
else
	apnButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.apn0);
}
private static boolean isGpsEnabled(Context context) {
// Looks for the substring "gps" in the stored list of allowed location providers.
String providers = Settings.System.getString(context.getContentResolver(),Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
return providers.contains("gps");
}
final void updateBluetoothIcon() {
// Below API 5 the Bluetooth button is removed from the layout instead of being drawn.
if (sdkVersion >= 5) {
	if(isBluetoothOn(appContext))
		bluetoothButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.bt1);
	else
		bluetoothButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.bt0);
} else {
	bluetoothButton.setVisibility(View.GONE);
}
}
// toggles GPS through the system settings widget provider
static void toggleGps(OverlayService service, Context context){
	try{
		Intent intent=new Intent();
		intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
		intent.addCategory("android.intent.category.ALTERNATIVE");
		// The intent is aimed at the system settings widget provider and sent through a
		// PendingIntent broadcast, so the toggle happens outside this service.
		intent.setData(Uri.parse("custom:3"));
		PendingIntent.getBroadcast(context, 0, intent, 0).send();
		// The icon shows the opposite of the cached gpsEnabled, which refreshStatus last read;
		// this method does not change the field.
		if(service.gpsEnabled)
			service.gpsButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.gps0);
		else
			service.gpsButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.gps1);
	}catch(Exception e){
		e.printStackTrace();
	}
}
static boolean isBluetoothOn(Context context) {
	// Any stored value other than "0" counts as on.
	return !(Settings.Secure.getString(context.getContentResolver(),
	Settings.Secure.BLUETOOTH_ON).equals("0"));
}
final void updateAutoRotateIcon(){
	if(isAutoRotateOn(appContext))
		autoRotateButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.autorotation_on);
	else
		autoRotateButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.autorotation_off);
}
final void updateLockIcon(Context context){
	SharedPreferences sP=PreferenceManager.getDefaultSharedPreferences(context);	
	// Shows lock_g while "lock_srv" is true and unlock_g otherwise.
	if(sP.getBoolean("lock_srv", false))
		lockButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.lock_g);
	else
		lockButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.unlock_g);
}
/**
 * Loads the three options used when clearing tasks into fields of the given service.
 */
static void loadClearPreferences(OverlayService service){
	SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(service);
	service.killSystemOnClear=sp.getBoolean("kill_sys", false);
	service.showHint=sp.getBoolean("give_a_hint", true);
	service.rootMount=sp.getBoolean("root_mount", false);
}
final void updateAutolockIcon(){
	if(isAutolockOn(appContext))
		autolockButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.autolock_on);
	else
		autolockButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.autolock_off);
}
/**
 * Mirrors the steps of cycleAudioMode: silent shows audio1, vibrate audio0, full normal audio4,
 * quiet normal audio2, and any other normal level audio3.
 */
final void updateAudioIcon(Context context){
	AudioManager audio=(AudioManager)context.getSystemService(AUDIO_SERVICE);
	switch(audio.getRingerMode()){
		case AudioManager.RINGER_MODE_SILENT:
			audioButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.audio1);
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			audioButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.audio0);
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			int ring=audio.getStreamVolume(AudioManager.STREAM_RING);
			int music=audio.getStreamVolume(AudioManager.STREAM_MUSIC);
			int fring=audio.getStreamMaxVolume(AudioManager.STREAM_RING);
			int fmusic=audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			quietStreamVolume2=2;
			quietStreamVolume3=4;
			
			if(ring==fring && music==fmusic)
				audioButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.audio4);
			else if(ring==quietStreamVolume2 && music==quietStreamVolume3)
				audioButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.audio2);
			else
				audioButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.audio3);				
	}		
}
final void updateWifiIcon(){
	// Enabled shows wifi2, enabling wifi1, and disabled, disabling or unknown wifi0.
	switch(wifiManager.getWifiState()){
		case WifiManager.WIFI_STATE_ENABLED:
			wifiButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.wifi2);
			break;
		case WifiManager.WIFI_STATE_DISABLED:
		case WifiManager.WIFI_STATE_DISABLING:
		case WifiManager.WIFI_STATE_UNKNOWN:
			wifiButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.wifi0);
			break;
		case WifiManager.WIFI_STATE_ENABLING:
			wifiButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.wifi1);
	}
}
final void updateBrightnessIcon() {
// Levels 0 to 4 are manual buckets and 5 is automatic; any other value leaves the icon unchanged.
switch(brightnessLevel){
	case 0:	
		brightnessButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.off);
		break;
	case 1:
		brightnessButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.light25);
		break;
	case 2:
		brightnessButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.light50);
		break;
	case 3:
		brightnessButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.light75);
		break;
	case 4:
		brightnessButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.light100);
		break;
	case 5:
		brightnessButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.light2);
		break;		
	}
}
/**
 * refreshStatus runs first in both cases. If shake capture is armed it is disarmed with a toast;
 * otherwise "capture_delay" is read in seconds, so "3" gives 3000 ms, a non-zero delay toggles the
 * arrow, and a CaptureThread starts with that delay.
 */
static void toggleCapture(OverlayService service){
	service.refreshStatus();
	if(service.motionSensorManager!=null){
		service.setMotionListening(false);
		service.showToast(gpc.myweb.hinet.net.TaskManager.R.string.shaking_cancel);
	}else{
		int delay=Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(service.appContext)
				.getString("capture_delay", "0")).intValue()*1000;
		if(delay!=0)
			service.toggleArrow();
		new CaptureThread(service, delay).start();
	}
}
final void populateRecentApps(){
	// The row is emptied first, so turning on "hide_recent" or emptying the list leaves no stale
	// icons.
	recentLayout.removeAllViews();	
	boolean hideRecent=PreferenceManager.getDefaultSharedPreferences(this).getBoolean("hide_recent", false);
	if(CacheState.recentPackages.size()==0 || hideRecent)
		return;
	
	String recPkg;
	// Walks recentPackages from the last entry to the first, so the last entry is added first;
	// packages no longer installed throw NameNotFoundException and are skipped.
	for(int i=CacheState.recentPackages.size()-1; i>=0; i--) {
		recPkg=(String)CacheState.recentPackages.get(i);
		try{
			ApplicationInfo iInfo=packageManager.getPackageInfo(recPkg, 0).applicationInfo;
			LinearLayout itemLayout=new LinearLayout(appContext);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			Drawable img=packageManager.getApplicationIcon(iInfo);	
			ImageButton itembutton=new ImageButton(appContext);
			// The tag carries the package name for the click and long-click listeners.
			itembutton.setTag(recPkg);
			itembutton.setImageDrawable(img);
			itembutton.setBackgroundResource(gpc.myweb.hinet.net.TaskManager.R.drawable.btn_dial2);	
			itembutton.setScaleType(ScaleType.FIT_CENTER);
			// 40 dp converted to pixels for the current display density, for example 60 px at
			// density 1.5.
			int sizepx=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());	
			itembutton.setLayoutParams(new LayoutParams(sizepx,sizepx));
			itembutton.setOnClickListener(new RecentAppClickListener(this));
			itembutton.setOnLongClickListener(new RecentAppLongClickListener(this));
			itemLayout.addView(itembutton);
			recentLayout.addView(itemLayout); 
	}catch(NameNotFoundException e){
	}}	
}
/**
 * Unlike the recent row, a null or empty favourites list returns before removeAllViews, so the
 * icons already shown stay.
 */
final void populateFavorites(){
	List favorList=DeviceInfo.getFavorites(appContext);
	if(favorList==null || favorList.size()==0)
		return;
	
	favorLayout.removeAllViews();
	String recPkg;
	for(int i=favorList.size()-1; i>=0; i--){
		// Same layout as the recent row, plus the app label in 12 dp white text under each icon.
		recPkg=(String)favorList.get(i);
		try{
			ApplicationInfo iInfo=packageManager.getPackageInfo(recPkg, 0).applicationInfo;
			LinearLayout itemLayout=new LinearLayout(appContext);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));			
			Drawable img=packageManager.getApplicationIcon(iInfo);
			ImageButton itemButton=new ImageButton(appContext);
			itemButton.setTag(recPkg);
			itemButton.setImageDrawable(img);
			itemButton.setBackgroundResource(gpc.myweb.hinet.net.TaskManager.R.drawable.btn_dial2);	
			itemButton.setScaleType(ScaleType.FIT_CENTER);
			int sizepx=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());	
			itemButton.setLayoutParams(new LayoutParams(sizepx,sizepx));
			itemButton.setOnClickListener(new FavoriteClickListener(this));
			itemButton.setOnLongClickListener(new FavoriteLongClickListener(this));
			TextView itemString=new TextView(appContext);		
			itemString.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));		
			itemString.setGravity(Gravity.CENTER);
			itemString.setText(packageManager.getApplicationLabel(iInfo).toString());
			itemString.setTextColor(Color.WHITE);
			itemString.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			itemString.setPadding(0, 0, 0, 8);
			itemLayout.addView(itemButton);
			itemLayout.addView(itemString);
			favorLayout.addView(itemLayout);
	}catch(NameNotFoundException e){	
}}}

/**
 * Builds the arrow image. Position 3 turns it 270 degrees, 4 turns it 90, 5 turns it 180, and any
 * other position leaves it unturned; "arrow_color" 0 to 5 picks the source drawable, any other
 * value or any exception returns null, and the rotated bitmap is a filtered copy of the source.
 */
private Bitmap loadArrowBitmap(){
	try{
		int arrowCode=Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(appContext).getString("arrow_color", "0"));	
		Matrix matrix = new Matrix();
		int rotateval;
		switch(position){			
			case 3:
				rotateval=270; break;
			case 4:
				rotateval=90; break;
			case 5:
				rotateval=180; break;
			default:
				rotateval=0; break;
		}
		matrix.postRotate(rotateval);
		Bitmap sourceBitMap=null;

		switch(arrowCode){
			case 0:
				sourceBitMap = ((BitmapDrawable)appContext.getResources().getDrawable(gpc.myweb.hinet.net.TaskManager.R.drawable.overlay)).getBitmap();
				break;
			case 1:
				sourceBitMap = ((BitmapDrawable)appContext.getResources().getDrawable(gpc.myweb.hinet.net.TaskManager.R.drawable.overlay_p1)).getBitmap(); 
				break;
			case 2:
				sourceBitMap = ((BitmapDrawable)appContext.getResources().getDrawable(gpc.myweb.hinet.net.TaskManager.R.drawable.overlay_p2)).getBitmap();
				break;
			case 3:
				sourceBitMap = ((BitmapDrawable)appContext.getResources().getDrawable(gpc.myweb.hinet.net.TaskManager.R.drawable.overlay_p3)).getBitmap();
				break;
			case 4:
				sourceBitMap = ((BitmapDrawable)appContext.getResources().getDrawable(gpc.myweb.hinet.net.TaskManager.R.drawable.overlay_p4)).getBitmap();
				break;
			case 5:
				sourceBitMap = ((BitmapDrawable)appContext.getResources().getDrawable(gpc.myweb.hinet.net.TaskManager.R.drawable.overlay_p5)).getBitmap();
				break;
			default:
				sourceBitMap = null;
		}
		if(sourceBitMap!=null)
			return Bitmap.createBitmap(sourceBitMap, 0, 0,sourceBitMap.getWidth(), sourceBitMap.getHeight(), matrix, true);
	}catch(Exception e){}
	
	return null;	
}
/**
 * The CameraLight is created on demand. Turning the light off also releases the camera and drops
 * the object, so the next press makes a new one; the icon is then redrawn from the new state.
 */
static void toggleFlashlight(OverlayService service){
	if(service.cameraLight==null)
		service.cameraLight=new CameraLight(service);
	if(service.cameraLight.IsFlashOn()){
		service.cameraLight.TurnOffTheLight();
		service.cameraLight.ReleaseCamera();
		service.cameraLight=null;
	}else{
		service.cameraLight.TurnOnTheLight();
	}
	service.updateFlashlightIcon();
}
/**
 * Hiding does not change visibility: it sets a transparent image and background, so the button
 * still takes up space and still gets clicks, which is how it can be shown again.
 */
final void toggleArrow(){

	if(arrowHidden){		
		arrowHidden=false;
		arrowButton.setImageBitmap(loadArrowBitmap());
		arrowButton.setBackgroundResource(gpc.myweb.hinet.net.TaskManager.R.drawable.btn_dial3);
		
	}else{
		arrowHidden=true;
		ColorDrawable img=new ColorDrawable(0);//transparent
		arrowButton.setImageDrawable(img);
		arrowButton.setBackgroundColor(0);	
}}
/**
 * Flips the panel and then opens the Reboot activity in a new task with extra "ex" set to
 * "reboot".
 */
static void openReboot(OverlayService service){
	service.refreshStatus();
	Intent intent=new Intent(service.appContext, Reboot.class);
	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
	intent.putExtra("ex", "reboot");
	service.appContext.startActivity(intent);
}
/**
 * The arrow is removed unless the quick status bar is off and lockMode is "1"; when it is shown,
 * its image follows arrowHidden.
 */
private void updateArrowVisibility(){	
	if(statusBarQuick||(!lockMode.equals("1"))){
		arrowButton.setVisibility(View.GONE);
	}else{
		arrowButton.setVisibility(View.VISIBLE);
		if(!arrowHidden){
			arrowButton.setImageBitmap(loadArrowBitmap());
			arrowButton.setBackgroundResource(gpc.myweb.hinet.net.TaskManager.R.drawable.btn_dial3);
		}else{
			ColorDrawable img=new ColorDrawable(0);
			arrowButton.setImageDrawable(img);
			arrowButton.setBackgroundColor(0);
		}
	}
}
/**
 * The bright-screen wake lock is acquired with no timeout, so it holds until the next toggle or
 * onDestroy releases it.
 */
static void toggleWakeLock(OverlayService service){
	if(service.isWakeLockOff()){
		service.wakeLock=service.powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TaskManager");
		service.wakeLock.acquire();
	}else{
		service.wakeLock.release();
		service.wakeLock=null;
	}
}

final void updateTetherIcons(){
	// USB and Wi-Fi access point state is only read on API 8 and above; state 1 counts as active.
	if(sdkVersion>=ANDROID_2_2){
		UsbApStatus usbApStatus=new UsbApStatus(appContext);
		if(usbApStatus.getState()==1)
			usbApButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.usbap1);
		else
			usbApButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.usbap0);
		WifiApStatus wifiApStatus=new WifiApStatus(appContext);
		if(wifiApStatus.getState()==1)
			wifiApButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.wifiap1);
		else
			wifiApButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.wifiap0);
	}
}
final void updateUsbIcon(){
	// Only checked when isRootAvailable is true; tethering counts as active if either
	// isActive(false) or isActive(true) is true.
	if(isRootAvailable()){
		new UsbTetherStatus(appContext);
		if(UsbTetherStatus.isActive(false) ||UsbTetherStatus.isActive(true))
			usbTetherButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.usbhd2);
		else
			usbTetherButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.usbhd1);
	}
}
/**
 * Brightness runs from 0 to 255 and automatic mode wins. The first matching branch sets the
 * bucket, so 50 gives 0, 100 gives 1, 165 gives 2, 200 gives 3 and 230 gives 4.
 */
final void refreshStatus(){
	int systemBright=Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
	boolean autoMode=(Settings.System.getInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE, 0) ==1);
	if(autoMode)
		brightnessLevel=5;
	else if(systemBright < 60)
		brightnessLevel=0;
	else if (systemBright>=60 && systemBright < 114)
		brightnessLevel=1;
	else if (systemBright >= 114 && systemBright < 170)
		brightnessLevel=2;
	else if (systemBright >= 160 && systemBright < 216)
		brightnessLevel=3;
	else if (systemBright >= 216)
		brightnessLevel=4;
	
	 // Each call flips the status bar. When it was hidden, it is shown and every icon and app row
	 // is rebuilt from current system state.
	 if(statusBarLayout.getVisibility()==View.GONE) {		 
		arrowButton.setVisibility(View.GONE);
		statusBarLayout.setVisibility(View.VISIBLE);
		SharedPreferences sP_sw=PreferenceManager.getDefaultSharedPreferences(this);
		// Re-read here because the preference can change while the service runs.
		liteOnEnabled=sP_sw.getBoolean("use_liteon", false);
		if(liteOnEnabled)	liteOnButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.liteon2);
		else liteOnButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.liteon1);
		// Caches the GPS state that toggleGps later uses to pick its icon.
		gpsEnabled=isGpsEnabled(appContext);
		if (isGpsEnabled(appContext))
			gpsButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.gps1);
		else
			gpsButton.setImageResource(gpc.myweb.hinet.net.TaskManager.R.drawable.gps0);
		updateAirplaneIcon();
		updateApnIcon();
		updateWifiIcon();
		updateBrightnessIcon();
		updateBluetoothIcon();
		updateUsbIcon();
		updateTetherIcons();
		updateAutoRotateIcon();
		updateStatusText();
		updateAutolockIcon();
		updateAlwaysOnIcon();
		updateFlashlightIcon();		
		updateLockIcon(appContext);
		updateAudioIcon(appContext);
		populateFavorites();
		populateRecentApps();	
	} else{		
		// The hiding path shows the arrow only in the same case updateArrowVisibility allows, and
		// that call then picks the arrow image.
		statusBarLayout.setVisibility(View.GONE);
		if(!statusBarQuick &&lockMode.equals("1"))
			arrowButton.setVisibility(View.VISIBLE);
		else 
			arrowButton.setVisibility(View.GONE);
		updateArrowVisibility();
}}
/**
 * sData comes from DeviceInfo.getMemoryInfo and is indexed below. The five root buttons follow the
 * enable_root3 preference, while the other root-dependent buttons follow isRootAvailable.
 */
final void updateStatusText() {
	String[] sData=DeviceInfo.getMemoryInfo(appContext);	
	 if(!rootEnabled){
		 rootButton1.setVisibility(View.GONE);
		 rootButton2.setVisibility(View.GONE);
		 rootButton3.setVisibility(View.GONE);
		 rootButton4.setVisibility(View.GONE);
		 rootButton5.setVisibility(View.GONE);}
	 else{
		 rootButton2.setVisibility(View.VISIBLE);
		 rootButton1.setVisibility(View.VISIBLE);
		 rootButton3.setVisibility(View.VISIBLE);
		 rootButton4.setVisibility(View.VISIBLE);
		 rootButton5.setVisibility(View.VISIBLE);}
	 if(!isRootAvailable()){
		 mobileDataButton.setVisibility(View.GONE);
		 autolockButton.setVisibility(View.GONE); 
		 autoRotateButton.setVisibility(View.GONE);
		 alwaysOnButton.setVisibility(View.GONE);
		 flashlightButton.setVisibility(View.GONE);
		 usbTetherButton.setVisibility(View.GONE);
		 usbApButton.setVisibility(View.GONE);
	 }else{
		 mobileDataButton.setVisibility(View.VISIBLE);
		 autolockButton.setVisibility(View.VISIBLE); 
		 autoRotateButton.setVisibility(View.VISIBLE);
		 alwaysOnButton.setVisibility(View.VISIBLE);
		 flashlightButton.setVisibility(View.VISIBLE);
		 usbTetherButton.setVisibility(View.VISIBLE);
		 usbApButton.setVisibility(View.VISIBLE);
	 }
		
	// Traffic is only read while the bar is visible and on API 8 and above; a negative count from
	// Location keeps the button hidden.
	if(statusBarLayout.getVisibility()==View.VISIBLE){
	networkButton.setVisibility(View.GONE);
	if(sdkVersion>=ANDROID_2_2){
		Location location=new Location();
		long rxValue=location.getRX();
		long txValue=location.getTX();
		if(rxValue>=0 &&txValue>=0){
			networkButton.setTextColor(Color.rgb(0, 0, 0));
			networkButton.setVisibility(View.VISIBLE);
			StringBuilder temp= new StringBuilder();
			temp.append("R:");
			// Each count is divided by 1024 and cut to an int, so 2048000 shows as "R:2000kb".
			temp.append((int)(rxValue / 1024));
			temp.append("kb\nT:");
			temp.append((int) (txValue / 1024));
			temp.append("kb");
			networkButton.setText(temp);
}}}
	batteryButton.setTextColor(Color.rgb(240, 240, 240));
	// Charging overrides the level icon. Otherwise the level picks a band of 20, so 45 shows
	// battery2, a negative level shows battery0, and a level above 100 leaves the background
	// unchanged.
	if(charging)
		batteryButton.setBackgroundResource(gpc.myweb.hinet.net.TaskManager.R.drawable.power_charge);
	else if(batteryLevel<20)
		batteryButton.setBackgroundResource(gpc.myweb.hinet.net.TaskManager.R.drawable.battery0);
	else if(batteryLevel>=20 && batteryLevel<40)
		batteryButton.setBackgroundResource(gpc.myweb.hinet.net.TaskManager.R.drawable.battery1);
	else if(batteryLevel>=40 && batteryLevel<60)
		batteryButton.setBackgroundResource(gpc.myweb.hinet.net.TaskManager.R.drawable.battery2);
	else if(batteryLevel>=60 && batteryLevel<80)
		batteryButton.setBackgroundResource(gpc.myweb.hinet.net.TaskManager.R.drawable.battery3);
	else if(batteryLevel>=80 && batteryLevel<=100)
		batteryButton.setBackgroundResource(gpc.myweb.hinet.net.TaskManager.R.drawable.battery4);
	
	switch(batteryDisplayMode){
		case 0: //Level
			batteryButton.setText(batteryLevel+"%");break;
		case 1: //Voltage   
			// Voltage is divided by 1000, so 4123 shows as "4.123V"; temperature is divided by 10,
			// so 315 shows as "31.5C ".
			batteryButton.setText(((double)batteryVoltage/1000)+"V"); break;
		case 2://Temperature
			batteryButton.setText(((double)batteryTemperature/10)+"C "); break; 
		case 3://Current
			// The sign of the current only picks the text colour, yellow for zero or above and
			// white below; the magnitude is what is shown.
			long mv=BatteryCurrent.getCurrent();
			if(mv>=0)
				batteryButton.setTextColor(Color.rgb(245, 210, 129));//yellow
			else
				batteryButton.setTextColor(Color.WHITE);
			mv=Math.abs(mv);			
			batteryButton.setText(mv+"mA");
	}	
	// Called on every update, while logBattery itself limits writes to one per second.
	logBattery();
	// Both sizes are reset to 10 dp first, because the two-line modes drop them to 8 dp and would
	// otherwise keep that size.
	memButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
	romButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
	switch (networkDisplayMode) {
	case 0:
		memButton.setText(sData[3]);
		break;
	case 1:
		memButton.setText(sData[4]);
		break;
	case 2:
		memButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,8);
		// Two-line form: "T:" with sData[1] over "F:" with sData[3].
		StringBuilder sb= new StringBuilder();
		sb.append("T:");
		sb.append(sData[1]);
		sb.append("\nF:");
		sb.append(sData[3]);
		memButton.setText(sb);
		break;
	}
	switch (romDisplayMode) {
	case 0:
		romButton.setText(sData[5]);
		break;
	case 1:
		romButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,8);
		// Two-line form: "T:" with sData[6] over "F:" with sData[5].
		StringBuilder sb= new StringBuilder();
		sb.append("T:");
		sb.append(sData[6]);
		sb.append("\nF:");
		sb.append(sData[5]);
		
		romButton.setText(sb);
		break;
	}
	// Mode 0 shows DeviceInfo's card total and free values; mode 1 shows the sizes from
	// getCardTotalSize and getCardFreeSize with true.
	switch (cpuDisplayMode) {
	case 0:
		cardButton.setText(DeviceInfo.getCardTotal()+ "\n" + DeviceInfo.getCardFree());
		break;
	case 1:
		cardButton.setText(DeviceInfo.getCardTotalSize(true)+ "\n" + DeviceInfo.getCardFreeSize(true));
		break;
	}
}
/**
 * Flips the panel and then opens the system location settings; any failure is ignored.
 */
static void openLocationSettings(OverlayService service){
	try{
		service.refreshStatus();
		Intent intent=new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		service.startActivity(intent);
	}catch(Exception e){}
}
/**
 * The window wraps its content. position picks the gravity, but lockMode "2" forces centre and,
 * failing that, the quick status bar forces top. The same view can be added only once; onCreate
 * calls this a single time and onDestroy removes it.
 */
final void showOverlayWindow(){
	WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	layoutParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
	layoutParams.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
	layoutParams.flags = 8 | 32;
	layoutParams.format = PixelFormat.TRANSLUCENT;//-3
	layoutParams.type=2007;
	
	switch(position){		
		case 0: layoutParams.gravity=Gravity.BOTTOM|Gravity.RIGHT;break;
		case 1: layoutParams.gravity=Gravity.BOTTOM|Gravity.LEFT;break;
		case 2: layoutParams.gravity=Gravity.BOTTOM;break;		
		case 3: layoutParams.gravity=Gravity.RIGHT;break;
		case 4: layoutParams.gravity=Gravity.LEFT;break;
		case 5: layoutParams.gravity=Gravity.TOP;break;
	}
	if(lockMode.equals("2"))
		layoutParams.gravity=Gravity.CENTER;		
	else if(statusBarQuick)
		layoutParams.gravity=Gravity.TOP;
	
	// Arrow visibility is set before the view is added, so the first frame already follows the
	// lock mode.
	updateArrowVisibility(); 		
	windowManager.addView(rootView, layoutParams);
}
// registered users, devices passing the check, or a matching verify code
final boolean isRootAvailable() {
	boolean hasSU=false;
	// A verified BigMenu skips the other checks.
	if(BigMenu.verified)
		hasSU=true;
	else{
		// Status 0 triggers loading first, so the status 1 check below works on a loaded value.
		if(DeviceInfo.status==0)
			DeviceInfo.loadStatus(appContext);
		if(DeviceInfo.status==1 && SmartDialTW.getPM(appContext)>0)
			hasSU=true;
		else{
			// Last path: the stored verify code must pass smartDialHelper.verify, a check code
			// must exist for it, and its hex text followed by its octal text must equal the stored
			// code, which must be longer than 14 characters.
			String nVerifyCode=smartDialHelper.getCheckCode(verifyCode);
			if (nVerifyCode != null && smartDialHelper.verify(verifyCode)) {
			String v = Long.toHexString(Long.valueOf(nVerifyCode)) + Long.toOctalString(Long.valueOf(nVerifyCode));
			if (v.equals(verifyCode)&&verifyCode.length()>14)
			hasSU=true;
	}
}}
	return hasSU;
}
final void logBattery(){
	// Nothing is logged while batteryLevel is 0, so the call from startTimer during onCreate
	// writes nothing before a level is known.
	if (batteryLevel!= 0) {
		long c=Calendar.getInstance().getTimeInMillis();
		long cTime= (long) (c - lastLogTime);
		// Math.abs also lets a write through after the clock moves back by more than a second.
		if(Math.abs(cTime)>1000){			
			lastLogTime=c;
			// Each line holds the time in milliseconds, the current from BatteryCurrent and the
			// level, ending in a carriage return.
			String data= c + "," + BatteryCurrent.getCurrent().longValue() + "mAH," + batteryLevel	+ "%" + "\r";
			try {
				File file;
				file = new File(DeviceInfo.getStoragePath() + "/SuperTaskManager");
				if (!file.exists()) 
					file.mkdir();
				// Opened in append mode so earlier lines are kept; the folder is created first,
				// and the finally block closes the stream even when the write fails.
				FileOutputStream fos = new FileOutputStream(DeviceInfo.getStoragePath()+ "/SuperTaskManager/current.log", true);
				try {
					fos.write(data.getBytes());
					fos.flush();
				} finally {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
}}}}
/**
 * Tries the phone app's settings screen first; if starting it throws, it falls back to the APN
 * settings, and a second failure is ignored.
 */
static void openNetworkSettings(OverlayService service){
	try{
		Intent intent=new Intent("android.intent.action.VIEW");
		intent.setClassName("com.android.phone", "com.android.phone.Settings");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		service.startActivity(intent);
	}catch(Exception e){
		try{
			Intent intent=new Intent("android.settings.APN_SETTINGS");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			service.startActivity(intent);
		}catch(Exception e1){}
	}
}
final void cancelTimer(){
	// Nothing happens when no timer was ever started.
	if(countdownTimer!=null){
		timerCancelled=true;
		countdownTimer.cancel();
}}
/**
 * Any running timer is cancelled first, so there is at most one. "current_interval" is in seconds,
 * so "30" gives 30000 ms; 0 or less starts no timer.
 */
final void startTimer(){
	if(countdownTimer!=null)	countdownTimer.cancel();
	SharedPreferences sP=PreferenceManager.getDefaultSharedPreferences(this);
	long interval=1000* Long.valueOf(sP.getString("current_interval", "0"));
	if(interval>0){
		countdownTimer=new IntervalTimer(this, interval);
		countdownTimer.start();
		logBattery();
}}
static void clearTasks(OverlayService service){
	service.refreshStatus();
	service.showToast(gpc.myweb.hinet.net.TaskManager.R.string.auto_clear);
	new ClearTasksThread(service).start();
}
@Override
public void onCreate() {
	// Preferences must be loaded before startTimer and setProximityListening, which read the
	// values loaded there.
	super.onCreate();
	loadPreferences();
	startTimer();
	sdkVersion =Integer.valueOf(Build.VERSION.SDK);
	wifiManager=(WifiManager)getSystemService(Service.WIFI_SERVICE);
	packageManager = getPackageManager();	
	activityManager=(ActivityManager)getSystemService(Service.ACTIVITY_SERVICE);
	windowManager=(WindowManager)getSystemService(Service.WINDOW_SERVICE);
	
	keyguardManager=(KeyguardManager) getSystemService(KEYGUARD_SERVICE);
	powerManager=(PowerManager)getSystemService(POWER_SERVICE);
	apnMonitor=new ApnMonitor(appContext);
	smartDialHelper=new SmartDialTW(appContext);
	// The same receiver may be registered with several filters; one unregisterReceiver call in
	// onDestroy removes all of them.
	registerReceiver(wifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
	registerReceiver(wifiReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));	
	registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	registerReceiver(ringerReceiver, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
	
	registerReceiver(recentInfoReceiver,new IntentFilter("gpc.myweb.hinet.net.TaskManager.recentInfo"));
	registerReceiver(bluetoothReceiver, new IntentFilter("android.bluetooth.intent.action.BLUETOOTH_STATE_CHANGED"));
	registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
	registerReceiver(launchReceiver,new IntentFilter("gpc.myweb.hinet.net.TaskManager.QuickLaunch"));
	registerReceiver(launchReceiver,new IntentFilter("gpc.myweb.hinet.net.TaskManager.ChangePosition"));
	registerReceiver(launchReceiver,new IntentFilter("gpc.myweb.hinet.net.TaskManager.ForceHide"));
	registerReceiver(launchReceiver, new IntentFilter("gpc.myweb.hinet.net.TaskManager.TimerChange"));
	registerReceiver(tetherReceiver, new IntentFilter("android.net.conn.TETHER_STATE_CHANGED"));
	registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));	
	// Media mount intents carry a file URI, so the filter needs the "file" data scheme to match
	// them.
	IntentFilter mediaFilter=new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
	mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
	mediaFilter.addDataScheme("file");
	registerReceiver(mediaReceiver,mediaFilter); 
	// Proximity listening follows the "use_liteon" preference read in loadPreferences.
	setProximityListening(liteOnEnabled);
	//linkButtons
	LayoutInflater layoutInflater = LayoutInflater.from(appContext);	
	rootView = (LinearLayout) layoutInflater.inflate(gpc.myweb.hinet.net.TaskManager.R.layout.list_position2, null);
	// The key listener sits on the root layout, so key events reach it while the window has focus.
	rootView.setOnKeyListener(new RootKeyListener(this));
	recentLayout=(LinearLayout)rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.recent);	
	favorLayout=(LinearLayout)rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.favor);		
	arrowButton=(ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton01);
	ImageButton favorLaunchBtn=(ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton02);
	appScrollView=(HorizontalScrollView) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.hhhh);
	appScrollView.setHorizontalScrollBarEnabled(false);
	((HorizontalScrollView) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.hhhh2)).setHorizontalScrollBarEnabled(false);
	((HorizontalScrollView) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.hhh3)).setHorizontalScrollBarEnabled(false);
	
	networkButton =(Button)rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageNETWORK);
	networkButton.setOnClickListener(new NetworkClickListener(this));
	cardButton =(Button)rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageCARD);
	cardButton.setOnClickListener(new CardClickListener(this));
	batteryButton=(Button)rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageBATT);
	batteryButton.setOnClickListener(new BatteryClickListener(this));
	batteryButton.setOnLongClickListener(new BatteryLongClickListener(this));
	romButton=(Button)rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageROM);
	romButton.setOnClickListener(new RomClickListener(this));
	memButton=(Button)rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageMEM);
	memButton.setOnClickListener(new MemClickListener(this));
	brightnessButton=(ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton03);	
	wifiButton=(ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton04);
	apnButton=(ImageButton)rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton05);
	airplaneButton=(ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton06);
	ImageButton expandButton = (ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton07);
	ImageButton manualButton = (ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton08);
	ImageButton killallButton = (ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton09);
	gpsButton = (ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton10);
	audioButton=(ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton11);
	lockButton=(ImageButton)rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton12);
	ImageButton nfcButton = (ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton13);
	bluetoothButton = (ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton14);
	mobileDataButton = (ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton16);
	autolockButton = (ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton17);
	autoRotateButton = (ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton18);
	alwaysOnButton = (ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton19);
	flashlightButton = (ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton21);
	ImageButton settingsButton = (ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton22);
	usbTetherButton= (ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton23);
	usbApButton = (ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton24);
	wifiApButton = (ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton25);
	ImageButton toggleRootButton = (ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton27);
	rootButton1 =(ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton20);
	rootButton2 =(ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton26);
	rootButton3 =(ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton28);
	rootButton4 =(ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton29);
	rootButton5 =(ImageButton) rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton30);
	liteOnButton=(ImageButton)rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.ImageButton31);

	// Flashlight needs API 5 or above, and the access point and root toggle buttons need API 8 or
	// above.
	if(sdkVersion<5)
		flashlightButton.setVisibility(View.GONE);
	if(sdkVersion<ANDROID_2_2){
		usbApButton.setVisibility(View.GONE);
		wifiApButton.setVisibility(View.GONE);
		toggleRootButton.setVisibility(View.GONE);
	}
	statusBarLayout=(LinearLayout)rootView.findViewById(gpc.myweb.hinet.net.TaskManager.R.id.hsv);
	rootView.setVisibility(View.VISIBLE);
	
	liteOnButton.setOnClickListener(new LiteOnClickListener(this));
	rootButton5.setOnClickListener(new RootButton5ClickListener(this));
	rootButton4.setOnClickListener(new RootButton4ClickListener(this));
	rootButton3.setOnClickListener(new RootButton3ClickListener(this));
	toggleRootButton.setOnClickListener(new ToggleRootClickListener(this));
	rootButton2.setOnClickListener(new RootButton2ClickListener(this));
	wifiApButton.setOnClickListener(new WifiApClickListener(this));
	wifiApButton.setOnLongClickListener(new WifiApLongClickListener(this));
	usbApButton.setOnClickListener(new UsbApClickListener(this));
	usbApButton.setOnLongClickListener(new UsbApLongClickListener(this));
	usbTetherButton.setOnClickListener(new UsbTetherClickListener(this));
	flashlightButton.setOnClickListener(new FlashlightClickListener(this));
	rootButton1.setOnClickListener(new RootButton1ClickListener(this));
	alwaysOnButton.setOnClickListener(new AlwaysOnClickListener(this));
	autoRotateButton.setOnClickListener(new AutoRotateClickListener(this));
	autolockButton.setOnClickListener(new AutolockClickListener(this));
	mobileDataButton.setOnClickListener(new MobileDataClickListener(this));
	bluetoothButton.setOnClickListener(new BluetoothClickListener(this));
	bluetoothButton.setOnLongClickListener(new BluetoothLongClickListener(this));
	nfcButton.setOnClickListener(new NfcClickListener(this));
	lockButton.setOnClickListener(new LockClickListener(this));
	audioButton.setOnLongClickListener(new AudioLongClickListener(this));
	audioButton.setOnClickListener(new AudioClickListener(this));
	gpsButton.setOnLongClickListener(new GpsLongClickListener(this));
	gpsButton.setOnClickListener(new GpsClickListener(this));
	favorLaunchBtn.setOnClickListener(new FavorLaunchClickListener(this));
	killallButton.setOnClickListener(new KillAllClickListener(this));
	settingsButton.setOnClickListener(new SettingsClickListener(this));
	brightnessButton.setOnLongClickListener(new BrightnessLongClickListener(this));	
	brightnessButton.setOnClickListener(new BrightnessClickListener(this));
	wifiButton.setOnClickListener(new WifiClickListener(this));
	wifiButton.setOnLongClickListener(new WifiLongClickListener(this));
	apnButton.setOnLongClickListener(new ApnLongClickListener(this));
	apnButton.setOnClickListener(new ApnClickListener(this));
	airplaneButton.setOnLongClickListener(new AirplaneLongClickListener(this));
	airplaneButton.setOnClickListener(new AirplaneClickListener(this));
	expandButton.setOnClickListener(new ExpandClickListener(this));
	manualButton.setOnClickListener(new ManualClickListener(this));	
	arrowButton.setOnLongClickListener(new ArrowLongClickListener(this));
	arrowButton.setOnClickListener(new ArrowClickListener(this));
	// Runs last because updateArrowVisibility, called inside it, needs the arrow button found
	// above.
	showOverlayWindow();
}
@Override
public void onDestroy() {
	try {
		if(rootSession!=null){
			rootSession.close();
			rootSession=null;
		}
		// Sensor listeners and the timer are stopped before the receivers go, so no callback is
		// left working on a view that is about to be removed.
		setMotionListening(false);
		setProximityListening(false);
		cancelTimer();
		if(wakeLock!=null){
			wakeLock.release();
			wakeLock=null;
		}
		if(rootSession!=null)
			rootSession.close();
		if(screenReceiver!=null)	
			unregisterReceiver(screenReceiver);
		if(recentInfoReceiver!=null)
			unregisterReceiver(recentInfoReceiver);
		if(wifiReceiver!=null)
			unregisterReceiver(wifiReceiver);
		if(ringerReceiver!=null)
			unregisterReceiver(ringerReceiver);
		if(batteryReceiver!=null)
			unregisterReceiver(batteryReceiver);
		if(bluetoothReceiver!=null)
			unregisterReceiver(bluetoothReceiver);
		if(launchReceiver!=null)
			unregisterReceiver(launchReceiver);
		if(mediaReceiver!=null) 
			unregisterReceiver(mediaReceiver);
		if(tetherReceiver!=null)
			unregisterReceiver(tetherReceiver);
		// Takes the panel off the screen; the view was added once in showOverlayWindow.
		if(rootView!=null)
			windowManager.removeView(rootView);
		// The flash is turned off and the camera released, so the service does not keep holding
		// the camera after it ends.
		if (cameraLight!=null){
			cameraLight.TurnOffTheLight();
			cameraLight.ReleaseCamera();
		}		
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	super.onDestroy();
}
/**
 * API level 8, the limit used for traffic counters, tethering icons and the access point and root
 * toggle buttons.
 */
private static final int ANDROID_2_2=8;
}
