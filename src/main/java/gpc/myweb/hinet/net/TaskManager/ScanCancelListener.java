package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

/**
 * Sets the cancelled flag that the scan threads check between items.
 */
final class ScanCancelListener implements DialogInterface.OnCancelListener {
	
	/** The security. */
	final Security security;
	
	/**
	 * Instantiates a new scan cancel listener.
	 * 
	 * @param main
	 *            the main
	 */
	ScanCancelListener(final Security main) {
		security = main;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void onCancel(final DialogInterface dialog) {
		security.cancelled = true;
	}
	
}
