/*
 * Runs a long-lived background service that owns a floating overlay: a small arrow button that
 * expands into a horizontal panel of system toggles, battery, memory and storage readouts, recent
 * apps and favorite apps. onCreate reads preferences, inflates the panel layout, wires a listener
 * object to each button, registers broadcast receivers and, when the launcher preference is on,
 * adds the root layout to the window manager. Opening the panel through togglePanel re-reads live
 * system state and refreshes every icon, then rebuilds the favorites and recent-apps rows. The
 * many static helpers take the service as their first argument, so listener, receiver and thread
 * classes built with this instance call back into it and share its package-private fields.
 * onDestroy releases wake locks, the camera, sensors, timers, receivers and the overlay view in
 * turn.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.battery.current.meter.CurrentReader;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

/**
 * Most fields are package-private because the listener, receiver, timer and thread objects created
 * with this instance read and change them directly, so a rename here has to follow into those
 * classes.
 */
public class CoreService extends Service{

  /**
   * The service itself, used as the context for system services, preferences, toasts and activity
   * starts.
   */
  Context context = this;
  TelephonyManager telephonyManager;
  PackageManager packageManager;
  ActivityManager activityManager;
  /**
   * Only exists while statusBarPower or statusBarQuick is set; restartStatusBarTask and
   * stopStatusBarTask are the only places that replace or clear it.
   */
  PeriodicCheckTimer statusBarTask;
  WifiManager wifiManager;
  PowerManager powerManager;
  WindowManager windowManager;

  boolean charging = false;

  boolean gpsOn = false;

  boolean autoStart;
  /**
   * Static counters and the battery estimate are shared by every instance; updateInfoButtons shows
   * batteryEtaMillis in battery mode 4, and a value of zero or less shows the "estimating" text
   * instead.
   */
  public static int bootCounter = 0;
  public static int loadCounter = 0;
  public static int resumeCounter = 0;
  public static long batteryEtaMillis = 0;

  boolean statusBarQuick;
  /**
   * Read from "sl_way" with default "0"; "2" centers the overlay, and "1" is the value
   * updateFloatButton, collapsePanel and togglePanel test before they show the floating arrow.
   */
  String launchWay;
  boolean superLauncher;

  boolean rootEnabled;

  boolean killSysEnabled = false;

  boolean giveHint = true;

  SmartDialTW smartDial;

  boolean rootMount = false;

  KeyguardManager keyguardManager;
  KeyguardManager.KeyguardLock keyguardLock;
  /**
   * The monitor thread started by updateLockMonitor; it is stopped through the static
   * ForegroundAppMonitor.stopRequested flag rather than through this reference.
   */
  ForegroundAppMonitor memoryMonitor;

  boolean liteOnEnabled;

  boolean statusBarPower;
  boolean lockService;
  boolean floatHidden = false;
  MobileDataController networkState;

  private Notification foregroundNotification;
  private NotificationManager notificationManager;
  boolean fullScreenOverlay;
  RootShell rootShell;

  SensorManager proximityManager;
  SensorManager accelerometerManager;

  /**
   * Non-null exactly while the always-on toggle holds the screen awake; isScreenWakeLockFree and
   * updateAlwaysOnIcon rely on that.
   */
  PowerManager.WakeLock screenWakeLock = null;
  /**
   * Created on the first flashlight toggle and set back to null once the light is turned off and
   * the camera released.
   */
  CameraLight cameraLight = null;

  static int savedStateInt = -1;
  static long savedStateLong = -1;

  /**
   * Battery values as displayed elsewhere in this class: voltage is divided by 1000 to show volts
   * and temperature by 10 to show degrees, so 4123 shows as 4.123V and 312 as 31.2C.
   */
  int batteryLevel;
  int batteryVoltage;
  int batteryTemperature;

  /**
   * -1 means no volume has been saved; cycleSoundMode stores the user's volumes here before
   * raising them to maximum and clears them again after restoring.
   */
  int savedRingVolume = -1;
  int savedMusicVolume = -1;
  int normalRingVolume = 2;
  int normalMusicVolume = 4;

  int sdkVersion;

  /**
   * Bucket from 0 to 5 computed in togglePanel and drawn by updateBrightnessIcon; 5 stands for
   * automatic brightness mode.
   */
  int brightnessLevel = 0;

  int proximityValue;
  long lastUpdateTime;
  long unusedLong2;

  LinearLayout horizontalPanel;
  HorizontalScrollView scrollView;
  LinearLayout recentLayout;
  LinearLayout favorLayout;
  LinearLayout rootLayout;

  ImageButton floatButton;
  ImageButton proToggleButton;
  ImageButton autoLockButton;
  ImageButton flashlightButton;
  ImageButton autoRotateButton;
  ImageButton wifiButton;
  ImageButton apnButton;
  ImageButton gpsButton;
  ImageButton audioButton;
  ImageButton airplaneButton;
  ImageButton btButton;
  ImageButton lightButton;
  ImageButton wifiTetherButton;
  ImageButton usbDiskButton;
  ImageButton usbTetherButton;
  ImageButton lockButton;
  ImageButton powerNotiButton;
  ImageButton liteOnButton;
  ImageButton alwaysOnButton;

  ImageButton rootButtonJ;
  ImageButton rootButtonK;
  ImageButton rootButtonL;
  ImageButton rootButtonM;
  ImageButton rootButtonN;

  Button romButton;
  Button batteryButton;
  Button cardButton;
  Button memoryButton;
  Button networkButton;

  ImageButton virusButton;

  int hintValue = 0;
  int position = 0;
  String verifyCode = "0";

  final Handler handler = new CoreServiceHandler(this);
  int tickCounter = 0;
  int sensorDelay = 2;

  /**
   * Overlay positions kept separately for landscape and portrait, persisted under "sl_x_l",
   * "sl_y_l", "sl_x_p" and "sl_y_p" by moveOverlay.
   */
  int landscapeX = 0;
  int landscapeY = 0;
  int portraitX = 0;
  int portraitY = 0;

  /**
   * Display modes cycled by the info button listeners; updateInfoButtons understands battery 0 to
   * 4, memory 0 to 2, ROM 0 to 1 and card 0 to 1, and any other value leaves the button text
   * unchanged.
   */
  int batteryInfoMode = 0;
  int memoryInfoMode = 0;
  int romInfoMode = 0;
  int cardInfoMode = 0;

  /**
   * Short wake lock reused by acquireTempWakeLock; it is created once and each use times out on
   * its own.
   */
  PowerManager.WakeLock wakeLock = null;

  /**
   * Current top-left position of the overlay in pixels; moveOverlay clamps it, createArrowBitmap
   * picks the arrow direction from it, and showDemo only shows the first demo while both are zero.
   */
  float touchX;
  float touchY;

  private SensorEventListener proximityListener = new FaceSensorListener(this);

  private SensorEventListener accelListener = new ShakeDetector(this);

  boolean overlayActive = false;
  private boolean demoShownA = false;
  private boolean demoShownB = false;
  /**
   * Null whenever the launcher overlay is off; moveOverlay and showDemo check for null before
   * using it.
   */
  private WindowManager.LayoutParams overlayParams = null;
  /**
   * True only when the overlay uses the free top-left placement branch in onCreate, and
   * moveOverlay does nothing while it is false.
   */
  boolean draggable = false;
  private float density = 0;
  /**
   * Button sizes in pixels, set in onCreate from density; at density 1.5 the full size is 54 and,
   * on SDK 10 or lower, the collapsed height is 37.
   */
  int currentButtonSize = 36;
  int fullButtonSize = 36;
  private int collapsedHeight = 25;
  /**
   * Caches the tablet check: -1 not yet checked, 1 tablet, 0 not a tablet.
   */
  private int tabletFlag = -1;
  int dragOffsetX = 0;
  int dragOffsetY = 0;
  int unusedIntR = 0;
  int unusedIntS = 0;
  boolean floatDragEnabled = false;

  View.OnTouchListener touchListener = new TouchDragListener(this);

  /**
   * Set by moveOverlay when the button is shrunk to the collapsed strip at the top;
   * createArrowBitmap then returns no image if the hide-in-status preference and full-screen
   * overlay are both on.
   */
  private boolean collapsedFlag = false;
  /**
   * Time of the last line written by logBatteryCurrent, used to write at most about one line per
   * second.
   */
  long lastEventTime = 0;
  Timer memoryTimer;
  /**
   * The default of 300 only holds until loadMemoryGap runs; with no stored preference the value
   * becomes 0, and startMemoryTimer then starts no timer.
   */
  int memoryGapMinutes = 300;

  boolean cleaningInProgress = false;
  boolean suppressAutoClean = false;
  boolean pendingStart = false;
  double lastCurrent = 0;

  boolean showBatteryInfo = true;

