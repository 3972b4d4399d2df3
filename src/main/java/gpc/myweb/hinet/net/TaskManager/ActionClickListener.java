/*
 * Click handler that passes every click on its view to the owning menu's showPageMenu.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	final BigMenu menu;
	ActionClickListener(BigMenu menu) {
		this.menu = menu;
	}
	@Override
	public final void onClick(View v) {
		menu.showPageMenu();
	}
}
