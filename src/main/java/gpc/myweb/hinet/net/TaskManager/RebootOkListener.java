package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Runs the reboot option saved earlier and closes the activity whether it worked or not.
 */
final class RebootOkListener implements DialogInterface.OnClickListener {
	
	/** The reboot. */
	final Reboot reboot;
	
	/**
	 * Instantiates a new reboot ok listener.
	 * 
	 * @param rboot
	 *            the rboot
	 */
	RebootOkListener(final Reboot rboot) {
		reboot = rboot;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void onClick(final DialogInterface dialog_, final int which) {
		if (!reboot.runReboot(reboot.savedChoice)) {
			Toast.makeText(reboot.context, "Reboot fail", Toast.LENGTH_SHORT).show();
		}
		// Dismiss and finish run even after a failure, so the toast is the only sign of it.
		dialog_.dismiss();
		reboot.finish();
	}
	
}
