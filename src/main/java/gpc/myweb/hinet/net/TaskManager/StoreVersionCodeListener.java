/*
 * Dialog button handler that saves the installed app's versionCode under vcode. If the package
 * lookup or the save throws, nothing is stored and the error is ignored.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

final class StoreVersionCodeListener
implements DialogInterface.OnClickListener {
	final BigMenu menu;
	StoreVersionCodeListener(BigMenu menu) {
		this.menu = menu;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			PackageInfo pi = menu.context
				.getPackageManager()
				.getPackageInfo(
					menu.context.getPackageName(), 0);
			SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(menu.context)
				.edit();
			editor.putInt("vcode", pi.versionCode);
			editor.commit();
		} catch (Exception e) {}
	}
}
