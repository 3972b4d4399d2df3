package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Text rows of the Detail screen: the app's facts, its components (types: 1 activity, 2 service,
 * 3 receiver, 4 provider) or its permissions, in the font size and text colour of the settings.
 */
final class TaskListAdapter extends BaseAdapter {
	final Detail detail;
	final Context context;
	List<String> items = new ArrayList<String>();
	List<Integer> types = new ArrayList<Integer>();

	TaskListAdapter(Detail detail, Context context) {
		this.detail = detail;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		row.setPadding(12, 8, 12, 8);
		row.setTextColor(detail.textColor);
		try {
			row.setTextSize(Float.valueOf(detail.fontSize));
		} catch (NumberFormatException e) {
		}
		row.setText(items.get(position));
		return row;
	}
}
