/*
 * Caches the three text views and the check image of one schedule list row, looked up once when
 * the row is inflated, so recycled rows skip the findViewById lookups.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.view.View;
import android.widget.TextView;

import gpc.myweb.hinet.net.TaskManager.DontPressWithParentImageView;
import gpc.myweb.hinet.net.TaskManager.R;

final class ViewHolder {
	
	final ScheduleListAdapter adapter;
	TextView titleView;
	TextView subtitleView;
	TextView detailView;
	DontPressWithParentImageView switchView;
	
    public ViewHolder(ScheduleListAdapter adapter,View view) {
    	this.adapter = adapter;
		titleView = (TextView)view.findViewById(R.id.str1);
		subtitleView = (TextView)view.findViewById(R.id.str2);
		detailView = (TextView)view.findViewById(R.id.str3);
		switchView = (DontPressWithParentImageView)view.findViewById(R.id.sw1);
	}
}
