package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

/**
 * OK and Cancel of DialogWeb's message: both close the screen.
 */
final class DialogWebFinishListener implements DialogInterface.OnClickListener {
	final DialogWeb dialogWeb;

	DialogWebFinishListener(DialogWeb dialogWeb) {
		this.dialogWeb = dialogWeb;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialogWeb.finish();
	}
}
