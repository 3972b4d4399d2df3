/*
 * Click handler for a row's lock icon: shows a busy message while the owner is busy, otherwise
 * calls TaskManager.toggleMarked for the captured position.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class ItemHideListener implements View.OnClickListener{
	final FileListAdapter adapter;
	private final int position;
	ItemHideListener(FileListAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	public final void onClick(View view){
		if (adapter.owner.busy) TaskManager.showMessage(adapter.owner, R.string.sys_busy);
		else TaskManager.toggleMarked(adapter.owner, position);
	}
}
