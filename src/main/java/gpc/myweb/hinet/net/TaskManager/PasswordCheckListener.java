package gpc.myweb.hinet.net.TaskManager;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

/**
 * Checks the typed code and, on a match, opens the device-admin request; the screen always closes
 * afterwards.
 */
final class PasswordCheckListener implements View.OnClickListener {
	
	/** The owner. */
	final ScreenOff owner;
	
	/** The password field. */
	private final EditText passwordField;
	
	/**
	 * Instantiates a new password check listener.
	 * 
	 * @param screen
	 *            the screen
	 * @param field
	 *            the field
	 */
	PasswordCheckListener(final ScreenOff screen, final EditText field) {
		owner = screen;
		passwordField = field;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void onClick(final View v) {
		if (passwordField.getText() != null) {
			final String password = passwordField.getText().toString();
			// Any other input, including empty, just falls through to finish().
			if (password.equals("0236")) {
				final Intent newIntent = new Intent("android.app.action.ADD_DEVICE_ADMIN");
				newIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new DeviceLockRemove().get(owner.activityContext));
				owner.startActivity(newIntent);
			}
		}
		// Runs on every click, whether or not the password matched.
		owner.finish();
	}
	
}
