/*
 * Dialog button handler that opens a market search URI for the AutoSchedule package name. It needs
 * the new-task flag because it starts from a plain Context. Failures, such as no app handling the
 * URI, are ignored.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenAutoScheduleListener
implements DialogInterface.OnClickListener {
	private final Context context;
	OpenAutoScheduleListener(Context context) {
		this.context = context;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			Uri uri = Uri.parse("market://search?q="
				+ "pname:gpc.myweb.hinet.net.TaskManager"
				+ ".AutoSchedule");
			Intent intent = new Intent(
				Intent.ACTION_VIEW, uri);
			intent.setFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {}
	}
}
