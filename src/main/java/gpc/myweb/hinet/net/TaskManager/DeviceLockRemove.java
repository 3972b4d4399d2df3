/*
 * Wraps device-administration calls for the DeviceLockAdmin component. The class can lock the
 * screen if that admin is active, deactivate it, give its component name, and kill a package's
 * background processes.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

public class DeviceLockRemove {

	public void KillPro(ActivityManager am, String pname) {
		am.killBackgroundProcesses(pname);
	}

	public ComponentName get(Context context) {
		return new ComponentName(context, DeviceLockAdmin.class);
	}

	/**
	 * Returns true only when the admin is active and lockNow was called; otherwise it returns
	 * false without asking for activation.
	 */
	public boolean lock(Context context) {
		boolean p = false;
		ComponentName da = new ComponentName(context, DeviceLockAdmin.class);
		DevicePolicyManager dpm = (new DeviceLockAdmin()).getManager(context);
		if (dpm.isAdminActive(da)) {
			dpm.lockNow();
			p = true;
		}
		return p;
	}

	/**
	 * Any exception is swallowed, so callers get no signal that removal failed.
	 */
	public void remove(Context context) {

		try {
			ComponentName da = new ComponentName(context, DeviceLockAdmin.class);
			DevicePolicyManager dpm = (new DeviceLockAdmin()).getManager(context);
			dpm.removeActiveAdmin(da);
		} catch (Exception e) {

		}
	}
}
