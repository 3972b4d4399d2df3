package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.ImageView;

/**
 * A long press on the image switches between fit to screen and actual size.
 */
final class GalleryLongClickListener implements View.OnLongClickListener {
	final ImageSwitcher1 switcher;

	GalleryLongClickListener(ImageSwitcher1 switcher) {
		this.switcher = switcher;
	}

	public final boolean onLongClick(View v) {
		switcher.fitToScreen = !switcher.fitToScreen;
		for (int i = 0; i < switcher.imageSwitcher.getChildCount(); i++)
			((ImageView) switcher.imageSwitcher.getChildAt(i)).setScaleType(
					switcher.fitToScreen ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER);
		return true;
	}
}
