package gpc.myweb.hinet.net.TaskManager;

import android.content.Intent;
import android.view.View;

/**
 * Secret unlock: a long press on the fake "force close" button opens the PIN screen for the
 * locked package in place of the fake dialog.
 */
final class FCDialogLongClickListener implements View.OnLongClickListener {
	final FCDialog dialog;

	FCDialogLongClickListener(FCDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onLongClick(View v) {
		Intent intent = new Intent(dialog, Login.class);
		intent.putExtra("pkg", dialog.packageName);
		intent.setFlags(1409384448);
		dialog.startActivity(intent);
		dialog.finish();
		return true;
	}
}
