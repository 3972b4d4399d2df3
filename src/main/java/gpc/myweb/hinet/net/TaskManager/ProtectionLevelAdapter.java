/*
 * Lists protection levels from three parallel resource arrays: main text, detail text and image
 * number. Each level is paired with an on/off state from Security.checkStates. A row shows a
 * warning drawable looked up by name, and a checkbox whose ProtectionToggleListener flips that
 * row's state.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class ProtectionLevelAdapter extends BaseAdapter {

	final Security security;
	LayoutInflater inflater;

	public ProtectionLevelAdapter(Security security, Context ctx) {
		this.security = security;
		inflater = LayoutInflater.from(ctx);
		mainTexts = ctx.getResources().getStringArray(R.array.wp_string_main);
		detailTexts = ctx.getResources().getStringArray(R.array.wp_string_detail);
		imageIds = ctx.getResources().getIntArray(R.array.wp_string_image);
		// loadProtectionStates must run before checkStates is read. The adapter keeps a reference
		// to the same array, so a toggle made here also changes Security.checkStates.
		Security.loadProtectionStates(ctx);
		checkStates = Security.checkStates;
	}
	
	String[] mainTexts = null;
	String[] detailTexts = null;
	int[] imageIds = null;
	boolean[] checkStates = null;

	@Override
	public int getCount() {
		// The row count comes from mainTexts alone, so the other three arrays must be at least as
		// long.
		return (mainTexts == null) ? 0 : mainTexts.length;
	}

	@Override
	public Object getItem(int position) {
		return (mainTexts == null) ? 0 : mainTexts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	ProtectionViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.apk_protection_level_list, null);
			holder = new ProtectionViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ProtectionViewHolder) convertView.getTag();
		}

		holder.title.setTextColor(security.textColor);
		holder.detail.setTextColor(security.textColor);
		holder.title.setText(mainTexts[position]);
		holder.detail.setText(detailTexts[position]);
		// The drawable name is "warning" plus the image number; for example, 3 gives warning3.
		// getIdentifier returns 0 when no such drawable exists.
		int id = security.context.getResources().getIdentifier("warning" + imageIds[position], "drawable",
				security.context.getPackageName());
		holder.icon.setImageResource(id);
		// A checked row is clear with an on box; an unchecked row gets a translucent grey mask and
		// an off box.
		if (checkStates[position]) {
			holder.mask.setBackgroundColor(Color.TRANSPARENT);
			holder.checkBox.setImageResource(R.drawable.btn_check_on);
		} else {
			holder.mask.setBackgroundColor(Color.argb(100, 64, 64, 64));
			holder.checkBox.setImageResource(R.drawable.btn_check_off);
		}
		ProtectionToggleListener el = new ProtectionToggleListener(this, position);
		holder.checkBox.setOnClickListener(el);
		return convertView;
	}

}
