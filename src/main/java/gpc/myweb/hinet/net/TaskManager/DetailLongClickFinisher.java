/*
 * A long press on any list item finishes the Detail activity. Returning false reports the event as
 * not consumed.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.AdapterView;

final class DetailLongClickFinisher implements
		AdapterView.OnItemLongClickListener {
	final Detail detail;

	DetailLongClickFinisher(final Detail d) {
		detail = d;
	}

	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		detail.finish();
		return false;
	}
}
