/*
 * Plain holder for an icon and its text; both stay null until assigned.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.graphics.drawable.Drawable;

public final class IconTextHolder {

	public IconTextHolder() {
	}
	
	Drawable icon = null;
	CharSequence text = null;
}
