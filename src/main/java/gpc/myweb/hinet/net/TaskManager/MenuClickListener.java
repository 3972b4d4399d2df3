package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Forwards clicks to the menu's handler.
 */
final class MenuClickListener implements View.OnClickListener
{
	final BigMenu menu;

	MenuClickListener(BigMenu paramBigMenu)
	{
		this.menu = paramBigMenu;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.menu.openPreferences();
	}
}
