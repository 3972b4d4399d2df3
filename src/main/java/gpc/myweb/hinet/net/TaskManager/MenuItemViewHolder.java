/*
 * Caches a row's title (tv1), subtitle (tv1d) and icon (Button1) views, looked up once at
 * inflation, so MenuAdapter can refill recycled rows without searching again.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class MenuItemViewHolder {
	final MenuAdapter adapter;
	TextView subtitleView;
	TextView titleView;
	ImageView iconView;

	public MenuItemViewHolder(MenuAdapter adapter, View view) {
		this.adapter = adapter;
		this.titleView = (TextView) view.findViewById(R.id.tv1);
		this.subtitleView = (TextView) view.findViewById(R.id.tv1d);
		this.iconView = (ImageView) view.findViewById(R.id.Button1);
	}
}
