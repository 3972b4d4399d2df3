/*
 * Dialog button handler that opens a market search for the publisher's listings through the menu,
 * as a new task. Any failure to start it is ignored.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenPublisherListener
implements DialogInterface.OnClickListener {
	final BigMenu menu;
	OpenPublisherListener(BigMenu menu) {
		this.menu = menu;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			Uri uri = Uri.parse(
				"market://search?q="
				+ "pub:ExampleDev");
			Intent intent = new Intent(
				Intent.ACTION_VIEW, uri);
			intent.setFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK);
			menu.startActivity(intent);
		} catch (Exception e) {}
	}
}
