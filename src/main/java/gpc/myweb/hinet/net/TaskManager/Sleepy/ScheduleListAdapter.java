/*
 * List adapter that shows the schedule items held in a SleepyScheduleLocation's locations list,
 * one row each with summary, time text, weekday text and an enable check image. Rows are recycled
 * through a ViewHolder kept in the view's tag, and each bind attaches a fresh CheckToggleListener
 * so tapping the check flips that row's item.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import gpc.myweb.hinet.net.TaskManager.R;

final class ScheduleListAdapter extends BaseAdapter {
	
	LayoutInflater inflater;
	final SleepyScheduleLocation location;
	
	public ScheduleListAdapter(SleepyScheduleLocation activity,Context context) {
		this.location = activity;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount(){
		// A null list is shown as empty rather than failing.
		return location.locations==null?0:location.locations.size();
	}
	
	@Override
	public Object getItem(int position){
		return location.locations==null?0:location.locations.get(position);
	}
	
	@Override
	public long getItemId(int position){
		return position;
	}
	
	@Override
	public View getView(int position,View convertView,ViewGroup parent){
		ViewHolder holder = null;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.schedule_simple_list2,null);
			holder = new ViewHolder(this,convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		ScheduleItem item = (ScheduleItem)location.locations.get(position);
		holder.subtitleView.setText(item.getTimeText());
		holder.titleView.setText(item.getSummary());
		holder.detailView.setText(item.getWeekdayText());
		if(!item.enabled){
			holder.switchView.setImageResource(R.drawable.btn_check_on_disabled_focused_holo_light);
		}else{
		    holder.switchView.setImageResource(R.drawable.btn_check_on_focused_holo_light);
		}
		// A new listener is made for each bind because a recycled row may now show a different
		// position.
		CheckToggleListener listener = new CheckToggleListener(this,position);
		holder.switchView.setOnClickListener(listener);
		return convertView;
	}
}
