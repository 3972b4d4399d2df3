package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Closes the owning ScreenOff screen on click.
 */
final class ScreenOffCloseListener implements View.OnClickListener {
	
	/** The owner. */
	final ScreenOff owner;
	
	/**
	 * Instantiates a new screen off close listener.
	 * 
	 * @param screen
	 *            the screen
	 */
	ScreenOffCloseListener(final ScreenOff screen) {
		owner = screen;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void onClick(final View v) {
		owner.finish();
	}
	
}
