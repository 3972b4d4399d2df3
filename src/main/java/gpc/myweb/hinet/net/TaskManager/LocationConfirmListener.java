package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

import java.io.File;

/**
 * OK saves the folder in the edit field as the storage path (making it where it is missing);
 * both buttons close the screen.
 */
final class LocationConfirmListener implements View.OnClickListener {
	final LocationSelect select;

	LocationConfirmListener(LocationSelect select) {
		this.select = select;
	}

	@Override
	public final void onClick(View v) {
		if (v == select.confirmButton) {
			select.storagePath = select.pathEdit.getText().toString().trim();
			new File(select.storagePath).mkdirs();
			LocationSelect.saveStoragePath(select);
		}
		select.finish();
	}
}
