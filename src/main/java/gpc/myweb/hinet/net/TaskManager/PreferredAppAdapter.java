/*
 * List adapter over the preferred-app items that PreferredAppsLoader fills. Each row shows the
 * label, the category subtitle and the icon in the owner's text colour, plus a check image for the
 * item's locked flag. Rows are recycled through a PreferredViewHolder stored as the view's tag,
 * and each check image gets a listener bound to the row's current position.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

 final class PreferredAppAdapter extends BaseAdapter {
	final APKPreferred preferred;
        /**
         * Untyped list filled and sorted by PreferredAppsLoader and toggled by
         * PreferredItemClickListener and DefaultAppsApplyThread's reader. Every entry must be an
         * AppItem because getView and the listeners cast it.
         */
        List items = new ArrayList();
        LayoutInflater inflater;
        public PreferredAppAdapter(APKPreferred apkPreferred, Context c) {
                preferred = apkPreferred;
                inflater = LayoutInflater.from(c);
        }
        @Override
        public final int getCount() {
                return items == null ? 0 : items.size();
        }
        @Override
        public final Object getItem(int position) {
                // A null list yields the boxed Integer 0 instead of a AppItem.
                return items == null ? 0 : items.get(position);
        }
        @Override
        public final long getItemId(int position) {
                return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
                final PreferredViewHolder holder;
                if (convertView == null) {
                        convertView = inflater.inflate(R.layout.apk_mover_list, null);
                        holder = new PreferredViewHolder(this, convertView);
                        convertView.setTag(holder);
                } else {
                        holder = (PreferredViewHolder) convertView.getTag();
                }
                // All fields are rebound on every call, because a recycled row still shows its
                // previous item's text, icon and check state.
                AppItem item = (AppItem) items.get(position);
                holder.titleView.setText(item.label);
                holder.subtitleView.setText(item.className);
                holder.titleView.setTextColor(preferred.textColor);
                holder.subtitleView.setTextColor(preferred.textColor);
                holder.iconView.setImageDrawable(item.icon);

                // A new listener is needed on each bind: a recycled row's old listener would still
                // hold the position of the item it showed before.
                holder.checkView.setOnClickListener(new PreferredItemClickListener(this, position));
                
                if (item.locked) {
                    holder.checkView.setImageResource(R.drawable.btn_check_on);
                } else {
                    holder.checkView.setImageResource(R.drawable.btn_check_off);
                }
            return convertView;
        }

                
}
