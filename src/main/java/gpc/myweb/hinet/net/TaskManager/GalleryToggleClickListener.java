package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * A tap on the image shows or hides the thumbnail strip and the info line.
 */
final class GalleryToggleClickListener implements View.OnClickListener {
	final ImageSwitcher1 switcher;

	GalleryToggleClickListener(ImageSwitcher1 switcher) {
		this.switcher = switcher;
	}

	public final void onClick(View v) {
		int visibility = switcher.gallery.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
		switcher.gallery.setVisibility(visibility);
		switcher.infoView.setVisibility(visibility);
	}
}
