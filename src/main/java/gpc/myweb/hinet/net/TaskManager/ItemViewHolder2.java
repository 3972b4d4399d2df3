/*
 * Caches the child views of one scan-result row so ItemListAdapter does not search the layout on
 * every bind. frame is the overlay text, title and subtitle hold the label and class name, and
 * icon shows the app icon. icon01 to icon10 are the status markers whose visibility the adapter
 * sets from rank bits.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder2 {

	final ItemListAdapter adapter;
	TextView frame, title, subtitle;
	ImageView icon;
	ImageView icon01;
	ImageView icon02;
	ImageView icon03;
	ImageView icon04;
	ImageView icon05;
	ImageView icon06;
	ImageView icon07;
	ImageView icon08;
	ImageView icon09;
	ImageView icon10;

	/**
	 * Views are looked up once per inflated row. Every id must exist in the row layout, because
	 * findViewById returns null for a missing id and later binds would then fail.
	 */
	public ItemViewHolder2(ItemListAdapter adapter, View row) {
		this.adapter = adapter;
		this.frame = (TextView) row.findViewById(R.id.frame);
		this.title = (TextView) row.findViewById(R.id.tv1);
		this.subtitle = (TextView) row.findViewById(R.id.tv1d);
		this.icon = (ImageView) row.findViewById(R.id.ImageView00);
		this.icon01 = (ImageView) row.findViewById(R.id.ImageView01);
		this.icon02 = (ImageView) row.findViewById(R.id.ImageView02);
		this.icon03 = (ImageView) row.findViewById(R.id.ImageView03);
		this.icon04 = (ImageView) row.findViewById(R.id.ImageView04);
		this.icon05 = (ImageView) row.findViewById(R.id.ImageView05);
		this.icon06 = (ImageView) row.findViewById(R.id.ImageView06);
		this.icon07 = (ImageView) row.findViewById(R.id.ImageView07);
		this.icon08 = (ImageView) row.findViewById(R.id.ImageView08);
		this.icon09 = (ImageView) row.findViewById(R.id.ImageView09);
		this.icon10 = (ImageView) row.findViewById(R.id.ImageView10);
	}
}
