package gpc.myweb.hinet.net.TaskManager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.io.File;

/**
 * The delete button of the battery log asks first; OK deletes the log and reloads the list.
 */
final class DeleteConfirmClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final PowerLogger logger;

	DeleteConfirmClickListener(PowerLogger logger) {
		this.logger = logger;
	}

	@Override
	public final void onClick(View v) {
		new AlertDialog.Builder(logger.context).setTitle(R.string.delete).setMessage(R.string.deleteall)
				.setPositiveButton(R.string.ok, this).setNegativeButton(R.string.cancel, null).show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new File(logger.getFilesDir(), "current.log").delete();
		logger.startCalculation();
	}
}
