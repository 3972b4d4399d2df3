/*
 * Binds the app list to rows built from apk_mover_list and reuses rows through a ViewHolder2 kept
 * in each row's tag. A row's fade and text color come from the item's rank and type and the
 * activity's myColor. Its check icon and click handler depend on the activity's mode, and clicks
 * flip the item's locked flag through ItemCheckListener2, which the backup and restore tasks read
 * to pick apps.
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

final class BackupListAdapter extends BaseAdapter {
    final PowerRestore activity;
    List<AppItem> items = new ArrayList<>();
    LayoutInflater mInflater;

    public BackupListAdapter(PowerRestore powerRestore, Context context) {
        super();
        this.activity = powerRestore;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so no rows are shown.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // With a null list, a boxed zero is returned in place of an item.
        return this.items == null ? Integer.valueOf(0) : this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        // A new row is inflated once and keeps its holder in the tag; a recycled row reuses that
        // holder, so its views are not looked up again.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.apk_mover_list, null);
            holder = new ViewHolder2(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        AppItem appInfo = (AppItem) this.items.get(position);
        holder.titleView.setText(appInfo.label);
        holder.detailView.setText(appInfo.className);
        holder.iconView.setImageDrawable(appInfo.icon);
        // Items of rank 0 are faded. Type -1 gets alpha 48 of 255. Packages containing
        // .providers., com.android.mms or .clock are shown in light red at 225, and all others at
        // 128. Any other rank gets full opacity and myColor.
        if (appInfo.rank == 0) {
            if (appInfo.type == -1) {
                holder.iconView.setAlpha(48);
                int inactiveTextColor = Color.argb(48, Color.red(this.activity.myColor), Color.green(this.activity.myColor), Color.blue(this.activity.myColor));
                holder.titleView.setTextColor(inactiveTextColor);
                holder.detailView.setTextColor(inactiveTextColor);
            } else {
                int warnMsgColor = Color.rgb(255, 96, 96);
                int commonInactiveTextColor = Color.argb(128, Color.red(this.activity.myColor), Color.green(this.activity.myColor), Color.blue(this.activity.myColor));
                if (appInfo.packageName.contains(".providers.") || appInfo.packageName.contains("com.android.mms") || appInfo.packageName.contains(".clock")) {
                    holder.iconView.setAlpha(225);
                    holder.titleView.setTextColor(warnMsgColor);
                    holder.detailView.setTextColor(warnMsgColor);
                } else {
                    holder.iconView.setAlpha(128);
                    holder.titleView.setTextColor(commonInactiveTextColor);
                    holder.detailView.setTextColor(commonInactiveTextColor);
                }
            }
        } else {
            holder.iconView.setAlpha(255);
            holder.titleView.setTextColor(this.activity.myColor);
            holder.detailView.setTextColor(this.activity.myColor);
        }
        // In mode 2 the check is disabled and shows backup_new or backup_sync according to locked.
        // Otherwise it shows checked or unchecked and gets a fresh listener for this position, so
        // a recycled row toggles the item it now shows.
        if (this.activity.mode == 2) {
            holder.checkView.setEnabled(false);
            if (appInfo.locked) {
                holder.checkView.setImageResource(R.drawable.backup_new);
            } else {
                holder.checkView.setImageResource(R.drawable.backup_sync);
            }
        } else {
            if (appInfo.locked) {
                holder.checkView.setImageResource(R.drawable.btn_check_on);
            } else {
                holder.checkView.setImageResource(R.drawable.btn_check_off);
            }
            holder.checkView.setOnClickListener(new ItemCheckListener2(this, position));
        }
        return convertView;
    }
}
