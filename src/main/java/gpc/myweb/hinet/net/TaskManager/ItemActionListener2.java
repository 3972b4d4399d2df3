/*
 * Click handler for a row's dummyIcon: shows a busy message while the owner is busy, toggles
 * pinned when licensed or in multi-select or pick mode, else shows the about screen.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class ItemActionListener2 implements View.OnClickListener{
	final FileListAdapter adapter;
	private final int position;
	ItemActionListener2(FileListAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	public final void onClick(View v){
		if (adapter.owner.busy) TaskManager.showMessage(adapter.owner, R.string.sys_busy);
		else if (adapter.owner.checkLicense() || BigMenu.multiSelect || BigMenu.pickMode) TaskManager.togglePinned(adapter.owner, position);
		else adapter.owner.showAbout();
	}
}
