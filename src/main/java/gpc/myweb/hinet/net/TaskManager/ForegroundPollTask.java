/*
 * Timer task scheduled by ForegroundAppMonitor.startTimer. On each tick it reads the top task,
 * ignores the app's whitelisted screens, and calls showLockScreen only when the top package
 * differs from owner.currentPackage, which it then records. The logcat loop also writes
 * currentPackage, so an app it has just handled is not checked again here.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.ActivityManager;

import java.util.List;
import java.util.TimerTask;

final class ForegroundPollTask extends TimerTask
{
  final ForegroundAppMonitor owner;

  private ForegroundPollTask(ForegroundAppMonitor appMonitor)
  {
    this.owner = appMonitor;
  }

  ForegroundPollTask(ForegroundAppMonitor appMonitor, byte unused)
  {
    this(appMonitor);
  }

  @Override
  public final void run()
  {
    // Cancels the timer once the monitor stops and ends this run.
    if (!ForegroundAppMonitor.running)
    {
      this.owner.stopTimer();
      return;
    }
    
    List tasks = this.owner.activityManager.getRunningTasks(1);
    String className = ((ActivityManager.RunningTaskInfo)tasks.get(0)).topActivity.getClassName();

    if (!ForegroundAppMonitor.isWhitelisted(className))
    {
      String packageName = ((ActivityManager.RunningTaskInfo)tasks.get(0)).topActivity.getPackageName();
      if (!packageName.equals(this.owner.currentPackage))
      {
        this.owner.currentPackage = packageName;
        this.owner.showLockScreen(packageName);
      }
    }
  }
}
