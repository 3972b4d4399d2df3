/*
 * Handles the follow button of the donation dialog by opening a fixed web page in a viewer, then
 * clears the dialog's shown flag so it can be opened again.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * A listener for responding view follow action.
 */
final class OpenWebsiteListener implements DialogInterface.OnClickListener {

	final InfoDialog donation;
	private final Context context;
	
	OpenWebsiteListener(InfoDialog activity, Context context) {
		donation = activity;
		this.context = context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A launch failure is ignored so that the reset below still runs.
		try {
			Intent intent = new Intent("android.intent.action.VIEW", 
					Uri.parse("http://homepage.example/index_taskmanager_tw.html"));
			context.startActivity(intent);
		} catch (Exception e) {
			// unused
		}
		donation.shown = false;
	}
	
}
