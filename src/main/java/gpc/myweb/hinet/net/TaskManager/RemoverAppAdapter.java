/*
 * List adapter for the uninstall screen's items. InstalledAppsLoader fills it, and
 * RemoverCheckListener, RemoverItemClickListener and the select buttons toggle its items. Each row
 * shows a label, subtitle and icon that are dimmed by rank and type, plus a check image for the
 * locked flag. Rows are reused through a RemoverViewHolder kept as the view's tag.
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

final class RemoverAppAdapter extends BaseAdapter {
	final APKRemover remover;
        List<AppItem> items = new ArrayList<AppItem>();
        LayoutInflater inflater;
        public RemoverAppAdapter(APKRemover apkRemover, Context c) {
               remover = apkRemover;
                inflater = LayoutInflater.from(c);
        }
        @Override
        public final int getCount() {
                return items == null ? 0 : items.size();
        }
        @Override
        public final Object getItem(int position) {
                // On a null list this returns Integer 0, not a AppItem.
                return items == null ? 0 : items.get(position);
        }
        @Override
        public final long getItemId(int position) {
                return position;
        }
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
        	final RemoverViewHolder holder;
          if (convertView == null) {
          		convertView = inflater.inflate(R.layout.apk_mover_list, null);
                holder = new RemoverViewHolder(this, convertView);
                convertView.setTag(holder);
           } else {
              holder = (RemoverViewHolder) convertView.getTag();
           }
           AppItem item = (AppItem) items.get(position);
           holder.titleView.setText(item.label);
           holder.subtitleView.setText(item.className);
           holder.iconView.setImageDrawable(item.icon);
           // Alpha and colours are set on every bind because a recycled row keeps the alpha its
           // previous item set. Rank 0 with type 1 gives alpha 64 of 255, rank 0 with any other
           // type gives 160, and any other rank gives full opacity and the plain text colour.
           if (item.rank == 0) {
           	if (item.type == 1) {
              holder.iconView.setAlpha(64);
              // Keeps the owner's RGB and replaces only the alpha, so a text colour of 0xFFFFFFFF
              // becomes 0x40FFFFFF.
              int c = Color.argb(64, Color.red(remover.textColor),
              	                     Color.green(remover.textColor),
              	                     Color.blue(remover.textColor));
              holder.titleView.setTextColor(c);
              holder.subtitleView.setTextColor(c);
           	} else {
              holder.iconView.setAlpha(160);
              int c = Color.argb(160, Color.red(remover.textColor),
              	                      Color.green(remover.textColor),
              	                      Color.blue(remover.textColor));
              holder.titleView.setTextColor(c);
              holder.subtitleView.setTextColor(c);
           	}
           } else {
           	holder.iconView.setAlpha(255);
          	holder.titleView.setTextColor(remover.textColor);
          	holder.subtitleView.setTextColor(remover.textColor);
           }
           // A listener is created per bind, so after recycling it holds the row's current
           // position.
           holder.checkView.setOnClickListener(new RemoverCheckListener(this, position));
           if (item.locked) {
               holder.checkView.setImageResource(R.drawable.btn_check_on);
           } else {
               holder.checkView.setImageResource(R.drawable.btn_check_off);
           }
           return convertView;
          }
 }
