/*
 * Background service that applies a profile's device changes and later undoes them. It loads time
 * and location profiles from two files, runs a poll task every second, and listens for screen and
 * call state. applyMode acts on the current mode, first saving the original airplane, data, Wi-Fi
 * and Bluetooth states to shared preferences so that restoreSettings can put them back. Each mode
 * change refreshes an ongoing notification and the foreground state, and bound clients get the
 * mode through callbacks.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;
import gpc.myweb.hinet.net.TaskManager.BigMenu;
import gpc.myweb.hinet.net.TaskManager.BluetoothToggle;
import gpc.myweb.hinet.net.TaskManager.MobileDataController;
import gpc.myweb.hinet.net.TaskManager.MyApplication;
import gpc.myweb.hinet.net.TaskManager.R;
import gpc.myweb.hinet.net.TaskManager.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class mService extends Service {
    Context context = this;
    /**
     * applyMode and updateNotification branch on the values -1 to 4; onDestroy sets it back to 0.
     */
    int mode = 0;
    int previousMode = -999;
    String lastPackage = "";
    /**
     * Each original state is a device state saved before a profile changed it, with -1 meaning
     * nothing is saved; the four are mirrored in shared preferences.
     */
    int originalBtState = -1;
    int originalMobileState = -1;
    int originalWifiState = -1;
    int originalAirplaneState = -1;
    WifiManager wifiManager;
    AudioManager audioManager;
    TelephonyManager telephonyManager;
    ArrayList scheduleItems;
    ActivityManager activityManager;
    PackageManager packageManager;
    String vipList;
    /**
     * When true, checkForegroundApp inspects the front task.
     */
    boolean monitorApps = false;
    CallStateListener callStateListener;
    final RemoteCallbackList callbacks = new RemoteCallbackList();
    Handler handler = new ServiceHandler(this);

    int defaultDuration = 30;
    int counter = 0;
    int initialMode = -999;

    private TimerTask pollTask = new ScheduleCheckTask(this);
    private Timer timer = new Timer(false);

    /**
     * The profile that applyMode and restoreSettings act on; it starts as an empty item in
     * onCreate.
     */
    ScheduleItem currentSchedule;
    private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);

    int sdkVersion;
    int foregroundRule = 0;
    /**
     * Home launcher packages, looked up on first need and then reused.
     */
    List homePackages = null;

    /**
     * Last posted notification, handed to startForeground; it stays null until a mode other than 0
     * is shown.
     */
    private Notification notification = null;
    
    private final IService.Stub binder = new SleepyServiceBinder(this);
    
    /**
     * Appends one line to the file named log in the app's files directory, encoded with the
     * platform default charset; any I/O failure is ignored.
     */
    void appendLog(String text)
    {
           File logFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + "log");

           try
           {
                  text = text + "\n";
                  FileOutputStream writer = new FileOutputStream(logFile, true);
                  writer.write(text.getBytes());
                  writer.flush();
                  writer.close();
           }
           catch (Exception e)
           {
           }
    }

    /**
     * Reads the viplist file, using an empty string when the read returns null; if it throws,
     * vipList keeps its previous value.
     */
    void readVipList()
    {
        try
        {
            vipList = SmartDialTW.fRead(MyApplication.appDir + "viplist");
            if (vipList == null)
                vipList = "";
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Tracks the foreground app and moves to mode 4 when it leaves the home screen
    void checkForegroundApp()
    {
        if (monitorApps)
        {
            // getRunningTasks lists the most recent task first, so element 0 is the one now in
            // front.
            String packageName = ((ActivityManager.RunningTaskInfo) activityManager
                    .getRunningTasks(2).get(0)).topActivity.getPackageName();
            // Work happens only when the front package differs from the last one seen; the
            // AutoProxy package is skipped and does not update lastPackage.
            if (packageName != null && !lastPackage.equals(packageName)
                    && !packageName.equals("gpc.myweb.hinet.net.AutoProxy"))
            {
                lastPackage = packageName;
                // Bringing this app itself to the front, a foregroundRule of -1, or a previousMode
                // of 1 or 2 leaves the mode unchanged.
                if (!lastPackage.equals(context.getPackageName())
                        && foregroundRule != -1 && previousMode != 1
                        && previousMode != 2)
                {
                    if (mode == 1
                            && AppUtils.isLaunchablePackage(lastPackage, packageManager))
                    {
                        String current = lastPackage;
                        if (homePackages == null)
                        {
                            Intent intent = new Intent(Intent.ACTION_MAIN, null);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            List<ResolveInfo> list = packageManager
                                    .queryIntentActivities(intent, 0);
                            homePackages = new ArrayList();
                            for (ResolveInfo info : list)
                            {
                                homePackages.add(info.activityInfo.packageName);
                            }
                        }
                        // In mode 1, a launchable app that is not a home screen switches to mode
                        // 4, and the return skips the mode 2 check.
                        if (!homePackages.contains(current))
                        {
                            mode = 4;
                            return;
                        }
                    }
                    // In mode 2, any new front package that passed the checks above switches to
                    // mode 4, a home screen included.
                    if (mode == 2)
                        mode = 4;
                }
            }
        }
    }
    
    /**
     * Writes the system airplane setting and broadcasts ACTION_AIRPLANE_MODE_CHANGED; any
     * exception is swallowed.
     */
    @SuppressWarnings("deprecation")
    private static void setAirplaneMode(Context context, boolean isChanged)
    {
        try
        {
            boolean currentMode = isAirplaneModeOn(context);
            // Returns early when the device already matches, so nothing is written or broadcast.
            if ((isChanged && currentMode)
                    || (!isChanged && !(currentMode)))
                return;

            int newMode = isChanged ? 1 : 0;

            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON, newMode);

            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", newMode);
            intent.putExtra("state", isChanged);
            context.sendBroadcast(intent);
        } catch (Exception e)
        {
        }
    }

    private static boolean isAirplaneModeOn(Context context)
    {
        // A missing setting reads as 0, which counts as off.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Undoes applyMode's changes for the current profile using the states reloaded from
     * preferences, then resets all four to -1 and persists them, so the next applyMode captures
     * fresh originals.
     */
    final void restoreSettings()
    {
        monitorApps = false;
        loadOriginalSettings();

        // This branches on the profile's own mode, not the service's mode field.
        if (currentSchedule.mode == 0)
        {
            if (originalAirplaneState != -1)
                setAirplaneMode(context,
                        originalAirplaneState == 1 ? true
                                : false);
        } else if (currentSchedule.mode == 1)
        {
            // A saved mobile state of 2 turns data back on, and any other saved value turns it
            // off.
            if (originalMobileState != -1)
                new MobileDataController(context)
                        .switchMobileData(originalMobileState == 2 ? true
                                : false);
            // Wi-Fi comes back on only if the saved state was WIFI_STATE_ENABLED, so a saved
            // enabling state is restored as off.
            if (originalWifiState != -1)
                wifiManager
                        .setWifiEnabled(originalWifiState == WifiManager.WIFI_STATE_ENABLED ? true
                                : false);

            // Either ringer option returns the ringer to normal rather than to its earlier mode,
            // because the ringer mode is never saved.
            if (currentSchedule.muteOnCall)
                setNormalMode();
            if (currentSchedule.forceVibrate)
                setNormalMode();

            // Message 1 goes to the handler for the Bluetooth restore; it carries the saved state,
            // which is cleared below before the handler runs.
            Message msg = handler.obtainMessage(1, originalBtState, 0);
            // obtainMessage copies originalBtState into arg1 now, so the reset below does not
            // change what the handler receives.
            handler.sendMessage(msg);
        }

        originalAirplaneState = -1;
        originalWifiState = -1;
        originalBtState = -1;
        originalMobileState = -1;
        saveOriginalSettings();
    }

    // Applies or restores the device settings for the current mode
    void applyMode()
    {
        if (mode == 1)
        {
            if (currentSchedule.smartTag)
                monitorApps = true;
            else
                monitorApps = false;
            // Originals are reloaded and each is captured only while it is still -1, so a repeat
            // call keeps the first value: with Wi-Fi on, the first call stores WIFI_STATE_ENABLED
            // and turns Wi-Fi off, and a second call keeps that instead of recording off.
            loadOriginalSettings();
            if (currentSchedule.mode == 0)
            {
                if (originalAirplaneState == -1)
                    originalAirplaneState = isAirplaneModeOn(context) ? 1 : 0;
                setAirplaneMode(context, true);
            } else if (currentSchedule.mode == 1)
            {
                // blockCalls turns mobile data off and notifyOnCall turns Wi-Fi off, each after
                // recording the current state.
                if (currentSchedule.blockCalls)
                {
                    MobileDataController dataController = new MobileDataController(context);
                    if (originalMobileState == -1)
                        originalMobileState = dataController.getMobileDataStatus();
                    dataController.switchMobileData(false);
                }
                if (currentSchedule.notifyOnCall)
                {
                    if (originalWifiState == -1)
                        originalWifiState = wifiManager.getWifiState();
                    wifiManager.setWifiEnabled(false);
                }
                // keepAwake changes Bluetooth only on SDK 5 or later, through handler message 0;
                // restoreSettings uses message 1.
                if (currentSchedule.keepAwake && sdkVersion >= 5)
                {
                    if (originalBtState == -1)
                        originalBtState = new BluetoothToggle().getBTState(context);
                    Message msg = handler.obtainMessage(0);
                    handler.sendMessage(msg);
                }
                // When both ringer options are set, vibrate wins because it is applied last.
                if (currentSchedule.muteOnCall)
                    setSilentMode();
                if (currentSchedule.forceVibrate)
                    setVibrateMode();
            }
            saveOriginalSettings();
        } else if (mode == 3)
        {
            // Modes 3, 4 and -1 all restore; any other value, such as 0, only stops app
            // monitoring.
            restoreSettings();
        } else if (mode == 2)
        {
            monitorApps = true;
        } else if (mode == 4)
        {
            restoreSettings();
        } else if (mode == -1)
        {
            restoreSettings();
        } else
        {
            monitorApps = false;
        }
        updateNotification(false);
    }

    /**
     * Builds the status text and icon from the mode and the profile type, logs a timestamped line,
     * and posts an ongoing, non-clearable notification with id 1744 that opens BigMenu. With init
     * true it stops the foreground state and cancels that notification instead.
     */
    private void updateNotification(boolean init)
    {
        int iconId = R.drawable.no_enabled_s;
        String status = context.getString(R.string.auto_schedule);
        switch (mode)
        {
        case -1:
            status = status
                    + " ("
                    + context.getString(R.string.automode5)
                    + ")";
            // For types 0 and 1 the icon stays the disabled one; any other type gets the launcher
            // icon.
            iconId = currentSchedule.type != 0
                    && currentSchedule.type != 1 ? R.drawable.ic_launcher2
                    : R.drawable.no_enabled_s;
            break;
        case 0:
            status = status
                    + " ("
                    + context.getString(R.string.loading)
                    + ")";
            iconId = R.drawable.ic_launcher2;
            break;
        case 1:
            if (currentSchedule.type == 0)
            {
                status = status
                        + " ("
                        + context.getString(R.string.automode1)
                        + ")";
                iconId = R.drawable.sleepy_s;
            } else if (currentSchedule.type == 1)
            {
                status = status
                        + " ("
                        + context.getString(R.string.automode1_location)
                        + ")";
                iconId = R.drawable.location_enter;
            } else
                iconId = R.drawable.ic_launcher2;
            break;
        // In modes 2 and 4 a location profile keeps the initial no_enabled_s icon.
        case 2:
            if (currentSchedule.type == 0)
                iconId = R.drawable.alarm_mode_s;
            else if (currentSchedule.type != 1)
                iconId = R.drawable.ic_launcher2;
            status = status
                    + " ("
                    + context.getString(R.string.automode4)
                    + ")";
            break;
        case 3:
            status = status
                    + " ("
                    + context.getString(R.string.automode2)
                    + ")";
            iconId = R.drawable.location_normal;
            break;
        case 4:
            if (currentSchedule.type == 0)
                iconId = R.drawable.smart_s;
            else if (currentSchedule.type != 1)
                iconId = R.drawable.ic_launcher2;
            status = status
                    + " ("
                    + context.getString(R.string.automode3)
                    + ")";
            break;
        default:
            iconId = R.drawable.ic_launcher2;
            break;
        }

        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, BigMenu.class);
        // These flags open BigMenu as the root of a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification noti = new Notification(iconId, status,
                System.currentTimeMillis());

        noti.flags |= Notification.FLAG_ONGOING_EVENT;
        noti.flags |= Notification.FLAG_NO_CLEAR;
        noti.setLatestEventInfo(context, status,
                context.getString(R.string.click_noti), pendingIntent);
        if (!init)
        {
        	try {
        		Calendar calendar = Calendar.getInstance();
        		// The log line drops the app name from the status, and a failure here does not
        		// stop the notification.
        		appendLog(calendar.getTime().toLocaleString()+" "+status.replace(context.getString(R.string.app_name), ""));
        	} catch (Exception e) {
        		
        	}
            // In mode 0 nothing is posted, and notification keeps its last value.
            if (mode != 0){
                nm.notify(1744, noti);
                notification = noti;
                // startForegroundCompat uses the same id 1744, so the foreground notification is
                // the one just posted.
                startForegroundCompat();
            }


        } else
        {
            stopForegroundCompat();
            nm.cancel(1744);
        }
    }

    /**
     * beginBroadcast must be paired with finishBroadcast; a RemoteException from a dead client
     * skips only that client.
     */
    final void broadcastState(int state)
    {
        int n = callbacks.beginBroadcast();
        for (int i = 0; i < n; i++)
        {
            try
            {
                ((ITaskCallback) callbacks.getBroadcastItem(i))
                        .setState(state);
            } catch (RemoteException e)
            {
            }
        }
        callbacks.finishBroadcast();
    }

    /**
     * Rebuilds scheduleItems from two files in which records are split on carriage returns and
     * fields on commas. A time record needs exactly 18 fields and a location record 14; records of
     * any other length, the empty trailing one included, are skipped.
     */
    @SuppressWarnings({ "unchecked" })
    final void loadSchedules()
    {
        try
        {
            // The list is replaced before reading, so a failure leaves only the items parsed so
            // far.
            scheduleItems = new ArrayList();
            String result = SmartDialTW.fRead(MyApplication.appDir
                    + "profile");
            if (result == null)
                result = "";
            String[] rules = result.split("\r");
            int len = rules.length;
            for (int i = 0; i < len; i++)
            {
                String[] settings = rules[i].split(",");
                if (settings.length != 18)
                    continue;
                ScheduleItem item = new ScheduleItem(context);
                item.type = 0;
                // A non-numeric field throws NumberFormatException, which ends the whole load, the
                // location file included.
                item.startHour = Integer.valueOf(settings[0]);
                item.startMinute = Integer.valueOf(settings[1]);
                item.endHour = Integer.valueOf(settings[2]);
                item.endMinute = Integer.valueOf(settings[3]);
                // The mask is parsed as decimal, so 0x101 appears in the file as 257.
                item.weekdayMask = Integer.valueOf(settings[4]);
                // Boolean.valueOf gives true only for the text true, in any letter case; anything
                // else reads as false.
                item.smartTag = Boolean.valueOf(settings[5]);
                item.enabled = Boolean.valueOf(settings[6]);
                item.mode = Integer.valueOf(settings[7]);
                item.blockCalls = Boolean.valueOf(settings[8]);
                item.notifyOnCall = Boolean.valueOf(settings[9]);
                item.rejectOnCall = Boolean.valueOf(settings[10]);
                item.muteOnCall = Boolean.valueOf(settings[11]);
                item.keepAwake = Boolean.valueOf(settings[12]);
                item.forceVibrate = Boolean.valueOf(settings[13]);
                item.enableBluetooth = Boolean.valueOf(settings[14]);
                item.enableWifi = Boolean.valueOf(settings[15]);
                item.enableData = Boolean.valueOf(settings[16]);
                item.enableSound = Boolean.valueOf(settings[17]);
                scheduleItems.add(item);
            }
            result = SmartDialTW.fRead(MyApplication.appDir
                    + "profile_location");
            if (result == null)
                result = "";
            rules = result.split("\r");
            len = rules.length;
            for (int i = 0; i < len; i++)
            {
                String[] settings = rules[i].split(",");
                if (settings.length != 14)
                    continue;
                ScheduleItem item = new ScheduleItem(context);
                item.type = 1;
                item.locationId = settings[0];
                item.cellIds = settings[1];
                item.enabled = Boolean.valueOf(settings[2]);
                item.mode = Integer.valueOf(settings[3]);
                item.blockCalls = Boolean.valueOf(settings[4]);
                item.notifyOnCall = Boolean.valueOf(settings[5]);
                item.rejectOnCall = Boolean.valueOf(settings[6]);
                item.muteOnCall = Boolean.valueOf(settings[7]);
                item.keepAwake = Boolean.valueOf(settings[8]);
                item.forceVibrate = Boolean.valueOf(settings[9]);
                item.enableBluetooth = Boolean.valueOf(settings[10]);
                item.enableWifi = Boolean.valueOf(settings[11]);
                item.enableData = Boolean.valueOf(settings[12]);
                item.enableSound = Boolean.valueOf(settings[13]);
                // With smartTag off, applyMode never turns on app monitoring for a location
                // profile.
                item.smartTag = false;
                scheduleItems.add(item);
            }
        } catch (Exception e)
        {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
    	startForegroundCompat();
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onStart(Intent intent, int startid)
    {
    	startForegroundCompat();
        super.onStart(intent, startid);
    }

    /**
     * The three ringer helpers set a fixed ringer mode and ignore any exception.
     */
    final void setSilentMode()
    {
        try
        {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        } catch (Exception e)
        {
        }
    }

    final void setVibrateMode()
    {
        try
        {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        } catch (Exception e)
        {
        }
    }

    final void setNormalMode()
    {
        try
        {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        } catch (Exception e)
        {
        }
    }

    @Override
    public void onCreate()
    { // Runs while new service is being constructed
        // Build.VERSION.SDK is a string, parsed here into the API level used for the Bluetooth
        // check.
        sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        this.callStateListener = new CallStateListener(this);
        packageManager = context.getPackageManager();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        telephonyManager = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(callStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);
        // Register the BroadcastReceiver
        registerReceiver(screenReceiver, new IntentFilter(
                Intent.ACTION_SCREEN_OFF));
        registerReceiver(screenReceiver, new IntentFilter(
                Intent.ACTION_SCREEN_ON));
        currentSchedule = new ScheduleItem(context);
        loadSchedules();
        resetDefaults();
        // The first poll runs at once and then every 1000 ms on the timer's own thread, after the
        // profiles are loaded and the mode 0 state is shown.
        timer.schedule(pollTask, 0, 1000L);
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent arg0)
    {
        return binder;
    }

    /**
     * Persists the four states with commit, which writes synchronously; loadOriginalSettings reads
     * them back with -1 as the default.
     */
    final void saveOriginalSettings()
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.putInt("ori_3g",
                originalMobileState);
        editor.putInt("ori_wifi", originalWifiState);
        editor.putInt("ori_bt", originalBtState);
        editor.putInt("ori_airplane",
                originalAirplaneState);
        editor.commit();
    }

    final void loadOriginalSettings()
    {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        originalMobileState = prefs.getInt(
                "ori_3g",
                -1);
        originalWifiState = prefs.getInt("ori_wifi",
                -1);
        originalBtState = prefs.getInt("ori_bt",
                -1);
        originalAirplaneState = prefs.getInt(
                "ori_airplane",
                -1);
    }

    /**
     * Sets defaultDuration back to 30 and refreshes the notification for the current mode.
     */
    final void resetDefaults()
    {
        defaultDuration = 30;
        updateNotification(false);
    }

    @Override
    public void onDestroy()
    { // Runs as service is being destroyed
        // Device settings are restored before the notification is removed and the listeners are
        // detached.
        restoreSettings();
        updateNotification(true);

        if (screenReceiver != null)
        {
            unregisterReceiver(screenReceiver);
        }
        if (telephonyManager != null && callStateListener != null)
        {
            telephonyManager.listen(callStateListener,
                    PhoneStateListener.LISTEN_NONE);
        }
        while (!pollTask.cancel())
        {
        }
        // Cancelling the task stops its later runs, and timer.cancel then ends the timer thread.
        timer.cancel();

        mode = 0;
        // Clients are told that the service is back in mode 0.
        broadcastState(mode);
        stopForegroundCompat();
        super.onDestroy();
        Log.i("gpc", "Sleepy Service onDestroy");
    }
    
    /**
     * Parameter lists for looking up setForeground, startForeground and stopForeground by
     * reflection.
     */
    private static final Class[] mSetForegroundSignature = new Class[] {boolean.class};
    private static final Class[] mStartForegroundSignature = new Class[] {
        int.class, Notification.class};
    private static final Class[] mStopForegroundSignature = new Class[] {boolean.class};
    
    private Method mSetForeground;
    private Method mStartForeground;
    private Method mStopForeground;
    
    private Object[] mSetForegroundArgs = new Object[1];
    private Object[] mStartForegroundArgs = new Object[2];
    private Object[] mStopForegroundArgs = new Object[1];
    
    /**
     * Calls the method on this service only if it was found; failures are only printed.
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
    
    private void startForegroundCompat() {
        // Look for the foreground service APIs by reflection, falling back
        // on setForeground when they are missing.
        try {
            mStartForeground = getClass().getMethod("startForeground",
                    mStartForegroundSignature);
            mStopForeground = getClass().getMethod("stopForeground",
                    mStopForegroundSignature);
        } catch (Exception e) {
            // When either newer method is missing, both are cleared, so stopForegroundCompat also
            // takes the setForeground path.
            mStartForeground = mStopForeground = null;
            try {
                mSetForeground = getClass().getMethod("setForeground",
                        mSetForegroundSignature);
            } catch (Exception ee) {
            	ee.printStackTrace();
            }
        }

        // If we have the new startForeground API, then use it.
        if (mStartForeground != null) {
            mStartForegroundArgs[0] = Integer.valueOf(1744);
            mStartForegroundArgs[1] = notification;
            // While notification is null, the start call is skipped and the old API is not tried
            // either.
            if(notification!=null)
            invokeMethod(mStartForeground, mStartForegroundArgs);
            return;
        }

        // Fall back on the old API.
        mSetForegroundArgs[0] = Boolean.TRUE;
        invokeMethod(mSetForeground, mSetForegroundArgs);
    }
    
    /**
     * This is a wrapper around the new stopForeground method, using the older
     * APIs if it is not available.
     */
    private void stopForegroundCompat() {
        // If we have the new stopForeground API, then use it.
        if (mStopForeground != null) {
            mStopForegroundArgs[0] = Boolean.TRUE;
            invokeMethod(mStopForeground, mStopForegroundArgs);
            return;
        }

        // Fall back on the old API.
        mSetForegroundArgs[0] = Boolean.FALSE;
        // Only startForegroundCompat sets the method fields; before it runs, both are null and
        // this does nothing.
        invokeMethod(mSetForeground, mSetForegroundArgs);
    }
}
