/*
 * Feeds the menu list from three parallel lists that share one position index: titles, subtitles
 * and iconIndexes. The count comes from titles alone, so getView needs the other two lists to be
 * at least as long. Rows are recycled through a MenuItemViewHolder kept in the view tag. The
 * parity of the menu's bgTheme picks the row layout.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

final class MenuAdapter extends BaseAdapter {
	final BigMenu menu;
	List<String> subtitles;
	List<String> titles;
	List<Integer> iconIndexes;
	LayoutInflater inflater;

	public MenuAdapter(BigMenu menu, Context context) {
		this.menu = menu;
		this.subtitles = new ArrayList<String>();
		this.titles = new ArrayList<String>();
		this.iconIndexes = new ArrayList<Integer>();
		this.inflater = LayoutInflater.from(context);
	}

	public final int getCount() {
		// A null titles list counts as empty rather than throwing.
		return this.titles == null ? 0 : this.titles.size();
	}

	public final Object getItem(int position) {
		// Returns the title string, or Integer 0 when titles is null.
		return this.titles == null ? Integer.valueOf(0) : this.titles.get(position);
	}

	public final long getItemId(int position) {
		return (long) position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		MenuItemViewHolder holder;
		if (convertView == null) {
			View itemView;
			// Even themes use home_slide_item and odd themes use night_item; for example, bgTheme
			// 3 inflates night_item. The choice is made only when a row is inflated, so a recycled
			// row keeps its layout.
			if (this.menu.bgTheme % 2 == 0) {
				itemView = this.inflater.inflate(R.layout.home_slide_item, (ViewGroup) null);
			} else {
				itemView = this.inflater.inflate(R.layout.night_item, (ViewGroup) null);
			}

			holder = new MenuItemViewHolder(this, itemView);
			itemView.setTag(holder);
			convertView = itemView;
		} else {
			holder = (MenuItemViewHolder) convertView.getTag();
		}

		// Colour and text are set on every call because a recycled row still shows the previous
		// row's values.
		holder.titleView.setTextColor(this.menu.textColor);
		holder.subtitleView.setTextColor(this.menu.textColor);
		holder.titleView.setText(this.titles.get(position));
		holder.subtitleView.setText(this.subtitles.get(position));
		// Icon indexes start at zero but drawable names start at one, so index 0 maps to
		// "title_small_icon1".
		String iconName = "title_small_icon" + (((Integer) this.iconIndexes.get(position)).intValue() + 1);
		// Resources.getIdentifier returns 0 when no drawable has that name.
		int iconId = this.menu.getResources().getIdentifier(iconName, "drawable", this.menu.context.getPackageName());
		holder.iconView.setImageResource(iconId);
		return convertView;
	}
}
