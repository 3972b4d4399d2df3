/*
 * Holds a row's title, detail, icon and check views, looked up once from tv1, tv1d, ImageView01
 * and ImageView02, so BackupListAdapter can refill a recycled row without searching its views
 * again.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder2 {
    final BackupListAdapter adapter;
    TextView detailView;
    ImageView iconView;
    ImageView checkView;
    TextView titleView;

    public ViewHolder2(BackupListAdapter backupListAdapter, View view) {
        super();
        this.adapter = backupListAdapter;
        this.titleView = (TextView) view.findViewById(R.id.tv1);
        this.detailView = (TextView) view.findViewById(R.id.tv1d);
        this.iconView = (ImageView) view.findViewById(R.id.ImageView01);
        this.checkView = (ImageView) view.findViewById(R.id.ImageView02);
    }
}
