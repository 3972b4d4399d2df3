/*
 * Click handler for a row's delete icon, choosing its action by page and item: in view mode 5 it
 * flips item.selected, saves preferences and redraws rows; elsewhere lockLevel 888 items are
 * uninstalled or installed by hits, and other items have their task killed.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class ItemSelectListener implements View.OnClickListener{
	final FileListAdapter adapter;
	private final int position;
	ItemSelectListener(FileListAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	public final void onClick(View v){
		if (adapter.owner.busy) TaskManager.showMessage(adapter.owner, R.string.sys_busy);
		else{
			 // Reads the static viewMode, the page shown.
			 if(TaskManager.viewMode == 5){
				final TaskItem item = (TaskItem) adapter.items.get(position);
			    // Flips the flag on the stored object itself; the set call then puts the same
			    // object back.
			    if(item.selected) item.selected=false;
			    else item.selected=true;
			    adapter.items.set(position, item);
			    adapter.owner.savePreferences();
			    adapter.owner.listView.invalidateViews();
		    }else{
		    	if(((TaskItem) adapter.items.get(position)).lockLevel == 888){
		    		// hits 0 or 4 uninstalls the app; other hit counts install the APK at pkgName.
		    		if(((TaskItem) adapter.items.get(position)).hits == 0 || ((TaskItem) adapter.items.get(position)).hits == 4)  TaskManager.uninstallPackage(adapter.owner, ((TaskItem) adapter.items.get(position)).appName,((TaskItem) adapter.items.get(position)).priority);
			    	else  adapter.owner.installApk(((TaskItem) adapter.items.get(position)).pkgName);
			    }else {
			    	// startLoad(9) runs only after killTask returns, so the reload follows the
			    	// kill.
			    	TaskManager.killTask(adapter.owner, position);
			    	adapter.owner.startLoad(9);
			    }
		    }
		}
	}
}
