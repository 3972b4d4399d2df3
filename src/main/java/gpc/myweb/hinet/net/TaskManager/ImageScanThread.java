package gpc.myweb.hinet.net.TaskManager;

import java.io.File;

/**
 * Finds the images in the folder of the shown image and adds their thumbnails to the gallery.
 */
final class ImageScanThread extends Thread {
	final ImageSwitcher1 switcher;

	ImageScanThread(ImageSwitcher1 switcher) {
		this.switcher = switcher;
	}

	@Override
	public final void run() {
		File[] files = new File(switcher.imagePath).getAbsoluteFile().getParentFile().listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (file.isFile() && ImageSwitcher1.isImageFile(file.getName()))
				ImageSwitcher1.addThumbnail(switcher, file.getAbsolutePath());
		}
	}
}
