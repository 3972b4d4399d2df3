/*
 * Backs the startup list, one row per AppItem in the items list, which other classes fill and
 * change directly. getView reuses recycled rows through an ItemViewHolder kept in the view tag. It
 * picks a frame background from whether neighbouring items also have a nonzero type. It gives the
 * check image an ItemCheckListener bound to the row's position, and redraws the check from the
 * item's locked flag.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

final class AppListAdapter extends BaseAdapter
{
	final APKStartupManager manager;
	List items;
	LayoutInflater inflater;

	public AppListAdapter(APKStartupManager manager, Context context)
	{
		this.items = new ArrayList();
		this.manager = manager;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount()
	{
		int size = this.items == null ? 0 : this.items.size();
		return size;
	}

	@Override
	public final Object getItem(int position)
	{
		Object object = this.items == null ? Integer.valueOf(0) : this.items.get(position);
		return object;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
		ItemViewHolder holder;
		if (convertView == null)
		{
			view = this.inflater.inflate(R.layout.apk_mover_list, null);
			holder = new ItemViewHolder(this, view);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (ItemViewHolder)view.getTag();
		}
		AppItem item = (AppItem)this.items.get(position);
		// Consecutive items with nonzero type are drawn as one framed group. A run at positions 0,
		// 1 and 2 gets frame_top, frame_mid and frame_bottom, and a lone such item at position 0
		// gets frame_only. An item after position 0 never gets frame_top or frame_only.
		if (item.type != 0)
		{
			if (position == 0)
			{
				if (position == this.items.size() - 1) holder.frame.setBackgroundResource(R.drawable.frame_only);
				else if (((AppItem)this.items.get(position + 1)).type != 0) holder.frame.setBackgroundResource(R.drawable.frame_top);
				else holder.frame.setBackgroundResource(R.drawable.frame_only);
			}
			else if ((position != this.items.size() - 1) && (((AppItem)this.items.get(position + 1)).type != 0)) holder.frame.setBackgroundResource(R.drawable.frame_mid);
			else holder.frame.setBackgroundResource(R.drawable.frame_bottom);
			holder.removeButton.setImageResource(R.drawable.remove_pref);
			// 0 and 8 here are View.VISIBLE and View.GONE.
			holder.removeButton.setVisibility(0);
		}
		else
		{
			holder.frame.setBackgroundResource(R.drawable.frame_non);
			holder.removeButton.setVisibility(8);
		}
		// Every occurrence of the package name is cut from the class name, so package com.a with
		// class com.a.BootReceiver gives ".BootReceiver". Rank 0 puts the localised "system"
		// string in front.
		String ItemSum = item.className.replace(item.packageName, "");
		if (item.rank == 0) ItemSum = manager.context.getString(R.string.system) + " " + ItemSum;
		holder.name.setText(item.label);
		holder.summary.setText(ItemSum);
		holder.name.setTextColor(this.manager.textColor);
		holder.summary.setTextColor(this.manager.textColor);
		holder.icon.setImageDrawable(item.icon);
		// A fresh listener is set on every bind because a recycled row may now show a different
		// position.
		holder.checkBox.setOnClickListener(new ItemCheckListener(this, position));
		if (item.locked) holder.checkBox.setImageResource(R.drawable.btn_check_on);
		else holder.checkBox.setImageResource(R.drawable.btn_check_off);
		return view;
	}

}
