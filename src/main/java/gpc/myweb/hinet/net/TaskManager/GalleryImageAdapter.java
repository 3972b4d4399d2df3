/*
 * Backs the gallery with the switcher's shared lists: count and views come from thumbnails, items
 * from imagePaths, so both must keep the same length and order for a position to mean the same
 * picture.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The thumbnail strip of the image viewer, over the switcher's thumbnails list.
 */
final class GalleryImageAdapter extends BaseAdapter {
	final ImageSwitcher1 switcher;
	private final Context context;

	GalleryImageAdapter(ImageSwitcher1 switcher, Context context) {
		this.switcher = switcher;
		this.context = context;
	}

	public final int getCount() {
		// The count follows thumbnails, so getItem throws if imagePaths is shorter.
		return switcher.thumbnails.size();
	}

	public final Object getItem(int position) {
		return switcher.imagePaths.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled ImageView when one is passed; every property is set again below, so a
		// reused cell keeps nothing of its last picture.
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		image.setImageDrawable((Drawable) switcher.thumbnails.get(position));
		image.setAdjustViewBounds(true);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Each cell is 96 by 96 pixels, not dp, and CENTER_CROP fills it by cutting the longer
		// side.
		image.setLayoutParams(new Gallery.LayoutParams(96, 96));
		return image;
	}
}
