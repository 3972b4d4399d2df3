package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Toggles the locked flag of the item at a fixed position and redraws the list.
 */
final class ItemCheckListener implements View.OnClickListener
{
	final AppListAdapter adapter;
	private final int position;

	ItemCheckListener(AppListAdapter paramAppListAdapter, int paramInt)
	{
		this.adapter = paramAppListAdapter;
		this.position = paramInt;
	}

	@Override
	public final void onClick(View paramView)
	{
		AppItem localPAppListItem = (AppItem)this.adapter.items.get(this.position);
		if (localPAppListItem.locked) localPAppListItem.locked = false;
		else localPAppListItem.locked = true;
		this.adapter.items.set(this.position, localPAppListItem);
		// invalidateViews makes the list redraw its rows, so the checkbox image follows the new
		// flag.
		this.adapter.manager.listView.invalidateViews();
	}
}
