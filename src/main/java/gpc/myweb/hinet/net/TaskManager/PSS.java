/*
 * Two stateless helpers: one reports whether the screen size class is XLARGE, the other bounds an
 * app's targetSdkVersion.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;

public class PSS {
	public boolean isTablet(Context context) {
		boolean tabletSize = false;
		int intVersion = Integer.valueOf(Build.VERSION.SDK).intValue();
		if (intVersion >= 4) {
			// Masking screenLayout keeps only the size bits before the comparison.
			tabletSize = (Configuration.SCREENLAYOUT_SIZE_XLARGE == (context.getResources()
					.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK));
			int screenSize = context.getResources().getConfiguration().screenLayout;
		}
		return tabletSize;
	}

	// Clamps the target SDK version to the range 1..15
	public int getLevel(ApplicationInfo app){
		int retval=app.targetSdkVersion;
		// Example: 23 returns 15, 0 or a negative value returns 1, and 8 returns 8.
		if(retval>15)retval=15;
		if(retval<=0)retval=1;
		return retval;
	}
}
