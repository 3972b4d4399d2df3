package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

/**
 * Closes the dialog and the activity without running any reboot.
 */
final class RebootCancelListener implements DialogInterface.OnClickListener {
	
	/** The reboot. */
	final Reboot reboot;
	
	/**
	 * Instantiates a new reboot cancel listener.
	 * 
	 * @param rboot
	 *            the rboot
	 */
	RebootCancelListener(final Reboot rboot) {
		reboot = rboot;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void onClick(final DialogInterface dialog_, final int which) {
		dialog_.dismiss();
		reboot.finish();
	}
	
}
