/*
 * Caches one list row's child views, looked up once when FileListAdapter inflates the row and kept
 * in the view's tag so rebinding skips findViewById. A field stays null when the layout lacks that
 * id.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder3 {
	ImageView icon;
	TextView nameText;
	TextView sizeText;
	TextView typeText;
	TextView subtitleText;
	TextView dateText;
	ImageView deleteIcon;
	ImageView safeIcon;
	ImageView lockIcon;
	ImageView selectedIcon;
	ImageView dummyIcon;
	ImageView hideIcon;
	LinearLayout bigPanel;
	LinearLayout extraPanel;
	LinearLayout extraPanel2;
	LinearLayout listPad;
	final FileListAdapter adapter;
	ViewHolder3(FileListAdapter adapter){
		this.adapter=adapter;
	}
}
