package gpc.myweb.hinet.net.TaskManager;

import android.widget.CompoundButton;

/**
 * Shows or hides system entries, then reapplies the change and refreshes the view.
 */
final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	
	/** The security. */
	final Security security;
	
	/**
	 * Instantiates a new checked change listener.
	 * 
	 * @param main
	 *            the main
	 */
	CheckedChangeListener(final Security main) {
		security = main;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		security.showSystem = isChecked;
		Security.applyChange(security);
		security.updateView();
	}
	
}
