/*
 * An Android service that keeps a repeating timer task running while the screen is on and reacts
 * to broadcasts through two receivers that share the service's fields. On creation it registers
 * the screen on/off receiver and a receiver for two custom actions, then starts the timer.
 * Screen-off stops the timer, sets the widget interval to "0" and may start a memory cleaner;
 * screen-on restores the stored interval and restarts the timer. FS_ON replaces the connection
 * manager with one bound to a local address and starts a cleanup helper, while FS_OFF stops both.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Timer;

public class TaskService extends Service {
  ConnectionManager connection;
  /**
   * These defaults match the defaults passed in loadPreferences, so they hold until the first
   * screen broadcast reloads them.
   */
  boolean killSystem = false, showHint = true, autoStart = false, autoRelock = true;
  Context context = this;
  boolean lockService;
  TelephonyManager telephonyManager;
  private mServiceReceiver screenReceiver = new mServiceReceiver(this);
  private mServiceReceiver2 fsReceiver = new mServiceReceiver2(this);
  public boolean busy = false;
  /**
   * loadMemoryGap falls back to the string "0", so a missing "memory_gap" key turns this 300 into
   * 0.
   */
  int memoryGap = 300;
  double load = 0;
  private static final Class[] mSetForegroundSignature = new Class[] {boolean.class};
  private static final Class[] mStartForegroundSignature = new Class[] {int.class, Notification.class};
  private static final Class[] mStopForegroundSignature = new Class[] {boolean.class};
  private Object[] flagArgs = new Object[1];
  private Object[] methodArgs = new Object[2];

  /**
   * Returns the first non-loopback address of the first matching interface in enumeration order,
   * which may be IPv6; a null name matches any interface, and null is returned when nothing
   * matches or a SocketException occurs.
   */
  public static String getLocalIp(String interfaceName) {
    try {
      for(Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces(); networkInterfaces.hasMoreElements();) {
        NetworkInterface networkInterface = networkInterfaces.nextElement();
        for(Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses(); inetAddresses.hasMoreElements();) {
          InetAddress inetAddress = inetAddresses.nextElement();
          // The match is by substring, so a name of "wlan" accepts an interface shown as "wlan0".
          if(!inetAddress.isLoopbackAddress() && (interfaceName == null || networkInterface.getDisplayName().contains(interfaceName))) return inetAddress.getHostAddress().toString();
        }
      }
    } catch(SocketException excp) {}
    return null;
  }

  /**
   * Called on every screen broadcast, so preference changes take effect without restarting the
   * service.
   */
  static void loadPreferences(TaskService service) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service);
    service.killSystem = prefs.getBoolean("kill_sys", false);
    service.showHint = prefs.getBoolean("give_a_hint", true);
    service.autoStart = prefs.getBoolean("auto_start", false);
    service.autoRelock = prefs.getBoolean("auto_relock", true);
    service.lockService = prefs.getBoolean("lock_srv", false);
  }

  // Asks a running cleanup helper to stop and, when starting, launches a new one
  static void toggleCleanup(boolean start, Context context) {
    try {
      if(start) {
        // The new helper thread is launched right away, without waiting for the running one to see
        // the stop flag.
        if(CleanupHelper.running) CleanupHelper.stopRequested = true;
        new Thread(new CleanupHelper(context)).start();
      } else if(CleanupHelper.running) CleanupHelper.stopRequested = true;
    } catch(Exception e) { e.printStackTrace(); }
  }

  private Timer timer;

  /**
   * Stopping first means repeated screen-on events never leave two timers running; the task first
   * runs after 1 s, then at a fixed rate of every 5 s.
   */
  final void startTimer() {
    stopTimer();
    timer = new Timer();
    PeriodicTask runClean = new PeriodicTask(this);
    timer.scheduleAtFixedRate(runClean, 1000, 5000);
  }

  private void invokeReflect() {
    try {
      // No foreground method is ever resolved, so this call fails and is ignored
      ((Method) null).invoke(this, methodArgs);
    } catch(Exception e) {}
  }

  /**
   * A non-numeric value such as "abc" throws and is swallowed, leaving the previous memoryGap
   * unchanged.
   */
  static void loadMemoryGap(TaskService service) {
    String gap = PreferenceManager.getDefaultSharedPreferences(service).getString("memory_gap", "0");
    try {
      service.memoryGap = Integer.valueOf(gap);
    } catch(Exception e) {}
  }

  public final void stopTimer() {
    if(timer != null) {
      // A cancelled Timer cannot schedule again, so the field is cleared and startTimer builds a
      // new one.
      timer.cancel();
      timer = null;
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    context = this;
    telephonyManager = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);
    registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
    IntentFilter filter = new IntentFilter();
    filter.addAction("gpc.myweb.hinet.net.TaskManager.FS_ON");
    filter.addAction("gpc.myweb.hinet.net.TaskManager.FS_OFF");
    registerReceiver(fsReceiver, filter);
    // The timer starts whatever the screen state is; the screen receiver stops or restarts it
    // later.
    startTimer();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    flagArgs[0] = false;
    invokeReflect();
    // Any exception here is ignored, so a failing step skips the steps after it.
    try {
      stopTimer();
      if(connection != null) connection.stop();
      toggleCleanup(false, this);
      if(screenReceiver != null) unregisterReceiver(screenReceiver);
      if(fsReceiver != null) unregisterReceiver(fsReceiver);
    } catch(Exception e) {}
  }

  @Override
  public void onStart(Intent intent, int startId) {
    flagArgs[0] = true;
    invokeReflect();
    super.onStart(intent, startId);
  }

  public static class mServiceReceiver extends BroadcastReceiver {
    private TaskService service;

    public mServiceReceiver(TaskService service) {
      this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      TaskService.loadPreferences(service);
      if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
        // Auto cleanup runs only when the phone is not in a call and the busy flag is clear.
        if(service.autoStart) if(service.telephonyManager != null && service.telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) Log.i("gpc", "Skip auto clean up in call"); else if(!service.busy) new MemoryCleaner(service, context).start();
        service.stopTimer();
        MemoryWidget.setUpdateInterval(context, "0");
        // With auto relock on, every unlocked entry is dropped when the screen turns off.
        if(service.autoRelock) CacheState.unlocked.clear();
        if(service.lockService) CacheState.serviceKey = "";
      } else {
        // Falls back to "10" when no interval has been stored.
        String interval = PreferenceManager.getDefaultSharedPreferences(context).getString("interval", "10");
        MemoryWidget.setUpdateInterval(context, interval);
        service.startTimer();
      }
    }
  }

  public static class mServiceReceiver2 extends BroadcastReceiver {
    private TaskService service;

    public mServiceReceiver2(TaskService service) {
      this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      if(intent.getAction().equals("gpc.myweb.hinet.net.TaskManager.FS_ON")) {
        // The old connection is stopped before being replaced, so only the newest one is kept
        // running.
        if(service.connection != null) service.connection.stop();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service.context);
        String adaperType = prefs.getString("adaper_type", null);
        // A missing adapter type gives null, which lets getLocalIp take any interface; its null
        // result is passed on as is.
        service.connection = new ConnectionManager(TaskService.getLocalIp(adaperType), service.context);
        service.connection.start();
        ConnectionManager connection = service.connection;
        // Registration happens only when the started connection exposes an endpoint.
        if(connection.endpoint != null) {
          Log.i("gpc", "Register with " + "urn:gpc_connection_manager" + " @ " + connection.address);
          new RegisterThread(connection, "urn:gpc_connection_manager").start();
        }
        TaskService.toggleCleanup(true, service.context);
      } else if(intent.getAction().equals("gpc.myweb.hinet.net.TaskManager.FS_OFF")) {
        if(service.connection != null) service.connection.stop();
        TaskService.toggleCleanup(false, service.context);
      }
    }
  }
}
