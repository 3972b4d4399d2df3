/*
 * Sets up shared state at start-up. appDir is rebuilt from the real files directory, and the
 * RootShell pm2 paths and keygenPath are derived from it. The libKeygen.so asset matching the CPU
 * ABI is then copied to keygenPath. The ACRA annotation reports crashes with a toast.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Application;
import android.content.Context;

import java.io.File;

import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(forceCloseDialogAfterToast = false, formKey = "", mode = ReportingInteractionMode.TOAST, resToastText = R.string.crash_toast_text)
public class MyApplication extends Application {

	public static String appDir = "/data/data/gpc.myweb.hinet.net.TaskManager/files/";
	public static String keygenPath = "";

	@Override
	public void onCreate() {
		Context context = getApplicationContext();
		File file = context.getFilesDir();
		appDir = file.getParent() + File.separator + file.getName() + File.separator;
		RootShell.pm2JarPath = appDir + "pm2.jar";
		RootShell.pm2Path = appDir + "pm2";
		keygenPath = appDir + "libKeygen.so";

		// Get CPU ABI
		String abi = AppUtils.getCpuAbi();
		if (abi == null) {
			abi = "armeabi";
		}
		// The v7a test must come first because "armeabi-v7a" also contains "armeabi"; any other
		// ABI, such as "x86", is used unchanged as the asset folder.
		if (abi.contains("armeabi-v7a")) {
			abi = "armeabi-v7a";
		} else if (abi.contains("armeabi")) {
			abi = "armeabi";
		}
		AppUtils.copyAssetToFile(abi + "/libKeygen.so", keygenPath, context);
		super.onCreate();
	}
}
