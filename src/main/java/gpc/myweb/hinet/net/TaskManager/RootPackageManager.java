package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

/**
 * The Class RootPackageManager.
 * 
 */
public final class RootPackageManager {

  /** The context. */
  Context context;

  /** The shell. */
  RootShell shell = null;

  /**
   * Instantiates a new root package manager.
   */
  public RootPackageManager() {
  }

  /**
   * Instantiates a new root package manager.
   * 
   * @param ctx
   *          the ctx
   */
  public RootPackageManager(final Context ctx) {
    // Build.VERSION.SDK is a string; Integer.valueOf parses it into the API level.
    context = ctx;
    final int sdkVersion = Integer.valueOf(Build.VERSION.SDK);
    final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    final boolean enabled = pref.getBoolean("enable_root5", false);
    // A root shell is opened only on API 8 or later and when the "enable_root5" preference is set;
    // otherwise shell stays null.
    if ((sdkVersion >= 8) && enabled) {
      shell = new RootShell(context);
      // A shell that did not start is closed and dropped, so a non-null shell always means a
      // running one.
      if ((shell == null) || !shell.isRunning()) {
        if (shell != null) {
          shell.close();
        }
        shell = null;
      }
    }
  }

  /**
   * Move package.
   * 
   * @param packageName
   *          the package name
   * @param dest
   *          the dest
   * @return true, if successful
   */
  public final boolean movePackage(final String packageName, final String dest) {
    // Stays false when there is no shell or no output line contains "result".
    boolean result = false;
    if (shell != null) {
      final String[] args = { "move", dest, packageName };
      shell.runCommandWithArgs("pm", args);
      for (final String res : shell.getOutputLines()) {
        if ((res != null) && (res.length() > 1)) {
          final String lower = res;
          // The last output line with "result" decides, and it counts as success only when it also
          // contains "=1".
          if (lower.contains("result")) {
            result = lower.contains("=1");
          }
        }
      }
    }
    return result;
  }

  /**
   * Close shell.
   */
  public final void close() {
    if (shell != null) {
      shell.close();
    }
  }

}
