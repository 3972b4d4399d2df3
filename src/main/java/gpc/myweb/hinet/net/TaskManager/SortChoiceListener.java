package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

/**
 * Clears the shown flag and acts only when a different choice is picked.
 */
final class SortChoiceListener implements DialogInterface.OnClickListener
{
	final BigMenu menu;

	SortChoiceListener(BigMenu paramBigMenu)
	{
		this.menu = paramBigMenu;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		this.menu.menuShowing = false;
		if (this.menu.currentPage != paramInt)
		{
			this.menu.currentPage = paramInt;
			this.menu.refreshPage();
		}
	}
}
