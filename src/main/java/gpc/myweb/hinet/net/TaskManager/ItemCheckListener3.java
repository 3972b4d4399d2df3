/*
 * Click handler for a row's safe icon: while the owner is busy it only shows a message; otherwise
 * it toggles the item's hidden flag and its names in owner.fileList, or measures the file at
 * pkgName.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

import java.io.File;
import java.util.Collections;

final class ItemCheckListener3 implements View.OnClickListener{
	final FileListAdapter adapter;
	private final int position;
	ItemCheckListener3(FileListAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	public final void onClick(View v){
		if (adapter.owner.busy) TaskManager.showMessage(adapter.owner, R.string.sys_busy);
		else{
			final TaskItem item = (TaskItem) adapter.items.get(position);
			// Only rows with no hits and a lockLevel other than 999 toggle; others are measured,
			// and any exception from measuring is dropped.
			if(item.hits<=0 && item.lockLevel != 999){
				// With no fileList, the item is always marked hidden and never unhidden.
				if(item.hidden && adapter.owner.fileList!=null){ 
					item.hidden = false;
					adapter.owner.fileList.remove(item.appName);
					adapter.owner.fileList.remove(item.pkgName);
				}else{
					item.hidden = true;
					if(adapter.owner.fileList!=null &&  !adapter.owner.fileList.contains(item.appName)) adapter.owner.fileList.add(item.appName);
					// pkgName is added only when it differs from appName, so one name is never
					// stored twice.
					if(adapter.owner.fileList!=null &&  !adapter.owner.fileList.contains(item.pkgName) && !item.appName.equals(item.pkgName)) adapter.owner.fileList.add(item.pkgName);
				}
				adapter.items.set(position, item);
				adapter.owner.checkListsChanged();
				// After the change the owner checks its lists, appAdapter's items are re-sorted by
				// TaskItem's natural order, and visible rows are redrawn.
				Collections.sort(adapter.owner.appAdapter.items);
				adapter.owner.listView.invalidateViews();
			}else{
				try {
					File[] files={new File(item.pkgName)};
					adapter.owner.measureFiles(files);
				} catch (Exception ex) {}
			}
		}	
	}	
}
