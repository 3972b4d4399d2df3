/*
 * Caches one protection row's views: the title and detail text, the warning icon, the checkbox
 * image that receives clicks, and the mask layout tinted grey when the level is off.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ProtectionViewHolder {

	final ProtectionLevelAdapter adapter;
	TextView title, detail;
	ImageView icon;
	ImageView checkBox;
	RelativeLayout mask;
	
	public ProtectionViewHolder(ProtectionLevelAdapter adapter, View row) {
		this.adapter = adapter;
		this.title = (TextView) row.findViewById(R.id.tv1);
		this.detail = (TextView) row.findViewById(R.id.tv1d);
		this.icon = (ImageView) row.findViewById(R.id.ImageView00);
		this.checkBox = (ImageView) row.findViewById(R.id.ImageView07);
		this.mask = (RelativeLayout) row.findViewById(R.id.mask);
	}
}
