/*
 * Dialog button handler for removing an entry. A packageName starting with "/" is a file path, so
 * it brings TaskManager to the front with extra btn set to 3 instead of uninstalling. Any other
 * name starts the system ACTION_DELETE screen for that package.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UninstallListener2 implements DialogInterface.OnClickListener {
	
	/** The package name. */
	private final String packageName;
	
	/** The context. */
	private final Context context;
	
	/**
	 * Instantiates a new uninstall listener.
	 * 
	 * @param pkg
	 *            the pkg
	 * @param ctx
	 *            the ctx
	 */
	UninstallListener2(final String pkg, final Context ctx) {
		packageName = pkg;
		context = ctx;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void onClick(final DialogInterface dialog, final int which) {
		if (packageName.startsWith("/")) {
			final Intent i = new Intent(context, TaskManager.class);
			i.putExtra("btn", 3);
			i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			context.startActivity(i);
		} else {
			try {
				// For example, "com.example.app" becomes the URI "package:com.example.app", and if
				// the activity cannot be started, the error is swallowed.
				final Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
				intent.putExtra("com.android.settings.changed", true);
				intent.putExtra("chg", true);
				context.startActivity(intent);
			} catch (final Exception e) {
			}
		}
	}
	
}
