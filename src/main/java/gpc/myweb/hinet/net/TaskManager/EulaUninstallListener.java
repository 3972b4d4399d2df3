package gpc.myweb.hinet.net.TaskManager;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

/** Decline: removes the device lock admin and asks the system to uninstall this app. */
final class EulaUninstallListener implements View.OnClickListener {
	final EULA eula;

	EulaUninstallListener(EULA eula) {
		this.eula = eula;
	}

	@Override
	public final void onClick(View v) {
		try {
			if (Integer.valueOf(Build.VERSION.SDK) >= 8) {
				new DeviceLockRemove().remove(eula.context);
			}
			eula.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + eula.getPackageName())));
		} catch (Exception e) {
		}
		eula.finish();
	}
}
