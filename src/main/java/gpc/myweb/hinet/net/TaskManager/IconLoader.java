package gpc.myweb.hinet.net.TaskManager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Thumbnail cache for image files: a small copy of each picture is kept under dir/.thumbnails,
 * keyed by path and size, so a picture is scaled down only once.
 */
final class IconLoader {
	private final File dir;
	private final HashMap<String, Drawable> memory = new HashMap<>();

	IconLoader(String baseDir) {
		dir = new File(baseDir, ".thumbnails");
	}

	final Drawable loadIcon(String path, long size) {
		String key = Integer.toHexString(path.hashCode()) + "_" + size + ".png";
		Drawable d = memory.get(key);
		if (d != null) return d;
		File thumb = new File(dir, key);
		Bitmap bitmap = thumb.exists() ? BitmapFactory.decodeFile(thumb.getAbsolutePath()) : null;
		if (bitmap == null) {
			bitmap = AppUtils.loadScaledBitmap(path);
			if (bitmap == null) return null;
			try {
				dir.mkdirs();
				FileOutputStream out = new FileOutputStream(thumb);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (Exception e) {}
		}
		d = new BitmapDrawable(bitmap);
		memory.put(key, d);
		return d;
	}

	final void close() {
		memory.clear();
	}
}
