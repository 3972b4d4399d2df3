/*
 * Walks every item in the dialog's adapter on a background thread. Each locked item that the mode
 * does not exclude is handled: with root enabled its package is moved to destination through
 * RootPackageManager, otherwise its app settings are opened. Before each item, message 20 with the
 * item's index and label is posted. At the end, transferring is cleared and message 2 is posted.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

/*
 * Applications list manager implementation: item processing thread.
 */
final class ItemProcessThread extends Thread
{
	final APKMoverDialog dialog;
	private final int mode;
	private final String destination;

	ItemProcessThread(APKMoverDialog dialog, int mode, String destination)
	{
		this.dialog = dialog;
		this.mode = mode;
		this.destination = destination;
	}

	@Override
	public final void run()
	{
		RootPackageManager pkgmgr = new RootPackageManager(dialog.context);

		for (int i=0; i<dialog.adapter.items.size(); i++)
		{
			AppItem item = (AppItem) dialog.adapter.items.get(i);
			Message msg = dialog.handler.obtainMessage(20);
			msg.arg1 = i;
			msg.obj = item.label;
			dialog.handler.sendMessage(msg);
			
			// Type 0 counts as a system app and any positive type as downloaded. A negative type
			// matches neither.
			boolean isSystemApp = item.type == 0;
			boolean isDownloadedApp = item.type > 0;
			boolean skip = false;
			// Mode 1 skips type 0 items and mode 2 skips positive types. Any other mode skips
			// nothing.
			if (mode == 1 && isSystemApp)
			{
				skip = true;
			}
			if (mode == 2 && isDownloadedApp)
			{
				skip = true;
			}
			if (skip == false && item.locked)
			{
				if (dialog.enableRoot)
				{
					pkgmgr.movePackage(item.packageName, destination);
				}
				else
				{
					// Without root, each locked item opens its own settings screen, one after
					// another.
					Detail.openAppSettings(dialog.context, dialog.sdkVersion, item.packageName);
				}
			}
		}
		// The package manager is closed before the flag is cleared and the completion message is
		// posted.
		pkgmgr.close();
		dialog.transferring = false;
		Message msg = dialog.handler.obtainMessage(2);
		dialog.handler.sendMessage(msg);
	}
}
