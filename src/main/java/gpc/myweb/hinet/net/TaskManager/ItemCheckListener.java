/*
 * Flips the locked flag of the adapter item at a fixed position and invalidates the list views, so
 * the next bind shows the other check image.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class ItemCheckListener implements View.OnClickListener
{
	final AppListAdapter adapter;
	private final int position;

	ItemCheckListener(AppListAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view)
	{
		AppItem item = (AppItem)this.adapter.items.get(this.position);
		if (item.locked) item.locked = false;
		else item.locked = true;
		this.adapter.items.set(this.position, item);
		this.adapter.manager.listView.invalidateViews();
	}
}
