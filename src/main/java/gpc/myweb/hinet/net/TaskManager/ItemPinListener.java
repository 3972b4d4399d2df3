/*
 * Click handler for a row's selected icon: unless the owner is busy, passes the appName of the
 * item at the captured position to TaskManager.confirmWipeData.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class ItemPinListener implements View.OnClickListener{
	final FileListAdapter adapter;
	private final int position;
	ItemPinListener(FileListAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	public final void onClick(View v){
		if (adapter.owner.busy) TaskManager.showMessage(adapter.owner, R.string.sys_busy);
		else TaskManager.confirmWipeData(adapter.owner,((TaskItem)adapter.items.get(position)).appName);
	}
}
