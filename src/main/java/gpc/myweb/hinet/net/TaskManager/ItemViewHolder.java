package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the child views of one list row, so getView does not look them up again for recycled rows.
 */
final class ItemViewHolder
{
	final AppListAdapter adapter;
	TextView name;
	TextView summary;
	ImageView icon;
	ImageView checkBox;
	ImageView removeButton;
	RelativeLayout frame;

	/**
	 * The View parameter named adapter is the inflated row, not the list adapter.
	 */
	public ItemViewHolder(AppListAdapter paramAppListAdapter, View adapter)
	{
		this.adapter = paramAppListAdapter;
		this.name = ((TextView)adapter.findViewById(R.id.tv1));
		this.summary = ((TextView)adapter.findViewById(R.id.tv1d));
		this.icon = ((ImageView)adapter.findViewById(R.id.ImageView01));
		this.checkBox = ((ImageView)adapter.findViewById(R.id.ImageView02));
		this.removeButton = ((ImageView)adapter.findViewById(R.id.ImageView03));
		this.frame = ((RelativeLayout)adapter.findViewById(R.id.frame));
	}
}
