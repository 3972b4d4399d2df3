package gpc.myweb.hinet.net.TaskManager;

import android.os.Handler;
import android.os.Message;

/**
 * Message 12: a thumbnail was added, so the gallery redraws.
 */
final class GalleryRefreshHandler extends Handler {
	final ImageSwitcher1 switcher;

	GalleryRefreshHandler(ImageSwitcher1 switcher) {
		this.switcher = switcher;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 12 && switcher.galAdapter != null)
			switcher.galAdapter.notifyDataSetChanged();
	}
}
