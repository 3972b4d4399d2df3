/*
 * Dialog button handler that opens the app store search for the donation package as a new task,
 * then clears the dialog's shown flag so the dialog can be displayed again.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * A listener class for responding to donate the useful apk.
 */
final class DonationNeutralListener implements DialogInterface.OnClickListener {

	final InfoDialog donation;
	private final Context context;
	
	DonationNeutralListener(InfoDialog activity, Context context) {
		donation = activity;
		this.context = context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A failure to launch, such as no app handling the store link, is swallowed so the flag
		// below is still reset.
		try {
			Uri uri = Uri.parse("market://search?q=pname:com.example.TaskManagerDonationKey");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			// unused
		}
		donation.shown = false;
	}
	
}
