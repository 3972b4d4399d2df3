/*
 * Dialog button handler that writes -1 to the unlock_cid preference, replacing the cell id that
 * SaveUnlockCidListener stores under the same key.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class ClearUnlockCidListener
implements DialogInterface.OnClickListener {
	final BigMenu menu;
	ClearUnlockCidListener(BigMenu menu) {
		this.menu = menu;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(menu.context)
			.edit();
		editor.putInt("unlock_cid", -1);
		editor.commit();
	}
}
