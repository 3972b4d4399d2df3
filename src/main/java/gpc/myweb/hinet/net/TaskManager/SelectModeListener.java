/*
 * Dialog item handler that dismisses the dialog and starts TaskManager with btn 21 and a btn_more
 * value chosen by the selected item.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.content.Intent;

final class SelectModeListener
implements DialogInterface.OnClickListener {
	final BigMenu menu;
	SelectModeListener(BigMenu menu) {
		this.menu = menu;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try { dialog.dismiss(); } catch(Exception e) {}
		Intent intent = new Intent(menu.context,
			TaskManager.class);
		intent.putExtra("btn",
			21);
		// Only item indexes 0 to 3 are mapped; for example, item 2 sends 4.
		int[] res = {1, 2, 4, 8};
		intent.putExtra("btn_more", res[which]);
		intent.setFlags(4259840);
		menu.context.startActivity(intent);
	}
}
