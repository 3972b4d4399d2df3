/*
 * Click handler that makes the BigMenu open its preferences, whatever view was clicked.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class MenuClickListener implements View.OnClickListener
{
	final BigMenu menu;

	MenuClickListener(BigMenu menu)
	{
		this.menu = menu;
	}

	@Override
	public final void onClick(View view)
	{
		this.menu.openPreferences();
	}
}
