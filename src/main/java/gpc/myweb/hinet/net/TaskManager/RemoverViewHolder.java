/*
 * Caches the title, subtitle, icon and check views of one apk_mover_list row for
 * RemoverAppAdapter. The adapter stores it as the row's tag and reuses it when the row is
 * recycled.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class RemoverViewHolder{
        TextView titleView;
        TextView subtitleView;
        ImageView checkView;
        ImageView iconView;
				final RemoverAppAdapter adapter;
        public RemoverViewHolder(RemoverAppAdapter apkRemoverAppAdapter, View convertView) {
        				adapter = apkRemoverAppAdapter;
                this.titleView = (TextView) convertView.findViewById(R.id.tv1);
                this.subtitleView = (TextView) convertView.findViewById(R.id.tv1d);
                this.iconView = (ImageView) convertView.findViewById(R.id.ImageView01);
                this.checkView = (ImageView) convertView.findViewById(R.id.ImageView02);
        }
}
