/*
 * Holds the child views of one apk_mover_list row, so PreferredAppAdapter can rebind a recycled
 * row without looking the views up again.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class PreferredViewHolder{
				final PreferredAppAdapter adapter;
        TextView titleView;
        TextView subtitleView;
        RelativeLayout frameLayout;
        ImageView extraIconView;
        ImageView checkView;
        ImageView iconView;
        public PreferredViewHolder(PreferredAppAdapter apkPreferredAppAdapter, View convertView) {
        				adapter = apkPreferredAppAdapter;
                // Each view is looked up once per inflated row. If an id is missing from the
                // layout, findViewById returns null and the adapter's later setText or setImage
                // call on that field throws a NullPointerException.
                this.titleView = (TextView) convertView.findViewById(R.id.tv1);
                this.subtitleView = (TextView) convertView.findViewById(R.id.tv1d);
                this.iconView = (ImageView) convertView.findViewById(R.id.ImageView01);
                this.checkView = (ImageView) convertView.findViewById(R.id.ImageView02);
                this.extraIconView = (ImageView) convertView.findViewById(R.id.ImageView03);
                this.frameLayout = (RelativeLayout) convertView.findViewById(R.id.frame);
        }
}
