package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;

/**
 * The APK bodyguard screen: scans installed apps and APK files.
 */
public class Security extends Activity {
}
