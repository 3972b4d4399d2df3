/*
 * Click handler for a row's hide icon: busy message while busy, the about screen when unlicensed
 * outside multi-select, lock and search modes, otherwise TaskManager.switchFrozen for the
 * position.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class ItemOpenListener implements View.OnClickListener{
	final FileListAdapter adapter;
	private final int position;
	ItemOpenListener(FileListAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	public final void onClick(View v){
		if (adapter.owner.busy) TaskManager.showMessage(adapter.owner, R.string.sys_busy);
		else if (!adapter.owner.checkLicense() && !BigMenu.multiSelect && !BigMenu.lockMode && !BigMenu.searchMode) adapter.owner.showAbout();
		else TaskManager.switchFrozen(adapter.owner, position);
	}
}
