/*
 * Click listener for a row's status icons. It fetches the row's AppItem by the position captured
 * at bind time and passes it to Security.reportScanResult with false.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class ItemClickListener2 implements View.OnClickListener {

	final ItemListAdapter adapter;
	private final int position;
	
	ItemClickListener2(ItemListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(View view) {
		AppItem item = (AppItem) adapter.items.get(position);
		Security.reportScanResult(adapter.security.context, item, false);
	}
}
