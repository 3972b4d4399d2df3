/*
 * Dialog button handler that always clears menuShowing. For option 43 it starts TaskManager with
 * btn 23 and btn_more 1, and for option 51 it does the same with btn_more 2; both then show an
 * operation-done toast. Any other option only clears the flag.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.content.Intent;

final class LaunchTaskManagerListener
implements DialogInterface.OnClickListener {
	final BigMenu menu;
	private final int option;
	LaunchTaskManagerListener(BigMenu menu, int option) {
		this.menu = menu;
		this.option = option;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent;
		menu.menuShowing = false;
		switch (option) {
		case 43:
			intent = new Intent(menu.context, TaskManager.class);
			intent.putExtra("btn", 23);
			intent.putExtra("btn_more",
				1);
			// The same raw flags value that SelectModeListener sets on its TaskManager intent.
			intent.setFlags(4259840);
			menu.context.startActivity(intent);
			menu.showCustomToast(
				R.string.operation_done);
			break;
		case 51:
			intent = new Intent(menu.context, TaskManager.class);
			intent.putExtra("btn", 23);
			intent.putExtra("btn_more",
				2);
			intent.setFlags(4259840);
			menu.context.startActivity(intent);
			menu.showCustomToast(
				R.string.operation_done);
			break;
		}
	}
}
