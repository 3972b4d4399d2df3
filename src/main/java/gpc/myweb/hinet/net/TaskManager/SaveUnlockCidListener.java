/*
 * Dialog button handler that saves the menu's current cellId under unlock_cid.
 * ClearUnlockCidListener resets the same key to -1.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class SaveUnlockCidListener
implements DialogInterface.OnClickListener {
	final BigMenu menu;
	SaveUnlockCidListener(BigMenu menu) {
		this.menu = menu;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(menu.context)
			.edit();
		editor.putInt("unlock_cid", menu.cellId);
		editor.commit();
	}
}
