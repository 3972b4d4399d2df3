/*
 * Caches the child views of one apk_mover_list row so AppListAdapter.getView can rebind a recycled
 * row without looking the views up again. The holder is stored as the row's tag when the row is
 * inflated. It keeps the two text lines, the icon, the check and remove images, and the frame
 * whose background marks item groups.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ItemViewHolder
{
	final AppListAdapter adapter;
	TextView name;
	TextView summary;
	ImageView icon;
	ImageView checkBox;
	ImageView removeButton;
	RelativeLayout frame;

	public ItemViewHolder(AppListAdapter adapter, View row)
	{
		this.adapter = adapter;
		this.name = ((TextView)row.findViewById(R.id.tv1));
		this.summary = ((TextView)row.findViewById(R.id.tv1d));
		this.icon = ((ImageView)row.findViewById(R.id.ImageView01));
		this.checkBox = ((ImageView)row.findViewById(R.id.ImageView02));
		this.removeButton = ((ImageView)row.findViewById(R.id.ImageView03));
		this.frame = ((RelativeLayout)row.findViewById(R.id.frame));
	}
}
