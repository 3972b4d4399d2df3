/*
 * Click handler that passes every click on its view to the menu's nextPage.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class MenuButtonListener
implements View.OnClickListener {
	final BigMenu menu;
	MenuButtonListener(BigMenu menu) {
		this.menu = menu;
	}
	@Override
	public final void onClick(View v) {
		menu.nextPage();
	}
}
