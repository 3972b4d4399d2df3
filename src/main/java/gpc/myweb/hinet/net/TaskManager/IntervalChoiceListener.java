package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

/**
 * Maps the chosen list entry to an interval and applies it.
 */
final class IntervalChoiceListener implements DialogInterface.OnClickListener {
	
	/** The security. */
	final Security security;
	
	/**
	 * Instantiates a new interval choice listener.
	 * 
	 * @param main
	 *            the main
	 */
	IntervalChoiceListener(final Security main) {
		security = main;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void onClick(final DialogInterface dialog, final int which) {
		try {
			dialog.dismiss();
		} catch (final Exception e) {
		}
		// Entries 0..3 map to 1, 2, 4 and 8; any other index would throw an
		// ArrayIndexOutOfBoundsException.
		final int[] values = { 1, 2, 4, 8 };
		security.interval = values[which];
		Security.applyInterval(security);
	}
	
}
