package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.AdapterView;

/**
 * Puts the tapped folder into the edit field, without the "*" that marks the current one.
 */
final class LocationItemClickListener implements AdapterView.OnItemClickListener {
	final LocationSelect select;

	LocationItemClickListener(LocationSelect select) {
		this.select = select;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		select.pathEdit.setText(((String) select.pathOptions.get(position)).replace("*", ""));
	}
}
