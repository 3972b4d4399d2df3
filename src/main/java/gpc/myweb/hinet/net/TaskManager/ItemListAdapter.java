/*
 * Backs the scan result list. Each AppItem becomes a row with its label, class name and icon, plus
 * ten status icons shown or hidden from bits of the item's rank. Rows are recycled through an
 * ItemViewHolder2 stored as the view tag. Each bind attaches a new ItemClickListener2, so tapping
 * any status icon reports that item.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

final class ItemListAdapter extends BaseAdapter {

	final Security security;
	LayoutInflater inflater;
	/**
	 * The list starts empty and callers fill it; getCount treats a null list as zero rows.
	 */
	List<AppItem> items;

	public ItemListAdapter(Security security, Context ctx) {
		this.security = security;
		items = new ArrayList<AppItem>();
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return (items == null) ? 0 : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds only the holder of the most recently bound row; every getView call reassigns it.
	 */
	ItemViewHolder2 holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.apk_bobyguard_list, null);
			holder = new ItemViewHolder2(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder2) convertView.getTag();
		}
		AppItem item = (AppItem) items.get(position);
		holder.title.setTextColor(security.textColor);
		holder.subtitle.setTextColor(security.textColor);
		holder.title.setText(item.label);
		holder.subtitle.setText(item.className);
		holder.icon.setImageDrawable(item.icon);

		// All ten icons are made visible first, because a recycled row may still have icons hidden
		// from its previous item.
		int k = item.rank;
		holder.icon01.setVisibility(View.VISIBLE);
		holder.icon02.setVisibility(View.VISIBLE);
		holder.icon03.setVisibility(View.VISIBLE);
		holder.icon04.setVisibility(View.VISIBLE);
		holder.icon05.setVisibility(View.VISIBLE);
		holder.icon06.setVisibility(View.VISIBLE);
		holder.icon07.setVisibility(View.VISIBLE);
		holder.icon08.setVisibility(View.VISIBLE);
		holder.icon09.setVisibility(View.VISIBLE);
		holder.icon10.setVisibility(View.VISIBLE);
		
		// Most icons follow a single bit. For example, rank 0x2044 shows icon07 (bit 0x2000),
		// icon01 (bit 4) and icon03 (bit 0x40), and hides the other seven.
		if ((k & 0x4000) == 0) {
			holder.icon08.setVisibility(View.GONE);
		}
		
		if ((k & 0x2000) == 0) {
			holder.icon07.setVisibility(View.GONE);
		}
		
		if ((k & 8) == 0) {
			holder.icon09.setVisibility(View.GONE);
		}
		
		if ((k & 4) == 0) {
			holder.icon01.setVisibility(View.GONE);
		}

		if ((k & 2) == 0) {
			holder.icon10.setVisibility(View.GONE);
		}

		if ((k & 0x20) == 0) {
			holder.icon02.setVisibility(View.GONE);
		}

		if ((k & 0x10) == 0) {
			holder.icon06.setVisibility(View.GONE);
		}

		// icon03 shows if any of bits 0x40 through 0x200 is set; icon04 shows if 0x400 or 0x800 is
		// set.
		if ((k & 0x200) == 0 && (k & 0x100) == 0 && (k & 0x80) == 0 && (k & 0x40) == 0) {
			holder.icon03.setVisibility(View.GONE);
		}

		if ((k & 0x800) == 0 && (k & 0x400) == 0) {
			holder.icon04.setVisibility(View.GONE);
		}

		if ((k & 0x1000) == 0) {
			holder.icon05.setVisibility(View.GONE);
		}
		
		// Items with sortByLabel get a grey overlay showing the refresh prompt. All other items
		// get an empty, transparent frame, which clears any overlay left on a recycled row.
		if (item.sortByLabel) {
			holder.frame.setText(R.string.clk_to_refresh);
			holder.frame.setBackgroundColor(Color.argb(200, 64, 64, 64));
		} else {
			holder.frame.setText("");
			holder.frame.setBackgroundColor(Color.TRANSPARENT);
		}

		// A new listener on each bind keeps the position correct when a recycled view is reused
		// for another row.
		ItemClickListener2 el = new ItemClickListener2(this, position);
		holder.icon01.setOnClickListener(el);
		holder.icon02.setOnClickListener(el);
		holder.icon03.setOnClickListener(el);
		holder.icon04.setOnClickListener(el);
		holder.icon05.setOnClickListener(el);
		holder.icon06.setOnClickListener(el);
		holder.icon07.setOnClickListener(el);
		holder.icon08.setOnClickListener(el);
		holder.icon09.setOnClickListener(el);
		holder.icon10.setOnClickListener(el);

		return convertView;
	}	
}
