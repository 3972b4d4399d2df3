package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

/**
 * Stores the picked reboot option and saves it as the next default.
 */
final class RebootChoiceListener implements DialogInterface.OnClickListener {
	
	/** The reboot. */
	final Reboot reboot;
	
	/**
	 * Instantiates a new reboot choice listener.
	 * 
	 * @param rboot
	 *            the rboot
	 */
	RebootChoiceListener(final Reboot rboot) {
		reboot = rboot;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void onClick(final DialogInterface dialog, final int which) {
		// The list index is kept so the OK listener can run that same choice later.
		reboot.savedChoice = which;
		Reboot.saveChoice(reboot);
	}
	
}
