/*
 * Serves as the positive button of MenuHandler's reboot prompt: it starts the Reboot activity with
 * "ex" set to "reboot_auto".
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.content.Intent;

final class RebootClickListener implements DialogInterface.OnClickListener {
	final MenuHandler handler;

	RebootClickListener(MenuHandler handler) {
		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(this.handler.menu.context, Reboot.class);
		intent.setFlags(402653184);
		intent.putExtra("ex", "reboot_auto");
		this.handler.menu.context.startActivity(intent);
	}
}
