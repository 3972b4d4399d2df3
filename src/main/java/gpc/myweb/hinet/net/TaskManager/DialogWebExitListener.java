package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

/**
 * Cancel of DialogWeb's message: closes the screen as well.
 */
final class DialogWebExitListener implements DialogInterface.OnClickListener {
	final DialogWeb dialogWeb;

	DialogWebExitListener(DialogWeb dialogWeb) {
		this.dialogWeb = dialogWeb;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialogWeb.finish();
	}
}
