/*
 * Shows the full picture for a tapped thumbnail by passing the path at the same position in
 * imagePaths to showImage.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped thumbnail is shown full size.
 */
final class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	final ImageSwitcher1 switcher;

	GalleryItemClickListener(ImageSwitcher1 switcher) {
		this.switcher = switcher;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position follows the thumbnails list, so this relies on imagePaths having the same
		// order.
		switcher.showImage((String) switcher.imagePaths.get(position));
	}
}
