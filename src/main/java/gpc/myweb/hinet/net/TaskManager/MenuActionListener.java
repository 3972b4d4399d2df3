/*
 * Click handler that passes every click on its view to the menu's previousPage.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class MenuActionListener
implements View.OnClickListener {
	final BigMenu menu;
	MenuActionListener(BigMenu menu) {
		this.menu = menu;
	}
	@Override
	public final void onClick(View v) {
		menu.previousPage();
	}
}
