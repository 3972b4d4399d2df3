/*
 * Row tap handler for the startup manager. Without root it passes the context, SDK version and
 * package name to Detail.openAppSettings. With root it toggles the item's locked flag and redraws
 * the list.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.AdapterView;

final class StartupItemClickListener implements AdapterView.OnItemClickListener {
	final APKStartupManager manager;

	StartupItemClickListener(APKStartupManager apkStartupManager) {
		manager = apkStartupManager;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps that arrive before the adapter is loaded are ignored.
		if (manager.adapter == null || manager.adapter.items == null) return;
		AppItem item = (AppItem) manager.adapter.items.get(position);
		if (!manager.enableRoot) {
			Detail.openAppSettings(manager.context, manager.sdkVersion,
			                        item.packageName);
		} else {
	  	if (item.locked) {
	  		item.locked = false;
	  	} else {
		  	item.locked = true;
	  	}
	  	manager.adapter.items.set(position, item);
	  	manager.listView.invalidateViews();
	  }
	}	
}