  /**
   * Each receiver object is created once per service instance and registered in onCreate, some of
   * them for several actions.
   */
  private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);

  int unusedCounterBb = 0;

  private BroadcastReceiver mainReceiver = new ActionBroadcastReceiver(this);

  private BroadcastReceiver bluetoothReceiver = new OverlayRefreshReceiver(this);

  private BroadcastReceiver recentReceiver = new WidgetVisibleReceiver(this);

  private BroadcastReceiver ringerReceiver = new WidgetRefreshReceiver(this);

  private BroadcastReceiver wifiReceiver = new MobileDataReceiver(this);

  private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

  private BroadcastReceiver tetherReceiver = new CoreRefreshReceiver(this);
  private BroadcastReceiver mediaReceiver = new CoreResetReceiver(this);

  boolean cancelledFlag = false;

  /**
   * Reflection handles for the foreground-service methods, looked up in updateNotification; the
   * argument arrays are reused for every call.
   */
  private Method setForegroundMethod = null;
  private Method startForegroundMethod = null;
  private Method stopForegroundMethod = null;
  private Object[] setForegroundArgs = new Object[1];
  private Object[] startForegroundArgs = new Object[2];
  private Object[] stopForegroundArgs = new Object[1];
  /**
   * Set when startForeground has been called and cleared by stopForegroundCompat, so
   * updateNotification starts foreground mode only once until it is stopped.
   */
  boolean foregroundStartedFlag = false;
  private static final Class[] setForegroundParams = {boolean.class};
  private static final Class[] startForegroundParams = {int.class, Notification.class};
  private static final Class[] stopForegroundParams = {boolean.class};

  /**
   * Creates the wake lock on first use only; each later call re-acquires it with a 3000 ms
   * timeout, so the system releases it after three seconds without an explicit release.
   */
  static void acquireTempWakeLock(CoreService service) {
    if (service.wakeLock == null) {
      service.wakeLock = ((PowerManager) service.getSystemService("power"))
          .newWakeLock(268435466, service.getClass().getSimpleName());
    }
    service.wakeLock.acquire(3000L);
  }

  static void setProximityMonitor(CoreService service, boolean enable) {
    service.registerProximity(enable);
  }

  /**
   * Enabling registers proximityListener with the default sensor of type 8; disabling only acts if
   * a manager was stored, and clearing the field marks the monitor as off.
   */
  private void registerProximity(boolean enable) {
    if (enable) {
      proximityManager = (SensorManager) getSystemService("sensor");
      proximityManager.registerListener(proximityListener, proximityManager.getDefaultSensor(8), 3);
      Log.i("TaskManager", "sensor monitor now");
    } else if (proximityManager != null) {
      proximityManager.unregisterListener(proximityListener);
      proximityManager = null;
      Log.i("TaskManager", "sensor monitor canceled");
    }
  }

  static void setShakeMonitor(CoreService service, boolean enable) {
    service.registerShake(enable);
  }

  /**
   * The non-null accelerometerManager doubles as the "shake monitor running" marker that
   * startCapture checks before starting a capture.
   */
  private void registerShake(boolean enable) {
    if (enable) {
      Log.i("TaskManager", "Sensor ON");
      accelerometerManager = (SensorManager) getSystemService("sensor");
      accelerometerManager.registerListener(accelListener, accelerometerManager.getDefaultSensor(1), 2);
    } else if (accelerometerManager != null) {
      accelerometerManager.unregisterListener(accelListener);
      accelerometerManager = null;
    }
  }

  /**
   * Does nothing unless root is enabled; the old shell is closed before a new RootShell replaces
   * it, so only one is held at a time.
   */
  static void restartRootShell(CoreService service) {
    if (service.rootEnabled) {
      if (service.rootShell != null) {
        service.rootShell.close();
      }
      service.rootShell = null;
      service.rootShell = new RootShell(service.context);
    }
  }

  static void captureWithHint(CoreService service) {
    service.showToast(service.getString(R.string.prepare_capture));
    service.startCapture(true);
  }

  static void captureFromPanel(CoreService service) {
    service.startCapture(false);
  }

  // A running shake monitor is cancelled instead of starting a new capture
  private void startCapture(boolean keepPanel) {
    if (!keepPanel) {
      togglePanel(false);
    }
    if (accelerometerManager != null) {
      registerShake(false);
      showToastRes(R.string.shaking_cancel);
    } else {
      int delay = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString("capture_delay", "0"))
          .intValue() * 1000;
      // With a delay, the floating button's look is flipped by toggleFloatVisibility before the
      // capture thread starts.
      if (delay != 0) {
        toggleFloatVisibility();
      }
      new GraphicsPermissionThread(this, delay).start();
    }
  }

  static void openReboot(CoreService service) {
    service.togglePanel(false);
    Intent intent = new Intent(service.context, Reboot.class);
    intent.setFlags(402653184);
    intent.putExtra("ex", "reboot");
    service.context.startActivity(intent);
  }

  /**
   * Re-read by updateLockMonitor, so a changed "lock_srv" value takes effect whenever the lock
   * monitor is updated.
   */
  final void loadBasicPrefs() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    killSysEnabled = prefs.getBoolean("kill_sys", false);
    giveHint = prefs.getBoolean("give_a_hint", true);
    rootMount = prefs.getBoolean("root_mount", false);
    autoStart = prefs.getBoolean("auto_start", false);
    lockService = prefs.getBoolean("lock_srv", false);
  }

  /**
   * Must run before onCreate reaches launchWay.equals, because launchWay stays null until this
   * method assigns it.
   */
  final void loadLauncherPrefs() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    superLauncher = prefs.getBoolean("super_launcher", false);
    hintValue = prefs.getInt("hint_value", 0);
    statusBarPower = prefs.getBoolean("status_bar_power", false);
    position = prefs.getInt("position", 0);
    verifyCode = prefs.getString("verify", "0");
    statusBarQuick = prefs.getBoolean("status_bar_quick", true);
    launchWay = prefs.getString("sl_way", "0");
    rootEnabled = prefs.getBoolean("enable_root5", false);
    fullScreenOverlay = prefs.getBoolean("full_screen_overlay", false);
    landscapeX = prefs.getInt("sl_x_l", 0);
    landscapeY = prefs.getInt("sl_y_l", 0);
    portraitX = prefs.getInt("sl_x_p", 0);
    portraitY = prefs.getInt("sl_y_p", 0);
  }

  /**
   * The condition is true only when the requested state differs from the current one; for example
   * enable true with airplane mode off writes 1 and broadcasts, while enable true with it already
   * on does nothing.
   */
  static void setAirplaneMode(Context context, boolean enable) {
    boolean airplaneOn = isAirplaneOn(context);
    if ((!enable || !airplaneOn) && (enable || airplaneOn)) {
      int state;
      if (enable) {
        state = 1;
      } else {
        state = 0;
      }
      // Any failure to write the setting or send the broadcast is printed and swallowed, so
      // callers get no signal that the change failed.
      try {
        Settings.System.putInt(context.getContentResolver(), "airplane_mode_on", state);
        Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
        intent.putExtra("state", state);
        intent.putExtra("state", enable);
        context.sendBroadcast(intent);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  static boolean checkAirplaneMode(Context context) {
    return isAirplaneOn(context);
  }

  /**
   * A missing setting reads as 0 and counts as off.
   */
  private static boolean isAirplaneOn(Context context) {
    return Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) != 0;
  }

  private static boolean isAutoRotateOn(Context context) {
    return Settings.System.getInt(context.getContentResolver(), "accelerometer_rotation", 0) != 0;
  }

  /**
   * Flips the system auto-rotate setting between 0 and 1 based on its current value.
   */
  static void toggleAutoRotate(Context context) {
    if (isAutoRotateOn(context)) {
      Settings.System.putInt(context.getContentResolver(), "accelerometer_rotation", 0);
    } else {
      Settings.System.putInt(context.getContentResolver(), "accelerometer_rotation", 1);
    }
  }

  final boolean isScreenWakeLockFree() {
    return screenWakeLock == null;
  }

  /**
   * The wake lock is acquired without a timeout, so the screen stays on until this toggle runs
   * again or onDestroy releases it.
   */
  static void toggleAlwaysOn(CoreService service) {
    if (service.isScreenWakeLockFree()) {
      service.screenWakeLock = service.powerManager.newWakeLock(10, "TaskManager");
      service.screenWakeLock.acquire();
    } else {
      service.screenWakeLock.release();
      service.screenWakeLock = null;
    }
  }

  private static boolean isAutoLockOn(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("autolockState", true);
  }

  /**
   * The keyguard lock is created once and reused; the stored "autolockState" preference, default
   * true, decides which branch runs and is then flipped.
   */
  static void toggleAutoLock(CoreService service, Context context) {
    if (service.keyguardLock == null) {
      service.keyguardLock = service.keyguardManager.newKeyguardLock("taskmanager");
    }
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    if (isAutoLockOn(context)) {
      service.keyguardLock.disableKeyguard();
      editor.putBoolean("autolockState", false);
      editor.commit();
    } else {
      // When turning auto-lock back on, the keyguard is disabled and then re-enabled before the
      // state is stored as true.
      service.keyguardLock.disableKeyguard();
      service.keyguardLock.reenableKeyguard();
      editor.putBoolean("autolockState", true);
      editor.commit();
    }
  }

  /**
   * Turning the light off also releases the camera and drops the CameraLight, so the next toggle
   * builds a fresh one; the icon is refreshed after either branch.
   */
  static void toggleFlashlight(CoreService service) {
    if (service.cameraLight == null) {
      service.cameraLight = new CameraLight(service);
    }
    if (service.cameraLight.IsFlashOn()) {
      service.cameraLight.TurnOffTheLight();
      service.cameraLight.ReleaseCamera();
      service.cameraLight = null;
    } else {
      service.cameraLight.TurnOnTheLight();
    }
    service.updateFlashlightIcon();
  }

  /**
   * The setting holds the allowed location providers as text; a null value counts as off and any
   * text containing "gps" counts as on.
   */
  private static boolean isGpsOn(Context context) {
    String providers = Settings.System.getString(context.getContentResolver(), "location_providers_allowed");
    return providers == null ? false : providers.contains("gps");
  }

  /**
   * Only a state of 1 from BluetoothToggle counts as on.
   */
  final boolean isBluetoothOn() {
    return new BluetoothToggle().getBTState(context) == 1;
  }

  /**
   * If the phone settings activity cannot be started, the exception is ignored and nothing opens.
   */
  static void openPhoneSettings(CoreService service) {
    try {
      Intent intent = new Intent("android.intent.action.MAIN");
      intent.setFlags(335544320);
      intent.setClassName("com.android.phone", "com.android.phone.Settings");
      service.context.startActivity(intent);
    } catch (Exception e) {}
  }

  /**
   * Does nothing below SDK 5; errors from switching are printed and swallowed.
   */
  static void toggleBluetooth(CoreService service) {
    if (service.sdkVersion >= 5) {
      BluetoothToggle toggle = new BluetoothToggle();
      try {
        if (service.isBluetoothOn()) {
          toggle.off();
        } else {
          toggle.on();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  // Cycles: max volume -> vibrate -> silent -> normal -> max volume
  static void cycleSoundMode(CoreService service, Context context) {
    // Streams 2 and 3 are the ring and music streams; the "normal" pair is reset to ring 2 and
    // music 4 on every call, and updateAudioIcon uses the same pair to classify the state.
    AudioManager audioManager = (AudioManager) context.getSystemService("audio");
    int ringVolume = audioManager.getStreamVolume(2);
    int musicVolume = audioManager.getStreamVolume(3);
    int maxRingVolume = audioManager.getStreamMaxVolume(2);
    int maxMusicVolume = audioManager.getStreamMaxVolume(3);
    service.normalRingVolume = 2;
    service.normalMusicVolume = 4;
    // In ringer mode 2 the volumes decide the step: both at maximum moves to vibrate, exactly 2
    // and 4 restores saved volumes, and anything else is saved before both are raised to maximum.
    if (audioManager.getRingerMode() == 2) {
      if (ringVolume == maxRingVolume && musicVolume == maxMusicVolume) {
        // Leaving maximum restores the saved ring volume and sets music to 1 before switching to
        // vibrate; with nothing saved the ring volume stays at maximum.
        if (service.savedRingVolume != -1) {
          audioManager.setStreamVolume(2, service.savedRingVolume, 8);
          audioManager.setStreamVolume(3, 1, 8);
        }
        audioManager.setRingerMode(1);
        audioManager.setStreamMute(3, false);
      } else if (ringVolume == service.normalRingVolume && musicVolume == service.normalMusicVolume) {
        audioManager.setRingerMode(2);
        audioManager.setStreamMute(3, false);
        // Without saved volumes the restore targets normal plus one, ring 3 and music 5; if the
        // saved pair equals the normal pair both are raised by one, so the result never looks like
        // the normal state again.
        if (service.savedRingVolume == -1) {
          service.savedRingVolume = service.normalRingVolume + 1;
        }
        if (service.savedMusicVolume == -1) {
          service.savedMusicVolume = service.normalMusicVolume + 1;
        }
        if (service.normalRingVolume == service.savedRingVolume && service.normalMusicVolume == service.savedMusicVolume) {
          service.savedRingVolume++;
          service.savedMusicVolume++;
        }
        audioManager.setStreamVolume(2, service.savedRingVolume, 8);
        audioManager.setStreamVolume(3, service.savedMusicVolume, 8);
        service.savedRingVolume = -1;
        service.savedMusicVolume = -1;
      } else {
        // Example: ring 5 of 7 and music 9 of 15 are saved as 5 and 9, then both streams go to 7
        // and 15; the next press reaches the vibrate branch and restores ring 5.
        service.savedRingVolume = ringVolume;
        service.savedMusicVolume = musicVolume;
        audioManager.setStreamMute(3, false);
        audioManager.setStreamVolume(2, maxRingVolume, 8);
        audioManager.setStreamVolume(3, maxMusicVolume, 8);
      }
    } else if (audioManager.getRingerMode() == 1) {
      // Vibrate goes to silent with music muted and set to 0; silent goes back to normal with the
      // fixed volumes 2 and 4.
      audioManager.setRingerMode(0);
      audioManager.setStreamMute(3, true);
      audioManager.setStreamVolume(3, 0, 8);
    } else if (audioManager.getRingerMode() == 0) {
      audioManager.setRingerMode(2);
      audioManager.setStreamMute(3, false);
      audioManager.setStreamVolume(2, service.normalRingVolume, 8);
      audioManager.setStreamVolume(3, service.normalMusicVolume, 8);
    }
  }

  /**
   * Sends a broadcast to the settings widget provider with data "custom:3" and then flips the icon
   * relative to gpsOn, which is only refreshed when togglePanel opens the panel.
   */
  static void toggleGps(CoreService service, Context context) {
    try {
      Intent intent = new Intent();
      intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
      intent.addCategory("android.intent.category.ALTERNATIVE");
      intent.setData(Uri.parse("custom:3"));
      PendingIntent.getBroadcast(context, 0, intent, 0).send();
      if (service.gpsOn) {
        service.gpsButton.setImageResource(R.drawable.gps0);
      } else {
        service.gpsButton.setImageResource(R.drawable.gps1);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  static void runQuickAction(CoreService service) {
    new SmartDialScript10Thread(service).start();
  }

  static void runQuickSetting(CoreService service) {
    new SmartDialScript11Thread(service).start();
  }

  static void runQuickToggle(CoreService service) {
    new SmartDialScript12Thread(service).start();
  }

  final void updateAlwaysOnIcon() {
    if (isScreenWakeLockFree()) {
      alwaysOnButton.setImageResource(R.drawable.always_on1);
    } else {
      alwaysOnButton.setImageResource(R.drawable.always_on0);
    }
  }

  final void updateFlashlightIcon() {
    if (cameraLight == null ? false : cameraLight.IsFlashOn()) {
      flashlightButton.setImageResource(R.drawable.flashlight1);
    } else {
      flashlightButton.setImageResource(R.drawable.flashlight0);
    }
  }

  final void updateAirplaneIcon() {
    if (isAirplaneOn(context)) {
      airplaneButton.setImageResource(R.drawable.air1);
    } else {
      airplaneButton.setImageResource(R.drawable.air0);
    }
  }

  /**
   * Creates the data controller lazily; status 2 shows the on icon, 1 the alternate on icon, and
   * any other value the off icon.
   */
  final void updateApnIcon() {
    if (networkState == null) {
      networkState = new MobileDataController(context);
    }
    if (networkState != null) {
      if (networkState.getMobileDataStatus() == 2) {
        apnButton.setImageResource(R.drawable.apn1);
      } else if (networkState.getMobileDataStatus() == 1) {
        apnButton.setImageResource(R.drawable.apn1s);
      } else {
        apnButton.setImageResource(R.drawable.apn0);
      }
    }
  }

  /**
   * Re-reads "use_liteon" on every call and caches the result in liteOnEnabled.
   */
  final boolean isLiteOnEnabled() {
    liteOnEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("use_liteon", false);
    return liteOnEnabled;
  }

  /**
   * Below SDK 5 the Bluetooth button is hidden (visibility 8, GONE) instead of showing a state.
   */
  final void updateBluetoothIcon() {
    if (sdkVersion >= 5) {
      Context ctx = this.context;
      if (isBluetoothOn()) {
        btButton.setImageResource(R.drawable.bt1);
      } else {
        btButton.setImageResource(R.drawable.bt0);
      }
    } else {
      btButton.setVisibility(8);
    }
  }

  /**
   * Locking takes effect at once by storing "lock_srv" and restarting the monitor, while unlocking
   * closes the panel and goes through the Login activity with a marker extra.
   */
  static void toggleServiceLock(CoreService service, Context context) {
    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("lock_srv", false)) {
      service.togglePanel(false);
      Intent intent = new Intent(context, Login.class);
      intent.setFlags(268435456);
      intent.putExtra("pkg", "JUST_UNLOCK#188546");
      context.startActivity(intent);
    } else {
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
      editor.putBoolean("lock_srv", true);
      editor.commit();
      service.updateLockMonitor();
    }
  }

  final void updateAutoRotateIcon() {
    if (isAutoRotateOn(context)) {
      autoRotateButton.setImageResource(R.drawable.autorotation_on);
    } else {
      autoRotateButton.setImageResource(R.drawable.autorotation_off);
    }
  }

  final void updateAutoLockIcon() {
    if (isAutoLockOn(context)) {
      autoLockButton.setImageResource(R.drawable.autolock_on);
    } else {
      autoLockButton.setImageResource(R.drawable.autolock_off);
    }
  }

  final void updateLockIcon(Context context) {
    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("lock_srv", false)) {
      lockButton.setImageResource(R.drawable.lock_g);
    } else {
      lockButton.setImageResource(R.drawable.unlock_g);
    }
  }

  /**
   * Mirrors cycleSoundMode's states: ringer 0 and 1 get their own icons, and in ringer 2 both
   * streams at maximum, the 2 and 4 pair, and any other volumes get three different icons.
   */
  final void updateAudioIcon(Context context) {
    AudioManager audioManager = (AudioManager) context.getSystemService("audio");
    switch (audioManager.getRingerMode()) {
      case 0:
        audioButton.setImageResource(R.drawable.audio1);
        break;
      case 1:
        audioButton.setImageResource(R.drawable.audio0);
        break;
      case 2:
        {
          int ringVolume = audioManager.getStreamVolume(2);
          int musicVolume = audioManager.getStreamVolume(3);
          int maxRingVolume = audioManager.getStreamMaxVolume(2);
          int maxMusicVolume = audioManager.getStreamMaxVolume(3);
          normalRingVolume = 2;
          normalMusicVolume = 4;
          if (ringVolume == maxRingVolume && musicVolume == maxMusicVolume) {
            audioButton.setImageResource(R.drawable.audio4);
            break;
          }
          if (ringVolume == normalRingVolume && musicVolume == normalMusicVolume) {
            audioButton.setImageResource(R.drawable.audio2);
            break;
          }
          audioButton.setImageResource(R.drawable.audio3);
          break;
        }
      default:
        break;
    }
  }

  final void updateWifiIcon() {
    // WifiManager states 0, 1 and 4 (disabling, disabled, unknown) share the off icon, 2
    // (enabling) the transition icon and 3 (enabled) the on icon.
    switch (wifiManager.getWifiState()) {
      case 0:
      case 1:
      case 4:
        wifiButton.setImageResource(R.drawable.wifi0);
        break;
      case 2:
        wifiButton.setImageResource(R.drawable.wifi1);
        break;
      case 3:
        wifiButton.setImageResource(R.drawable.wifi2);
        break;
      default:
        break;
    }
  }

  final void updateBrightnessIcon() {
    switch (brightnessLevel) {
      case 0:
        lightButton.setImageResource(R.drawable.off);
        break;
      case 1:
        lightButton.setImageResource(R.drawable.light25);
        break;
      case 2:
        lightButton.setImageResource(R.drawable.light50);
        break;
      case 3:
        lightButton.setImageResource(R.drawable.light75);
        break;
      case 4:
        lightButton.setImageResource(R.drawable.light100);
        break;
      case 5:
        lightButton.setImageResource(R.drawable.light2);
        break;
      default:
        break;
    }
  }

  /**
   * A package without a launch intent shows the failure message; otherwise one flag bit is added
   * to the intent's existing flags before it starts, and the panel closes whether or not the
   * launch worked.
   */
  static void launchApp(CoreService service, String packageName) {
    try {
      Intent launchIntent = service.packageManager.getLaunchIntentForPackage(packageName);
      if (launchIntent == null) {
        ServiceController.showLaunchFailed(service.context);
      } else {
        launchIntent.setFlags(launchIntent.getFlags() | 0x4000000);
        service.startActivity(launchIntent);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    service.togglePanel(false);
  }

  static void longClickFeedback(CoreService service) {
    new VibrateThread(service).start();
  }

  /**
   * The row is cleared first, so with "hide_recent" set it stays empty; up to nine tasks and then
   * up to nine services are read, duplicates and packages without a launch intent are skipped, and
   * first-seen order is kept.
   */
  final void loadRecentApps() {
    recentLayout.removeAllViews();
    if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("hide_recent", false)) {
      List<String> packages = new ArrayList<>();
      for (ActivityManager.RunningTaskInfo info : activityManager.getRunningTasks(9)) {
        String packageName = info.topActivity.getPackageName();
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (!packages.contains(packageName) && launchIntent != null) {
          packages.add(packageName);
        }
      }
      for (ActivityManager.RunningServiceInfo info : activityManager.getRunningServices(9)) {
        String packageName = info.service.getPackageName();
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (!packages.contains(packageName) && launchIntent != null) {
          packages.add(packageName);
        }
      }
      for (String packageName : packages) {
        // The service's own package is left out, and a package that fails to load is skipped
        // silently.
        if (!packageName.equals(context.getPackageName())) {
          try {
            ApplicationInfo applicationInfo = packageManager.getPackageInfo(packageName, 0).applicationInfo;
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(1);
            layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            Drawable icon = packageManager.getApplicationIcon(applicationInfo);
            ImageButton button = new ImageButton(context);
            button.setTag(packageName);
            button.setImageDrawable(icon);
            button.setBackgroundResource(R.drawable.btn_dial2);
            button.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The 40 dp size is converted to pixels for the display, for example 80 px at density
            // 2; the package name goes into the button tag for the click and long-click listeners.
            int size = (int) TypedValue.applyDimension(1, 40.0F, getResources().getDisplayMetrics());
            button.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            button.setOnClickListener(new TagClickListener(this));
            button.setOnLongClickListener(new FavoriteAddListener(this));
            layout.addView(button);
            recentLayout.addView(layout);
          } catch (Exception e) {}
        }
      }
    }
  }

  /**
   * When the favorites list is null or empty the row is not cleared and keeps the views it already
   * had.
   */
  final void loadFavorites() {
    List favorites = AppUtils.getFavorItems(context);
    if (favorites != null && favorites.size() != 0) {
      favorLayout.removeAllViews();
      // Walks the list from its last entry to its first, so the most recently stored favorite
      // appears leftmost; packages that no longer exist are skipped.
      for (int index = favorites.size() - 1; index >= 0; index--) {
        String packageName = (String) favorites.get(index);
        try {
          ApplicationInfo applicationInfo = packageManager.getPackageInfo(packageName, 0).applicationInfo;
          LinearLayout layout = new LinearLayout(context);
          layout.setOrientation(1);
          layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
          Drawable icon = packageManager.getApplicationIcon(applicationInfo);
          ImageButton button = new ImageButton(context);
          button.setTag(packageName);
          button.setImageDrawable(icon);
          button.setBackgroundResource(R.drawable.btn_dial2);
          button.setScaleType(ImageView.ScaleType.FIT_CENTER);
          int size = (int) TypedValue.applyDimension(1, 40.0F, getResources().getDisplayMetrics());
          button.setLayoutParams(new LinearLayout.LayoutParams(size, size));
          button.setOnClickListener(new TagClickListener2(this));
          button.setOnLongClickListener(new FavoriteRemoveListener(this));
          TextView label = new TextView(context);
          label.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
          label.setGravity(17);
          label.setText(packageManager.getApplicationLabel(applicationInfo).toString());
          label.setTextColor(-1);
          label.setTextSize(1, 12.0F);
          label.setPadding(0, 0, 0, 8);
          layout.addView(button);
          layout.addView(label);
          favorLayout.addView(layout);
        } catch (PackageManager.NameNotFoundException e) {}
      }
    }
  }

  static void showShakeHint(CoreService service) {
    service.showToastRes(R.string.capture_shaking);
  }

  private void showToastRes(int resId) {
    showToast(getString(resId));
  }

  /**
   * Uses a custom centered layout with the short duration; any failure, such as inflating the
   * layout, is swallowed and no toast appears.
   */
  private void showToast(String text) {
    try {
      Toast toast = Toast.makeText(context, text, 0);
      toast.setGravity(17, 0, 0);
      View view = LayoutInflater.from(context).inflate(R.layout.show_toast, null);
      ((TextView) view.findViewById(R.id.EditText01)).setText(text);
      toast.setView(view);
      toast.show();
    } catch (Exception e) {}
  }

  static void autoClear(CoreService service) {
    service.togglePanel(false);
    service.showToastRes(R.string.auto_clear);
    new MemoryCleanThread(service, service.context).start();
  }

  // Arrow image for the floating button, rotated to point away from the nearest screen edge
  private Bitmap createArrowBitmap() {
    try {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      int arrowColor = prefs.getInt("color_for_arrow", Color.rgb(125, 225, 255));
      boolean hideInStatus = prefs.getBoolean("hide_arrow_in_status", false);
      if (collapsedFlag && hideInStatus && fullScreenOverlay) {
        return null;
      }
      // With a 480x800 display the limits are x 240, y 240 and 560: touchY 600 gives 0 degrees,
      // touchY 100 gives 180, and in the middle band touchX 300 gives 270 while touchX 100 gives
      // 90.
      int halfWidth = (int) (0.5 * windowManager.getDefaultDisplay().getWidth());
      int topLimit = (int) (0.3 * windowManager.getDefaultDisplay().getHeight());
      int bottomLimit = (int) (0.7 * windowManager.getDefaultDisplay().getHeight());
      int rotation = touchY > bottomLimit ? 0 : touchY < topLimit ? 180 : touchX >= halfWidth ? 270 : touchX < halfWidth ? 90 : 0;
      Bitmap bitmap = ((BitmapDrawable) context.getResources()
          .getDrawable(R.drawable.overlay)).getBitmap();
      // The arrow color gets alpha 230 and is applied as a filter on the float button itself, so
      // calling this method also recolors the button.
      int argb = Color.argb(230, Color.red(arrowColor), Color.green(arrowColor), Color.blue(arrowColor));
      PorterDuffColorFilter filter = new PorterDuffColorFilter(argb, PorterDuff.Mode.SRC_ATOP);
      floatButton.setColorFilter(filter);
      Matrix matrix = new Matrix();
      matrix.postRotate(rotation);
      // Returns a rotated copy of the overlay image; null, from the collapsed case or any
      // exception, leaves the button showing no image.
      if (bitmap != null) {
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
      }
    } catch (Exception e) {}
    return null;
  }

  /**
   * Hiding only swaps in a transparent image and background; the button keeps its visibility and
   * touch listener, so it still takes touches while hidden.
   */
  final void toggleFloatVisibility() {
    if (floatHidden) {
      floatHidden = false;
      floatButton.setImageBitmap(createArrowBitmap());
      floatButton.setBackgroundResource(R.drawable.btn_dial3);
    } else {
      floatHidden = true;
      ColorDrawable drawable = new ColorDrawable(0);
      floatButton.setImageDrawable(drawable);
      floatButton.setBackgroundColor(0);
    }
  }

  static void showSecondDemo(CoreService service) {
    service.showDemo(1);
  }

  // Each demo mode is shown at most once per service run, and only until the user dismissed it for good
  private void showDemo(int mode) {
    // The first demo is skipped once the overlay has a stored position, that is when touchX or
    // touchY is non-zero.
    if (mode == 0) {
      if (demoShownA || touchX != 0.0F || touchY != 0.0F) {
        return;
      }
      demoShownA = true;
    } else {
      if (demoShownB) {
        return;
      }
      demoShownB = true;
    }
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    int demoValue0 = prefs.getInt("sl_demo_value0", 0);
    int demoValue1 = prefs.getInt("sl_demo_value1", 0);
    // A stored demo value of 1 for the given mode suppresses its demo; otherwise the overlay
    // position, when known, is passed so the demo can point at it.
    if ((mode != 0 || demoValue0 != 1) && (mode != 1 || demoValue1 != 1)) {
      Intent intent = new Intent(context, DEMO.class);
      intent.setFlags(335609856);
      if (overlayParams != null) {
        intent.putExtra("x", overlayParams.x);
        intent.putExtra("y", overlayParams.y);
      }
      intent.putExtra("mode", mode);
      context.startActivity(intent);
    }
  }

  /**
   * The arrow shows only when the launcher is on, the quick status bar mode is off, launchWay is
   * "1" and the panel is not visible (visibility 0); showing it may also trigger the first demo.
   */
  final void updateFloatButton() {
    if (!superLauncher) {
      floatButton.setVisibility(8);
    } else if (!statusBarQuick && launchWay.equals("1") && horizontalPanel.getVisibility() != 0) {
      floatButton.setVisibility(0);
      if (!floatHidden) {
        floatButton.setImageBitmap(createArrowBitmap());
        floatButton.setBackgroundResource(R.drawable.btn_dial3);
        showDemo(0);
      } else {
        ColorDrawable drawable = new ColorDrawable(0);
        floatButton.setImageDrawable(drawable);
        floatButton.setBackgroundColor(0);
      }
    } else {
      floatButton.setVisibility(8);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
    if (context.getResources().getConfiguration().orientation == 2) {
      touchX = landscapeX;
      touchY = landscapeY;
    } else {
      touchX = portraitX;
      touchY = portraitY;
    }
    floatHidden = false;
    try {
      moveOverlay(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Does nothing below SDK 8; a tether state of 1 shows each on icon.
   */
  final void updateTetherIcons() {
    if (sdkVersion >= 8) {
      if (new UsbTetherManager(context).getTetherState() == 1) {
        usbTetherButton.setImageResource(R.drawable.usbap1);
      } else {
        usbTetherButton.setImageResource(R.drawable.usbap0);
      }
      if (new WifiTetherManager(context).getWifiTetherState() == 1) {
        wifiTetherButton.setImageResource(R.drawable.wifiap1);
      } else {
        wifiTetherButton.setImageResource(R.drawable.wifiap0);
      }
    }
  }

  final void updateVirusIcon() {
    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_apk_auto_scan", false)) {
      virusButton.setImageResource(R.drawable.virus_on);
    } else {
      virusButton.setImageResource(R.drawable.virus_off);
    }
  }

  final void updatePowerNotiIcon() {
    if (statusBarPower) {
      powerNotiButton.setImageResource(R.drawable.power_noti2);
    } else {
      powerNotiButton.setImageResource(R.drawable.power_noti1);
    }
  }

  /**
   * Only updated for verified users; USB storage counts as active if either variant of the check
   * reports it.
   */
  final void updateUsbDiskIcon() {
    if (isVerified()) {
      new UsbMassStorageManager(context);
      if (!UsbMassStorageManager.isUsbMassStorageActive(false) && !UsbMassStorageManager.isUsbMassStorageActive(true)) {
        usbDiskButton.setImageResource(R.drawable.usbhd1);
      } else {
        usbDiskButton.setImageResource(R.drawable.usbhd2);
      }
    }
  }

  /**
   * Hides the panel and sets the arrow visibility, then updateFloatButton makes the final choice
   * of what the arrow shows.
   */
  static void collapsePanel(CoreService service) {
    service.horizontalPanel.setVisibility(8);
    if (!service.statusBarQuick && service.launchWay.equals("1")) {
      service.floatButton.setVisibility(0);
    } else {
      service.floatButton.setVisibility(8);
    }
    service.updateFloatButton();
  }

  static void closePanel(CoreService service) {
    service.togglePanel(false);
  }

  static void openPanel(CoreService service) {
    service.togglePanel(true);
  }

  private void togglePanel(boolean forceShow) {
    // Brightness is bucketed before any panel change: automatic mode gives 5, and otherwise 59
    // gives 0, 120 gives 2 and 220 gives 4.
    int brightness = Settings.System.getInt(getContentResolver(), "screen_brightness", 0);
    if (Settings.System.getInt(getContentResolver(), "screen_brightness_mode", 0) == 1) {
      brightnessLevel = 5;
    } else if (brightness < 60) {
      brightnessLevel = 0;
    } else if (brightness >= 60 && brightness < 114) {
      brightnessLevel = 1;
    } else if (brightness >= 114 && brightness < 170) {
      brightnessLevel = 2;
    } else if (brightness >= 160 && brightness < 216) {
      brightnessLevel = 3;
    } else if (brightness >= 216) {
      brightnessLevel = 4;
    }
    if (!superLauncher) {
      horizontalPanel.setVisibility(8);
      floatButton.setVisibility(8);
    } else if (horizontalPanel.getVisibility() != 8 && !forceShow) {
      horizontalPanel.setVisibility(8);
      if (!statusBarQuick && launchWay.equals("1")) {
        floatButton.setVisibility(0);
      } else {
        floatButton.setVisibility(8);
      }
      updateFloatButton();
    } else {
      // Opening refreshes every icon from live system state and then rebuilds the favorites and
      // recent rows, so this is the costliest path in the class.
      floatButton.setVisibility(8);
      horizontalPanel.setVisibility(0);
      updateVirusIcon();
      updatePowerNotiIcon();
      if (isLiteOnEnabled()) {
        liteOnButton.setImageResource(R.drawable.liteon2);
      } else {
        liteOnButton.setImageResource(R.drawable.liteon1);
      }
      gpsOn = isGpsOn(context);
      if (isGpsOn(context)) {
        gpsButton.setImageResource(R.drawable.gps1);
      } else {
        gpsButton.setImageResource(R.drawable.gps0);
      }
      updateAirplaneIcon();
      updateApnIcon();
      updateWifiIcon();
      updateBrightnessIcon();
      updateBluetoothIcon();
      updateUsbDiskIcon();
      updateTetherIcons();
      updateAutoRotateIcon();
      updateInfoButtons();
      updateAutoLockIcon();
      updateAlwaysOnIcon();
      updateFlashlightIcon();
      updateLockIcon(context);
      updateAudioIcon(context);
      loadFavorites();
      loadRecentApps();
    }
  }

  static void openBrightness(CoreService service, int value) {
    try {
      Intent intent = new Intent(service.context, BrightnessActivity.class);
      intent.setFlags(402653184);
      intent.putExtra("v", value);
      service.context.startActivity(intent);
    } catch (Exception e) {}
  }

  final void updateInfoButtons() {
    // The info strings come from AppUtils; this method reads indexes 1, 3, 4, 5 and 6, and
    // updateNotification also reads index 7.
    String[] info = AppUtils.getSystemInfoStrings(context);
    if (!rootEnabled) {
      rootButtonK.setVisibility(8);
      rootButtonJ.setVisibility(8);
      rootButtonL.setVisibility(8);
      rootButtonM.setVisibility(8);
      rootButtonN.setVisibility(8);
    } else {
      rootButtonK.setVisibility(0);
      rootButtonJ.setVisibility(0);
      rootButtonL.setVisibility(0);
      rootButtonM.setVisibility(0);
      rootButtonN.setVisibility(0);
    }
    if (!isVerified()) {
      proToggleButton.setVisibility(8);
      autoLockButton.setVisibility(8);
      autoRotateButton.setVisibility(8);
      alwaysOnButton.setVisibility(8);
      flashlightButton.setVisibility(8);
      usbDiskButton.setVisibility(8);
      usbTetherButton.setVisibility(8);
      powerNotiButton.setVisibility(8);
    } else {
      proToggleButton.setVisibility(0);
      autoLockButton.setVisibility(0);
      autoRotateButton.setVisibility(0);
      alwaysOnButton.setVisibility(0);
      flashlightButton.setVisibility(0);
      usbDiskButton.setVisibility(0);
      usbTetherButton.setVisibility(0);
    }
    batteryButton.setTextColor(Color.rgb(240, 240, 240));
    // Charging always shows the charge background; otherwise the level picks one of five
    // backgrounds in steps of 20, so 45 percent gives battery2.
    if (charging) {
      batteryButton.setBackgroundResource(R.drawable.power_charge);
    } else if (batteryLevel < 20) {
      batteryButton.setBackgroundResource(R.drawable.battery0);
    } else if (batteryLevel >= 20 && batteryLevel < 40) {
      batteryButton.setBackgroundResource(R.drawable.battery1);
    } else if (batteryLevel >= 40 && batteryLevel < 60) {
      batteryButton.setBackgroundResource(R.drawable.battery2);
    } else if (batteryLevel >= 60 && batteryLevel < 80) {
      batteryButton.setBackgroundResource(R.drawable.battery3);
    } else if (batteryLevel >= 80 && batteryLevel <= 100) {
      batteryButton.setBackgroundResource(R.drawable.battery4);
    }
    switch (batteryInfoMode) {
      case 0:
        batteryButton.setText(new StringBuilder(String.valueOf(batteryLevel)).append("%").toString());
        break;
      case 1:
        batteryButton.setText(new StringBuilder(String.valueOf(batteryVoltage / 1000.0)).append("V").toString());
        break;
      case 2:
        batteryButton.setText(new StringBuilder(String.valueOf(batteryTemperature / 10.0)).append("C ").toString());
        break;
      case 3:
        {
          // A null current reading is shown as 0; zero and positive readings get the warm text
          // color, negative ones white, and the absolute value is shown in mA.
          Long current = CurrentReader.read();
          long currentValue;
          if (current != null) {
            currentValue = current;
          } else {
            currentValue = 0L;
          }
          if (currentValue >= 0L) {
            batteryButton.setTextColor(Color.rgb(245, 210, 129));
          } else {
            batteryButton.setTextColor(-1);
          }
          batteryButton.setText(new StringBuilder(String.valueOf(Math.abs(currentValue))).append("mA").toString());
          break;
        }
      case 4:
        {
          // Example: 5430000 ms is 5430 s, which gives 1 hour and 30 minutes substituted for "%a"
          // and "%b" in the string resource.
          long seconds = batteryEtaMillis / 1000L;
          if (seconds > 0L) {
            int hours = (int) (seconds / 3600L);
            int minutes = (int) (seconds % 3600L) / 60;
            String etaText = context.getString(R.string.battery_eta)
                .replace("%a", String.valueOf(hours)).replace("%b", String.valueOf(minutes));
            batteryButton.setText(etaText);
            break;
          }
          batteryButton.setText(context.getString(R.string.battery_etaing));
          break;
        }
      default:
        break;
    }
    // Called on every refresh, but logBatteryCurrent writes at most about once per second.
    logBatteryCurrent();
    // Both sizes are reset to 10 sp first so that the smaller 8 sp two-line modes do not carry
    // over to the single-line modes.
    memoryButton.setTextSize(1, 10.0F);
    romButton.setTextSize(1, 10.0F);
    switch (memoryInfoMode) {
      case 0:
        memoryButton.setText(info[3]);
        break;
      case 1:
        memoryButton.setText(info[4]);
        break;
      case 2:
        memoryButton.setTextSize(1, 8.0F);
        memoryButton.setText("T:" + info[1] + "\nF:" + info[3]);
        break;
      default:
        break;
    }
    switch (romInfoMode) {
      case 0:
        romButton.setText(info[5]);
        break;
      case 1:
        romButton.setTextSize(1, 8.0F);
        romButton.setText("T:" + info[6] + "\nF:" + info[5]);
        break;
      default:
        break;
    }
    switch (cardInfoMode) {
      case 0:
        cardButton.setText(new StringBuilder(String.valueOf(AppUtils.getSdUsagePercent())).append("\n").append(AppUtils.getSdFreeSpace()).toString());
        break;
      case 1:
        cardButton.setText(new StringBuilder(String.valueOf(AppUtils.getStorageUsagePercent(true))).append("\n").append(AppUtils.formatSdFreeSpace(true)).toString());
        break;
      default:
        break;
    }
  }

  static void setWifiEnabled(CoreService service, boolean enable) {
    service.wifiManager.setWifiEnabled(enable);
  }

  static void openLocationSettings(CoreService service) {
    try {
      service.togglePanel(false);
      Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
      intent.setFlags(335544320);
      service.startActivity(intent);
    } catch (Exception e) {}
  }

  /**
   * If the phone settings screen cannot be started, the system APN settings action is tried
   * instead, and a second failure is ignored.
   */
  static void openApnSettings(CoreService service) {
    try {
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setClassName("com.android.phone", "com.android.phone.Settings");
      intent.setFlags(335544320);
      service.startActivity(intent);
    } catch (Exception e) {
      try {
        Intent intent = new Intent("android.settings.APN_SETTINGS");
        intent.setFlags(335544320);
        service.startActivity(intent);
      } catch (Exception e1) {}
    }
  }

  static void updateOverlayPosition(CoreService service, boolean save) {
    service.moveOverlay(save);
  }

  // Clamps the floating view to the screen, moves it and optionally stores the position
  private void moveOverlay(boolean save) {
    if (overlayParams != null) {
      boolean superLauncher = this.superLauncher;
    }
    // Does nothing unless the overlay exists, the launcher is on and the free-placement mode is
    // active.
    if (overlayParams != null && this.superLauncher && draggable) {
      // With a 480x800 screen and 54 px buttons the limits are x 426 and y 746; positions under 18
      // px (54 / 3, integer division) snap to 0, and larger ones are capped at the limits.
      int maxX = -fullButtonSize + windowManager.getDefaultDisplay().getWidth();
      int maxY = -currentButtonSize + windowManager.getDefaultDisplay().getHeight();
      if (touchX < fullButtonSize / 3) {
        touchX = 0.0F;
      }
      if (touchY < currentButtonSize / 3) {
        touchY = 0.0F;
      }
      if (touchX > maxX) {
        touchX = maxX;
      }
      if (touchY > maxY) {
        touchY = maxY;
      }
      overlayParams.x = (int) touchX;
      overlayParams.y = (int) touchY;
      // The clamped position is recorded for the current orientation only; the other orientation's
      // stored pair is untouched.
      if (context.getResources().getConfiguration().orientation == 2) {
        landscapeX = overlayParams.x;
        landscapeY = overlayParams.y;
      } else {
        portraitX = overlayParams.x;
        portraitY = overlayParams.y;
      }
      windowManager.updateViewLayout(rootLayout, overlayParams);
      if (save) {
        // On SDK 10 or lower with full-screen overlay, a y within half the collapsed height
        // shrinks the button to the collapsed strip; any other position restores full size.
        if (sdkVersion <= 10 && fullScreenOverlay) {
          if (touchY <= collapsedHeight / 2) {
            currentButtonSize = collapsedHeight;
            collapsedFlag = true;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(fullButtonSize, collapsedHeight);
            floatButton.setLayoutParams(params);
          } else {
            collapsedFlag = false;
            currentButtonSize = fullButtonSize;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(fullButtonSize, fullButtonSize);
            floatButton.setLayoutParams(params);
          }
        } else {
          collapsedFlag = false;
        }
        // All four orientation positions are written together, then the arrow image is rebuilt for
        // the new spot.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (overlayParams != null) {
          editor.putInt("sl_x_l", landscapeX);
          editor.putInt("sl_y_l", landscapeY);
          editor.putInt("sl_x_p", portraitX);
          editor.putInt("sl_y_p", portraitY);
          editor.commit();
        }
        updateFloatButton();
      }
    }
  }

  final void logBatteryCurrent() {
    // Skipped while batteryLevel is 0 or when "log_battery" is off; appends lines such as
    // "time,currentmAH,85%" ending in a carriage return to current.log in the app's files
    // directory.
    if (batteryLevel != 0 && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("log_battery", true)) {
      long timeInMillis = Calendar.getInstance().getTimeInMillis();
      if (Math.abs(timeInMillis - lastEventTime) > 1000L) {
        lastEventTime = timeInMillis;
        try {
          // A null reading throws when unboxed to long; the exception is caught and printed, so no
          // line is written for that call.
          long current = CurrentReader.read();
          String line = new StringBuilder(String.valueOf(timeInMillis)).append(",").append(current)
              .append("mAH,").append(batteryLevel).append("%\r").toString();
          FileOutputStream stream = new FileOutputStream(new File(getFilesDir(), "current.log"), true);
          try {
            stream.write(line.getBytes());
            stream.flush();
          } finally {
            stream.close();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Also sets cancelledFlag, which restartStatusBarTask does not touch.
   */
  final void stopStatusBarTask() {
    if (statusBarTask != null) {
      cancelledFlag = true;
      statusBarTask.cancel();
      statusBarTask = null;
    }
  }

  /**
   * Any existing task is cancelled before a new one starts, so this method never leaves two of
   * these tasks running.
   */
  final void restartStatusBarTask() {
    if (statusBarTask != null) {
      statusBarTask.cancel();
      statusBarTask = null;
    }
    if (statusBarPower || statusBarQuick) {
      statusBarTask = new PeriodicCheckTimer(this);
      statusBarTask.start();
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    return 1;
  }

  @Override
  public void onStart(Intent intent, int startId) {
    super.onStart(intent, startId);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Log.i("TaskManager", "main service onCreate");
    // Parses the SDK level from the legacy string field; most version checks in this class compare
    // against this value.
    sdkVersion = Integer.valueOf(Build.VERSION.SDK);
    wifiManager = (WifiManager) getSystemService("wifi");
    packageManager = getPackageManager();
    activityManager = (ActivityManager) getSystemService("activity");
    windowManager = (WindowManager) getSystemService("window");
    telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
    notificationManager = (NotificationManager) this.context.getSystemService("notification");
    keyguardManager = (KeyguardManager) getSystemService("keyguard");
    powerManager = (PowerManager) getSystemService("power");
    networkState = new MobileDataController(this.context);
    smartDial = new SmartDialTW(this.context);
    // Preferences load before anything reads them: launchWay, superLauncher and rootEnabled are
    // used below while building the panel.
    loadBasicPrefs();
    loadMemoryGap();
    loadLauncherPrefs();
    restartStatusBarTask();
    rootLayout = null;
    System.gc();
    rootLayout = (LinearLayout) LayoutInflater.from(this.context)
        .inflate(R.layout.list_position2, null);
    rootLayout.setOnKeyListener(new BackKeyListener(this));
    recentLayout = (LinearLayout) rootLayout.findViewById(R.id.recent);
    favorLayout = (LinearLayout) rootLayout.findViewById(R.id.favor);
    floatButton = (ImageButton) rootLayout.findViewById(R.id.ImageButton01);
    ImageButton imageButton02 = (ImageButton) rootLayout.findViewById(R.id.ImageButton02);
    scrollView = (HorizontalScrollView) rootLayout.findViewById(R.id.hhhh);
    scrollView.setHorizontalScrollBarEnabled(false);
    ((HorizontalScrollView) rootLayout.findViewById(R.id.hhhh2))
        .setHorizontalScrollBarEnabled(false);
    ((HorizontalScrollView) rootLayout.findViewById(R.id.hhh3))
        .setHorizontalScrollBarEnabled(false);
    networkButton = (Button) rootLayout.findViewById(R.id.ImageNETWORK);
    networkButton.setOnClickListener(new SignalActivityClickListener(this));
    cardButton = (Button) rootLayout.findViewById(R.id.ImageCARD);
    cardButton.setOnClickListener(new OptionToggleListener(this));
    batteryButton = (Button) rootLayout.findViewById(R.id.ImageBATT);
    batteryButton.setOnClickListener(new CycleFiveListener(this));
    batteryButton.setOnLongClickListener(new PowerLoggerLongClickListener(this));
    romButton = (Button) rootLayout.findViewById(R.id.ImageROM);
    romButton.setOnClickListener(new AltToggleListener(this));
    memoryButton = (Button) rootLayout.findViewById(R.id.ImageMEM);
    memoryButton.setOnClickListener(new CycleThreeListener(this));
    lightButton = (ImageButton) rootLayout.findViewById(R.id.ImageButton03);
    wifiButton = (ImageButton) rootLayout.findViewById(R.id.ImageButton04);
    apnButton = (ImageButton) rootLayout.findViewById(R.id.ImageButton05);
    airplaneButton = (ImageButton) rootLayout.findViewById(R.id.ImageButton06);
    ImageButton imageButton07 = (ImageButton) rootLayout.findViewById(R.id.ImageButton07);
    ImageButton imageButton08 = (ImageButton) rootLayout.findViewById(R.id.ImageButton08);
    ImageButton imageButton09 = (ImageButton) rootLayout.findViewById(R.id.ImageButton09);
    gpsButton = (ImageButton) rootLayout.findViewById(R.id.ImageButton10);
    audioButton = (ImageButton) rootLayout.findViewById(R.id.ImageButton11);
    lockButton = (ImageButton) rootLayout.findViewById(R.id.ImageButton12);
    ImageButton imageButton13 = (ImageButton) rootLayout.findViewById(R.id.ImageButton13);
    btButton = (ImageButton) rootLayout.findViewById(R.id.ImageButton14);
    proToggleButton = (ImageButton) rootLayout.findViewById(R.id.ImageButton16);
    autoLockButton = (ImageButton) rootLayout.findViewById(R.id.ImageButton17);
    autoRotateButton = (ImageButton) rootLayout.findViewById(R.id.ImageButton18);
    alwaysOnButton = (ImageButton) rootLayout.findViewById(R.id.ImageButton19);
    flashlightButton = (ImageButton) rootLayout.findViewById(R.id.ImageButton21);
    ImageButton imageButton22 = (ImageButton) rootLayout.findViewById(R.id.ImageButton22);
    usbDiskButton = (ImageButton) rootLayout.findViewById(R.id.ImageButton23);
    usbTetherButton = (ImageButton) rootLayout.findViewById(R.id.ImageButton24);
    wifiTetherButton = (ImageButton) rootLayout.findViewById(R.id.ImageButton25);
    ImageButton imageButton27 = (ImageButton) rootLayout.findViewById(R.id.ImageButton27);
    rootButtonJ = (ImageButton) rootLayout.findViewById(R.id.ImageButton20);
    rootButtonK = (ImageButton) rootLayout.findViewById(R.id.ImageButton26);
    rootButtonL = (ImageButton) rootLayout.findViewById(R.id.ImageButton28);
    rootButtonM = (ImageButton) rootLayout.findViewById(R.id.ImageButton29);
    rootButtonN = (ImageButton) rootLayout.findViewById(R.id.ImageButton30);
    liteOnButton = (ImageButton) rootLayout.findViewById(R.id.ImageButton31);
    powerNotiButton = (ImageButton) rootLayout.findViewById(R.id.ImageButton32);
    ImageButton imageButton33 = (ImageButton) rootLayout.findViewById(R.id.ImageButton33);
    ImageButton imageButton34 = (ImageButton) rootLayout.findViewById(R.id.ImageButton34);
    ImageButton imageButton35 = (ImageButton) rootLayout.findViewById(R.id.ImageButton35);
    virusButton = (ImageButton) rootLayout.findViewById(R.id.ImageButton36);
    ImageButton imageButton37 = (ImageButton) rootLayout.findViewById(R.id.ImageButton37);
    ImageButton imageButton38 = (ImageButton) rootLayout.findViewById(R.id.ImageButton38);
    // Buttons for features the SDK level lacks are hidden: the flashlight below 5, the tether
    // buttons below 8, and button 27 below 8 unless root is enabled.
    if (sdkVersion < 5) {
      flashlightButton.setVisibility(8);
    }
    if (sdkVersion < 8) {
      usbTetherButton.setVisibility(8);
      wifiTetherButton.setVisibility(8);
      if (!rootEnabled) {
        imageButton27.setVisibility(8);
      }
    }
    if (!launchWay.equals("1")) {
      imageButton33.setVisibility(8);
    }
    horizontalPanel = (LinearLayout) rootLayout.findViewById(R.id.hsv);
    rootLayout.setVisibility(0);
    imageButton38.setOnClickListener(new BigMenuClickListener(this));
    imageButton37.setOnClickListener(new RefreshClickListener(this));
    virusButton.setOnClickListener(new SecondaryActionClickListener(this));
    virusButton.setOnLongClickListener(new SecurityLongClickListener(this));
    imageButton35.setOnClickListener(new ClearFlagClickListener(this));
    imageButton34.setOnClickListener(new CacheClearClickListener(this));
    imageButton33.setOnClickListener(new ShowHideClickListener(this));
    powerNotiButton.setOnClickListener(new PowerStatusBarClickListener(this));
    liteOnButton.setOnClickListener(new PowerOnClickListener(this));
    rootButtonN.setOnClickListener(new RestartClickListener(this));
    rootButtonM.setOnClickListener(new ActionSevenClickListener(this));
    rootButtonL.setOnClickListener(new StopAndReloadClickListener(this));
    imageButton27.setOnClickListener(new ScreenOffClickListener(this));
    rootButtonK.setOnClickListener(new ResetClickListener(this));
    wifiTetherButton.setOnClickListener(new WifiToggleClickListener(this));
    wifiTetherButton.setOnLongClickListener(new WirelessSettingsLongClickListener(this));
    usbTetherButton.setOnClickListener(new VpnToggleClickListener(this));
    usbTetherButton.setOnLongClickListener(new NetworkSettingsLongClickListener(this));
    usbDiskButton.setOnClickListener(new SdcardSwitchClickListener(this));
    flashlightButton.setOnClickListener(new ActionFourClickListener(this));
    rootButtonJ.setOnClickListener(new ActionTwoClickListener(this));
    alwaysOnButton.setOnClickListener(new ActionFiveClickListener(this));
    autoRotateButton.setOnClickListener(new RefreshServiceClickListener(this));
    autoLockButton.setOnClickListener(new StatusRefreshClickListener(this));
    proToggleButton.setOnClickListener(new ServiceActionClickListener(this));
    btButton.setOnClickListener(new ActionThreeClickListener(this));
    btButton.setOnLongClickListener(new BluetoothSettingsLongClickListener(this));
    imageButton13.setVisibility(8);
    lockButton.setOnClickListener(new ServiceActionClickListener2(this));
    audioButton.setOnLongClickListener(new VolumeLaunchLongClickListener(this));
    audioButton.setOnClickListener(new ShowActionClickListener(this));
    gpsButton.setOnLongClickListener(new LowSdkLongClickListener(this));
    gpsButton.setOnClickListener(new SdkClickListener(this));
    imageButton02.setOnClickListener(new BigMenuClickListener2(this));
    imageButton09.setOnClickListener(new SimpleActionClickListener(this));
    imageButton22.setOnClickListener(new ActionOneClickListener(this));
    lightButton.setOnLongClickListener(new DisplaySettingsLongClickListener(this));
    lightButton.setOnClickListener(new BrightnessClickListener(this));
    wifiButton.setOnClickListener(new WifiToggleClickListener2(this));
    wifiButton.setOnLongClickListener(new WifiSettingsLongClickListener(this));
    apnButton.setOnLongClickListener(new StatusLongClickListener(this));
    apnButton.setOnClickListener(new MobileDataClickListener(this));
    airplaneButton.setOnLongClickListener(new AirplaneSettingsLongClickListener(this));
    airplaneButton.setOnClickListener(new ToggleStateClickListener(this));
    imageButton07.setOnClickListener(new ActionSixClickListener(this));
    imageButton08.setOnClickListener(new BigMenuIntentClickListener(this));
    floatButton.setOnLongClickListener(new ToggleLongClickListener(this));
    floatButton.setOnTouchListener(touchListener);
    floatButton.setOnClickListener(new GuardedClickListener(this));
    // Receivers that were never registered make unregisterReceiver throw, which skips the rest of
    // this block; the exception is swallowed.
    try {
      if (mainReceiver != null) {
        unregisterReceiver(mainReceiver);
      }
      if (screenReceiver != null) {
        unregisterReceiver(screenReceiver);
      }
      if (recentReceiver != null) {
        unregisterReceiver(recentReceiver);
      }
      if (wifiReceiver != null) {
        unregisterReceiver(wifiReceiver);
      }
      if (ringerReceiver != null) {
        unregisterReceiver(ringerReceiver);
      }
      if (batteryReceiver != null) {
        unregisterReceiver(batteryReceiver);
      }
      if (bluetoothReceiver != null) {
        unregisterReceiver(bluetoothReceiver);
      }
      if (mediaReceiver != null) {
        unregisterReceiver(mediaReceiver);
      }
      if (tetherReceiver != null) {
        unregisterReceiver(tetherReceiver);
      }
    } catch (Exception e) {}
    // The same receiver is registered once per action, each with its own single-action filter.
    registerReceiver(mainReceiver, new IntentFilter("gpc.myweb.hinet.net.TaskManager.QuickLaunch"));
    registerReceiver(mainReceiver, new IntentFilter("gpc.myweb.hinet.net.TaskManager.ChangePosition"));
    registerReceiver(mainReceiver, new IntentFilter("gpc.myweb.hinet.net.TaskManager.ForceHide"));
    registerReceiver(mainReceiver, new IntentFilter("gpc.myweb.hinet.net.TaskManager.TimerChange"));
    registerReceiver(mainReceiver, new IntentFilter("gpc.myweb.hinet.net.TaskManager.ScreenCapture"));
    registerReceiver(mainReceiver, new IntentFilter("gpc.myweb.hinet.net.TaskManager.ForceShow"));
    registerReceiver(mainReceiver, new IntentFilter("gpc.myweb.hinet.net.TaskManager.UpdatePower"));
    registerReceiver(mainReceiver, new IntentFilter("gpc.myweb.hinet.net.TaskManager.UpdatePref"));
    registerReceiver(screenReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"));
    registerReceiver(screenReceiver, new IntentFilter("android.intent.action.SCREEN_ON"));
    // System-state receivers are only registered when the launcher overlay is on, since they feed
    // the panel icons.
    if (superLauncher) {
      registerReceiver(wifiReceiver, new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED"));
      registerReceiver(wifiReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
      registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
      registerReceiver(ringerReceiver, new IntentFilter("android.media.RINGER_MODE_CHANGED"));
      registerReceiver(recentReceiver, new IntentFilter("gpc.myweb.hinet.net.TaskManager.recentInfo"));
      registerReceiver(bluetoothReceiver, new IntentFilter("android.bluetooth.intent.action.BLUETOOTH_STATE_CHANGED"));
      registerReceiver(bluetoothReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
      registerReceiver(tetherReceiver, new IntentFilter("android.net.conn.TETHER_STATE_CHANGED"));
      IntentFilter filter = new IntentFilter("android.intent.action.MEDIA_MOUNTED");
      filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
      filter.addDataScheme("file");
      registerReceiver(mediaReceiver, filter);
    }
    overlayParams = null;
    if (superLauncher) {
      overlayParams = new WindowManager.LayoutParams();
      overlayParams.height = -2;
      overlayParams.width = -2;
      overlayParams.flags = 262184;
      overlayParams.format = -2;
      overlayParams.type = 2007;
      overlayParams.screenOrientation = 3;
      draggable = false;
      // Gravity 17 (center) for launchWay "2"; in quick status bar mode tablets get 85 (bottom
      // right) on SDK above 10 and everything else is centered; the remaining case is the
      // draggable top-left (51) placement at the stored position.
      if (launchWay.equals("2")) {
        overlayParams.gravity = 17;
      } else if (statusBarQuick) {
        if (sdkVersion > 10) {
          Context ctx = this.context;
          boolean tablet;
          // The tablet check runs once and its result is cached in tabletFlag.
          if (tabletFlag == -1) {
            tablet = new PSS().isTablet(ctx);
            if (tablet) {
              tabletFlag = 1;
            } else {
              tabletFlag = 0;
            }
          } else if (tabletFlag == 1) {
            tablet = true;
          } else {
            tablet = false;
          }
          if (tablet) {
            overlayParams.gravity = 85;
          } else {
            overlayParams.gravity = 17;
          }
        } else {
          overlayParams.gravity = 17;
        }
      } else {
        draggable = true;
        if (fullScreenOverlay && sdkVersion <= 10) {
          overlayParams.flags = overlayParams.flags | 0x100;
        }
        overlayParams.gravity = 51;
        if (this.context.getResources().getConfiguration().orientation == 2) {
          touchX = landscapeX;
          touchY = landscapeY;
        } else {
          touchX = portraitX;
          touchY = portraitY;
        }
        overlayParams.x = (int) touchX;
        overlayParams.y = (int) touchY;
      }
      DisplayMetrics metrics = new DisplayMetrics();
      windowManager.getDefaultDisplay().getMetrics(metrics);
      density = metrics.density;
      // The collapsed strip height is 0 above SDK 10 and 25 dp otherwise; the button size is 36 dp
      // in pixels.
      if (sdkVersion > 10) {
        collapsedHeight = 0;
      } else {
        collapsedHeight = (int) (metrics.density * 25.0F);
      }
      fullButtonSize = (int) (metrics.density * 36.0F);
      currentButtonSize = fullButtonSize;
      floatButton.setVisibility(8);
      horizontalPanel.setVisibility(8);
      // Any earlier attachment of the root layout is removed before it is added again, and a
      // failure to remove is ignored.
      try {
        windowManager.removeView(rootLayout);
      } catch (Exception e) {}
      windowManager.addView(rootLayout, overlayParams);
      rootLayout.setOnTouchListener(touchListener);
      // Clamps and stores the starting position; it only acts in the draggable mode.
      moveOverlay(true);
    }
    startMemoryTimer();
    updateLockMonitor();
  }

  /**
   * Always reloads basic preferences first; the static stopRequested flag is raised before the new
   * thread is built and lowered before it starts, and when locking is off the flag is raised only
   * if a monitor was running.
   */
  final void updateLockMonitor() {
    loadBasicPrefs();
    if (lockService) {
      ForegroundAppMonitor.stopRequested = true;
      memoryMonitor = new ForegroundAppMonitor(context);
      ForegroundAppMonitor.stopRequested = false;
      ForegroundAppMonitor.restarted = true;
      memoryMonitor.setPriority(5);
      memoryMonitor.start();
    } else {
      if (memoryMonitor != null) {
        ForegroundAppMonitor.stopRequested = true;
      }
      memoryMonitor = null;
    }
  }

  public final void cancelMemoryTimer() {
    if (memoryTimer != null) {
      memoryTimer.cancel();
      memoryTimer = null;
    }
  }

  /**
   * Any previous timer is cancelled first; with a non-zero gap the check task runs 4 s after start
   * and then every 8 s at a fixed rate.
   */
  final void startMemoryTimer() {
    cancelMemoryTimer();
    loadMemoryGap();
    if (memoryGapMinutes != 0) {
      memoryTimer = new Timer();
      MemoryCheckTask task = new MemoryCheckTask(this, (byte) 0);
      memoryTimer.scheduleAtFixedRate(task, 4000L, 8000L);
    }
  }

  /**
   * An unparseable value keeps the previous memoryGapMinutes.
   */
  final void loadMemoryGap() {
    String gap = PreferenceManager.getDefaultSharedPreferences(this).getString("memory_gap", "0");
    try {
      memoryGapMinutes = Integer.valueOf(gap);
    } catch (Exception e) {}
  }

  static void refreshNotification(CoreService service) {
    service.updateNotification();
    service.restartStatusBarTask();
  }

  // Shows the status bar notification, using startForeground when available and setForeground otherwise
  final void updateNotification() {
    // The notification is removed when both status bar options are off or the launcher is off;
    // otherwise it is rebuilt only while showBatteryInfo is true.
    if (!statusBarPower && !statusBarQuick || !superLauncher) {
      stopForegroundCompat();
      foregroundNotification = AppUtils.cancelBatteryNotification(context);
    } else if (showBatteryInfo) {
      // Example: level 85, temperature 312 and voltage 4123 give "85% 31.2C 4.123V ".
      String batteryText = new StringBuilder(String.valueOf(batteryLevel)).append("% ").append(batteryTemperature / 10.0).append("C ")
          .append(batteryVoltage / 1000.0).append("V ").toString();
      String[] info = AppUtils.getSystemInfoStrings(context);
      int processCount = 0;
      try {
        processCount = activityManager.getRunningAppProcesses().size();
      } catch (Exception e) {}
      String memoryText = new StringBuilder(String.valueOf(info[3])).append(" (").append(info[4]).append(") [").append(processCount)
          .append("]").toString();
      String trafficText = "";
      if (sdkVersion >= 8) {
        Location location = new Location();
        long rx = location.getRX();
        long tx = location.getTX();
        DecimalFormat format = new DecimalFormat("##.0");
        // Traffic byte counts are shown in megabytes with pattern "##.0", so 5242880 bytes gives
        // "5.0" and 524288 bytes gives ".5".
        trafficText = "R:" + format.format(rx / 1024.0 / 1024.0) + "M T:" + format.format(tx / 1024.0 / 1024.0) + "M";
      }
      String romText = new StringBuilder(String.valueOf(info[5])).append(" (").append(info[7]).append(")").toString();
      foregroundNotification = AppUtils.updateBatteryNotification(context, true, batteryLevel, charging, memoryText, batteryText, trafficText, romText, statusBarPower);
      try {
        // The methods are looked up on every call; if startForeground cannot be found,
        // setForeground is looked up as the fallback.
        startForegroundMethod = getClass().getMethod("startForeground", startForegroundParams);
        stopForegroundMethod = getClass().getMethod("stopForeground", stopForegroundParams);
      } catch (Exception e) {
        stopForegroundMethod = null;
        startForegroundMethod = null;
        try {
          setForegroundMethod = getClass().getMethod("setForeground", setForegroundParams);
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }
      // Notification id 1912 is also what stopForegroundCompat cancels; a null notification never
      // starts foreground mode.
      if (startForegroundMethod != null) {
        startForegroundArgs[0] = 1912;
        startForegroundArgs[1] = foregroundNotification;
        if (foregroundNotification != null && !foregroundStartedFlag) {
          foregroundStartedFlag = true;
          invokeMethod(startForegroundMethod, startForegroundArgs);
        }
      } else {
        setForegroundArgs[0] = Boolean.TRUE;
        invokeMethod(setForegroundMethod, setForegroundArgs);
        notificationManager.notify(1912, foregroundNotification);
      }
    }
  }

  // Pro features are available when unlocked, licensed, or with a valid stored verification code
  final boolean isVerified() {
    // The result is true when either BigMenu flag is set, or when the donation status is 1 and
    // getPM is positive; otherwise the stored code must pass every check below.
    boolean verified = true;
    if (!BigMenu.proUnlocked && !BigMenu.keyUnlocked) {
      if (AppUtils.donationStatus == 0) {
        AppUtils.checkDonationKey(context);
      }
      if (AppUtils.donationStatus != 1 || SmartDialTW.getPM(context) <= 0) {
        String checkCode = smartDial.getCheckCode(verifyCode);
        // The code must have a check code, pass smartDial.verify, equal the hex then octal text of
        // that check code, and be longer than 14 characters; for example check code 255 gives
        // "ff377", which fails the length rule. A non-numeric check code throws out of this
        // method.
        if (checkCode == null || !smartDial.verify(verifyCode)
            || !new StringBuilder(String.valueOf(Long.toHexString(Long.valueOf(checkCode).longValue())))
            .append(Long.toOctalString(Long.valueOf(checkCode).longValue())).toString().equals(verifyCode)
            || verifyCode.length() <= 14) {
          verified = false;
        }
      }
    }
    return verified;
  }

  @Override
  public void onDestroy() {
    Log.i("TaskManager", "main service destory");
    try {
      if (screenWakeLock != null) {
        screenWakeLock.release();
        screenWakeLock = null;
      }
      if (wakeLock != null) {
        wakeLock.release();
      }
    } catch (Exception e) {}
    try {
      // Raising the static flag asks any running monitor thread to stop.
      ForegroundAppMonitor.stopRequested = true;
      if (rootShell != null) {
        rootShell.close();
        rootShell = null;
      }
      if (cameraLight != null) {
        cameraLight.TurnOffTheLight();
        cameraLight.ReleaseCamera();
        cameraLight = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      registerShake(false);
      registerProximity(false);
      stopStatusBarTask();
      cancelMemoryTimer();
      AppUtils.cancelBatteryNotification(context);
      stopForegroundCompat();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Receivers that were never registered, such as the launcher-only ones, make an unregister
    // throw and skip the rest of this block, including the overlay removal.
    try {
      if (mainReceiver != null) {
        unregisterReceiver(mainReceiver);
      }
      if (screenReceiver != null) {
        unregisterReceiver(screenReceiver);
      }
      if (recentReceiver != null) {
        unregisterReceiver(recentReceiver);
      }
      if (wifiReceiver != null) {
        unregisterReceiver(wifiReceiver);
      }
      if (ringerReceiver != null) {
        unregisterReceiver(ringerReceiver);
      }
      if (batteryReceiver != null) {
        unregisterReceiver(batteryReceiver);
      }
      if (bluetoothReceiver != null) {
        unregisterReceiver(bluetoothReceiver);
      }
      if (mediaReceiver != null) {
        unregisterReceiver(mediaReceiver);
      }
      if (tetherReceiver != null) {
        unregisterReceiver(tetherReceiver);
      }
      if (rootLayout != null) {
        windowManager.removeView(rootLayout);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Removes the overlay again in its own block for the case where the receiver block stopped
    // early; a second removal that fails is only printed.
    try {
      if (rootLayout != null) {
        windowManager.removeView(rootLayout);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    System.gc();
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * A null method is ignored and invocation failures are printed, so callers need no checks of
   * their own.
   */
  private void invokeMethod(Method method, Object[] args) {
    if (method != null) {
      try {
        method.invoke(this, args);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Before updateNotification has looked up the methods, the cancel-and-setForeground path runs,
   * and a null setForeground handle is then ignored by invokeMethod.
   */
  private void stopForegroundCompat() {
    if (stopForegroundMethod != null) {
      foregroundStartedFlag = false;
      stopForegroundArgs[0] = Boolean.TRUE;
      invokeMethod(stopForegroundMethod, stopForegroundArgs);
    } else {
      notificationManager.cancel(1912);
      setForegroundArgs[0] = Boolean.FALSE;
      invokeMethod(setForegroundMethod, setForegroundArgs);
    }
  }

  /**
   * Flips "enable_apk_auto_scan", shows the message for the new state, then updates the scan
   * notification and the panel icon.
   */
  static void toggleApkScan(CoreService service) {
    boolean enable = false;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service.context);
    SharedPreferences.Editor editor = prefs.edit();
    if (prefs.getBoolean("enable_apk_auto_scan", false)) {
      Toast.makeText(service.context, R.string.apk_bodyguard_realtime2, 0).show();
    } else {
      Toast.makeText(service.context, R.string.apk_bodyguard_realtime1, 0).show();
      enable = true;
    }
    editor.putBoolean("enable_apk_auto_scan", enable);
    editor.commit();
    AppUtils.updateScanNotification(service.context);
    service.updateVirusIcon();
  }

  static void toggleNightFilter(CoreService service) {
    boolean enable = false;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service.context);
    int filterLevel = prefs.getInt("filter_n", 0);
    boolean nightFilterOn = prefs.getBoolean("enable_night_filter", false);
    boolean colorFilterOn = prefs.getBoolean("enable_color_filter", false);
    // Turning the night filter on raises the stored level to at least 48: a stored 30 becomes 48
    // while 60 is kept.
    if (!nightFilterOn) {
      enable = true;
      if (filterLevel < 48) {
        filterLevel = 48;
      }
    }
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("filter_n", filterLevel);
    editor.putBoolean("enable_night_filter", enable);
    editor.commit();
    // Enabling starts the filter service and broadcasts; disabling stops it and returns only when
    // the color filter is also off, otherwise the broadcast still goes out.
    if (enable) {
      ServiceController.startFilterService(service.context);
    } else if (!colorFilterOn) {
      ServiceController.stopFilterService(service.context);
      return;
    }
    Intent intent = new Intent("gpc.myweb.hinet.net.TaskManager.ScreenFilter");
    service.context.sendBroadcast(intent);
  }

  // Opens the search dialog of the PopupWeb app, or its market page when it is not installed
  static void showWebSearch(CoreService service) {
    try {
      // A missing package throws here and leads to the store search page instead of the dialog.
      service.packageManager.getPackageInfo("gpc.myweb.hinet.net.PopupWeb", 0);
    } catch (Exception e) {
      try {
        Uri uri = Uri.parse("market://search?q=pname:gpc.myweb.hinet.net.PopupWeb");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.setFlags(268435456);
        service.context.startActivity(intent);
        return;
      } catch (Exception e1) {
        return;
      }
    }
    try {
      View view = LayoutInflater.from(service.context).inflate(R.layout.show_add, null);
      AlertDialog.Builder builder = new AlertDialog.Builder(service.context);
      builder.setView(view);
      builder.setTitle(R.string.floating_search);
      EditText text = (EditText) view.findViewById(R.id.EditText01);
      // Clipboard text pre-fills the search field and the clipboard is then cleared; an empty or
      // failing clipboard leaves the field empty.
      try {
        ClipboardManager clipboard = (ClipboardManager) service.getSystemService("clipboard");
        String clipText = clipboard.getText().toString();
        if (clipText != null && clipText.length() > 0) {
          text.setText(clipText);
          clipboard.setText("");
        }
      } catch (Exception e) {}
      // The key listener and both button listeners receive the EditText so they can read its text
      // or hide the keyboard.
      text.setOnKeyListener(new EnterKeyDismissListener(service, text));
      builder.setNegativeButton(R.string.cancel, new KeyboardHideClickListener(service, text));
      builder.setPositiveButton(R.string.web_search, new ShareTextClickListener(service, text));
      AlertDialog dialog = builder.create();
      // The dialog's window type is set before show() because the dialog is created from a service
      // rather than an activity.
      dialog.getWindow().setType(2003);
      dialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
