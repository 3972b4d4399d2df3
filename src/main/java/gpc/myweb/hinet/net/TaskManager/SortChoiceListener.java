/*
 * Choice-dialog handler that clears BigMenu's menu-showing flag. Only when the chosen index
 * differs from currentPage does it store the index and refresh the page, so choosing the current
 * entry causes no reload.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class SortChoiceListener implements DialogInterface.OnClickListener
{
	final BigMenu menu;

	SortChoiceListener(BigMenu menu)
	{
		this.menu = menu;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.menu.menuShowing = false;
		if (this.menu.currentPage != which)
		{
			this.menu.currentPage = which;
			this.menu.refreshPage();
		}
	}
}
