/*
 * Watches which app is in the foreground and opens a lock screen (Login or FCDialog) when a
 * protected package comes to the top. The constructor clears logcat and starts a logcat process
 * that shows only ActivityManager lines. run() treats each such line as a cue to look at the top
 * task, while a Timer driving ForegroundPollTask polls the top task every 100 ms. Both paths end
 * in showLockScreen. That method checks the protected list, the lock_srv setting, the unlock
 * timeout, the unlockedPackages list and the unlock cell id. Other classes set the static flags to
 * stop the loop or to reload the protected list. running stops a second run from starting.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

public final class ForegroundAppMonitor extends Thread
{
  /**
   * Static flags shared with other classes. The boolean flags are read by the loop and the timer
   * without any synchronisation.
   */
  public static boolean stopRequested = false;
  public static boolean refreshRequested = false;
  public static boolean restarted = false;
  /**
   * Packages the user has already unlocked; cleared when the lock timeout expires. The list is
   * synchronized because both the logcat thread and the timer thread call showLockScreen.
   */
  public static List unlockedPackages = Collections.synchronizedList(new ArrayList());
  boolean lockEnabled = false;
  /**
   * Protected packages loaded through AppUtils.getProtectedList(context, 2); they are reloaded in
   * run() whenever refreshRequested is set.
   */
  List lockedPackages = new ArrayList();
  Process logcatProcess;
  BufferedReader logReader;
  public String lastPackage = "";
  /**
   * Last package the monitor acted on; the poll task compares against it so a package is only
   * checked when the top app changes.
   */
  public String currentPackage = "";
  ActivityManager activityManager;
  Context context;
  private Timer timer;
  /**
   * Set for the whole of run(); the poll task cancels its timer as soon as this turns false.
   */
  static boolean running = false;

  public ForegroundAppMonitor(Context context)
  {
    activityManager = ((ActivityManager)context.getSystemService("activity"));
    lockedPackages = AppUtils.getProtectedList(context, 2);
    this.context = context;
    // logcat -c empties the log buffer first, and waitFor makes the clear finish before the reader
    // starts, so old entries do not trigger checks.
    String[] arrayOfString1 = { "logcat", "-c" };
    // The filter spec passes only the ActivityManager tag at info level or above and silences
    // every other tag.
    String[] arrayOfString2 = { "logcat", ActivityManager.class.getSimpleName() + ":I *:S" };
    try
    {
      Runtime.getRuntime().exec(arrayOfString1).waitFor();
      logcatProcess = Runtime.getRuntime().exec(arrayOfString2);
      InputStream in = logcatProcess.getInputStream();
      InputStreamReader streamReader = new InputStreamReader(in);
      logReader = new BufferedReader(streamReader);
    }
    catch (Exception e)
    {
      // If either exec fails, logReader stays null and run() skips the read loop, cancelling
      // straight away the timer it just started.
      e.printStackTrace();
    }
  }

  /**
   * Returns true only for a non-empty string equal to one of the six listed activity class names
   * of this app; null and "" return false.
   */
  static boolean isWhitelisted(String packageName)
  {
    return (packageName != null) && (packageName.length() != 0) && ((packageName.equals("gpc.myweb.hinet.net.TaskManager.Login")) || (packageName.equals("gpc.myweb.hinet.net.TaskManager.ScreenOff")) || (packageName.equals("gpc.myweb.hinet.net.TaskManager.Reboot")) || (packageName.equals("gpc.myweb.hinet.net.TaskManager.BrightnessActivity")) || (packageName.equals("gpc.myweb.hinet.net.TaskManager.BigMenu")) || (packageName.equals("gpc.myweb.hinet.net.TaskManager.FCDialog")));
  }

  public final void checkForeground()
  {
    // Asks for two tasks so the app below a whitelisted screen can be checked; if only one task is
    // returned, nothing is checked.
    List tasks = this.activityManager.getRunningTasks(2);
    String str = null;
    // If the top screen is one of the app's own whitelisted screens, the app just below it is the
    // one checked.
    if (isWhitelisted(((ActivityManager.RunningTaskInfo)tasks.get(0)).topActivity.getClassName()))
      str = tasks.size() > 1 ? ((ActivityManager.RunningTaskInfo)tasks.get(1)).topActivity.getPackageName() : null;
    else
      str = ((ActivityManager.RunningTaskInfo)tasks.get(0)).topActivity.getPackageName();
    if (!isWhitelisted(str))
      showLockScreen(str);
  }

  /**
   * Starts the lock activity for packageName only when every condition holds: the package is
   * protected, lock_srv is on, it is not unlocked (individually or through the UNLOCK_ALL_ITEM#8
   * entry), and the phone is not in the saved unlock cell.
   */
  final void showLockScreen(String packageName)
  {
    if ((packageName != null) && (this.lockedPackages.contains(packageName)))
    {
      // Read on every call, so turning the lock service setting on or off takes effect without
      // restarting the monitor.
      this.lockEnabled = PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("lock_srv", false);
      if (this.lockEnabled)
      {
        try
        {
          // timeout_lock_v2 is stored as a string. With the default "0" nothing is cleared. A
          // non-numeric value throws, the exception is caught, and the existing unlocks are kept.
          int timeout = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this.context).getString("timeout_lock_v2", "0")).intValue();
          if ((timeout > 0) && (SmartDialTW.isTimeout(timeout) > 0))
            unlockedPackages.clear();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        if ((!unlockedPackages.contains(packageName)) && (!unlockedPackages.contains("UNLOCK_ALL_ITEM#8")))
        {
          SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
          int lockStyle = prefs.getInt("lock_style", 0);
          // A stored value of -1 means no unlock cell was saved, so the cell lookup below is
          // skipped.
          int unlockCellId = prefs.getInt("unlock_cid", -1);
          // No lock while the phone is in the cell saved for unlocking
          boolean inUnlockCell = false;
          if (unlockCellId != -1)
          {
            TelephonyManager telephonyManager = (TelephonyManager)this.context.getSystemService("phone");
            int cellId;
            // Phone type 2 is CDMA and 1 is GSM. An unknown type, an SDK level below 5 or a
            // missing GSM location gives -1, which never equals a saved id because a saved -1
            // skips this block.
            if (2 == telephonyManager.getPhoneType())
            {
              if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 5)
                cellId = new BluetoothToggle().getCdmaID(telephonyManager);
              else
                cellId = -1;
            }
            else if (1 == telephonyManager.getPhoneType())
            {
              GsmCellLocation cellLocation = (GsmCellLocation)telephonyManager.getCellLocation();
              if (cellLocation != null)
                cellId = cellLocation.getCid();
              else
                cellId = -1;
            }
            else
              cellId = -1;
            inUnlockCell = (cellId == unlockCellId);
          }
          System.gc();
          if (!inUnlockCell)
          {
            // A non-zero lock_style shows FCDialog, but this app's own package always gets the
            // Login screen.
            if ((lockStyle != 0) && (!packageName.equals(this.context.getPackageName())))
            {
              Intent intent = new Intent(this.context, FCDialog.class);
              intent.putExtra("pkg", packageName);
              intent.setFlags(1409384448);
              this.context.startActivity(intent);
            }
            else
            {
              Intent intent = new Intent(this.context, Login.class);
              intent.putExtra("pkg", packageName);
              intent.setFlags(1409384448);
              this.context.startActivity(intent);
            }
          }
        }
      }
    }
  }

  /**
   * Calling it again is harmless, because the field is nulled after cancel.
   */
  public final void stopTimer()
  {
    if (this.timer != null)
    {
      this.timer.cancel();
      this.timer = null;
    }
  }

  /**
   * Cancels any running timer first so only one poll task exists. The first poll runs after 50 ms
   * and then every 100 ms at a fixed rate. currentPackage is reset so the first poll checks the
   * current top app.
   */
  public final void startTimer()
  {
    stopTimer();
    this.currentPackage = "";
    this.timer = new Timer();
    ForegroundPollTask pollTask = new ForegroundPollTask(this, (byte)0);
    this.timer.scheduleAtFixedRate(pollTask, 50L, 100L);
  }

  @Override
  public final void run()
  {
    try
    {
      // A second call to run() while one is active does nothing.
      if (!running)
      {
        running = true;
        startTimer();
        if (logReader != null)
        {
          String s = "";
          while (!stopRequested)
          {
            // readLine blocks until logcat prints the next ActivityManager line, so each such line
            // triggers one check of the top task.
            String line = logReader.readLine().toString();
            if (!stopRequested)
            {
              line.toLowerCase().contains("displayed");
              line.toLowerCase().contains("start");
              if (refreshRequested)
              {
                refreshRequested = false;
                lockedPackages = AppUtils.getProtectedList(context, 2);
              }
              ComponentName topActivity = ((ActivityManager.RunningTaskInfo)activityManager.getRunningTasks(2).get(0)).topActivity;
              String pkgName = topActivity.getPackageName();
              String clsName = topActivity.getClassName();
              currentPackage = pkgName;
              // When the top app is another package, s is reset to "" so every later line checks
              // it again and sends a recentInfo broadcast. When the top app is this app, s
              // remembers it and repeated lines are skipped until another app comes up.
              if ((pkgName != null) && (!s.equals(pkgName)))
              {
                if (!pkgName.equals("gpc.myweb.hinet.net.TaskManager"))
                {
                  s = "";
                  Intent intent = new Intent("gpc.myweb.hinet.net.TaskManager.recentInfo");
                  context.sendBroadcast(intent);
                }
                else
                  s = pkgName;
                // The whitelist is tested on the activity class name, while the lock decision uses
                // the package name.
                if (!isWhitelisted(clsName))
                  showLockScreen(pkgName);
              }
            }
          }
        }
        // Reached when the loop ends normally; the catch below does the same cleanup after an
        // exception.
        running = false;
        if (logcatProcess != null)
          logcatProcess.destroy();
        stopTimer();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      running = false;
      if (logcatProcess != null)
        logcatProcess.destroy();
      stopTimer();
    }
  }
}
