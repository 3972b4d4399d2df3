/*
 * Given a package name in the "pkg" extra, offers to move that app to the SD card if it is not
 * already there, and otherwise closes at once. onCreate loads the package, builds its label and
 * APK size, and decides using Location.get together with the FLAG_EXTERNAL_STORAGE bit. When the
 * app is not on the card, a non-cancelable dialog offers MoveConfirmListener and
 * CancelClickListener. openAppDetails opens the system app details screen, trying the newer
 * settings component before the older one.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.io.File;

public class APP2SD extends Activity {
	
    String appLabel,sizeText,packageName;
    int sdkVersion;
    String settingsPackagePrefix = "com.android.settings.";
    /**
     * This key, "com.android.settings.ApplicationPkgName", is sent together with "pkg" in both
     * details intents.
     */
    String packageExtraKey = settingsPackagePrefix+"ApplicationPkgName";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			packageName=getIntent().getStringExtra("pkg");

			PackageManager pm = getPackageManager();
			// A package that cannot be found makes getPackageInfo throw NameNotFoundException, and
			// the catch below turns that into finish().
			PackageInfo info=pm.getPackageInfo(packageName, 0);
		    ApplicationInfo ai = info.applicationInfo;
		    appLabel=ai.loadLabel(pm).toString();
		    File sourceFile = new File(ai.sourceDir);
			// Bytes are turned into whole kilobytes by integer division: 1,536,000 bytes gives "
			// (1500KB)".
			sizeText=" (" + sourceFile.length()/1024 + "KB)";

		    Location location=new Location();
			// Nonzero when the system marks the app as installed on external storage.
			int isPrivate=ai.flags&ApplicationInfo.FLAG_EXTERNAL_STORAGE;
			int installLocation=location.get(info);
		    
		    boolean isOnSdcard=true;
		    // The app counts as on the SD card unless installLocation is 0 or 2 and the external
		    // flag is clear. For example, 0 with the flag clear leads to the dialog, while 1 leads
		    // to finish() whatever the flag says.
		    if(installLocation==0||installLocation==2)
		    	if(isPrivate==0)
		    		isOnSdcard=false;

		    if(isOnSdcard) {
		    	finish();
		    } else {
		    	
		    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    		builder
	    		.setMessage(new StringBuilder(String.valueOf(appLabel)).append(sizeText).append("\n").append(packageName).append("\n").append(getString(R.string.app2sdable)).toString())
				.setCancelable(false)
				.setPositiveButton(getString(R.string.ok),new MoveConfirmListener(this))
				.setNegativeButton(getString(R.string.cancel),new CancelClickListener(this));
		    	builder.show();
		    }
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			
		}
		
	}

	void openAppDetails() {
		sdkVersion=Integer.valueOf(Build.VERSION.SDK).intValue();
		// On API 9 and up the APPLICATION_DETAILS_SETTINGS screen is tried first, returning on
		// success. A thrown exception falls through to the older component below.
		if(sdkVersion>=9) {
			try {
				Intent intent=new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.setClassName("com.android.settings", "com.android.settings.applications.InstalledAppDetails");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("pkg", packageName);
				intent.putExtra(packageExtraKey, packageName);
				// The data URI is the bare package name, passed alongside both extras.
				intent.setData(Uri.parse(packageName));
				startActivity(intent);
				return;
			} catch (Exception e) {
			}
		}
		// older settings app
		try {
			Intent intent=new Intent("android.intent.action.VIEW");
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("pkg", packageName);
			intent.putExtra(packageExtraKey, packageName);
			startActivity(intent);
		} catch (Exception e) {
		}
	}

}
