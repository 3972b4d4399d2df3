package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

/**
 * Walks the adapter items and runs a pm command on each locked receiver through a root shell, then
 * clears the transferring flag.
 */
final class ApplyAppsThread extends Thread
{
	final APKStartupManager manager;
	private final int mode;
	private final String command;

	ApplyAppsThread(APKStartupManager paramAPKStartupManager, int paramInt, String paramString)
	{
		this.manager = paramAPKStartupManager;
		this.mode = paramInt;
		this.command = paramString;
	}

	@Override
	public final void run()
	{
		String[] arrayOfString;
		boolean skip;
		Message localMessage;
		RootShell localRootShell = new RootShell(this.manager.context);
		if (localRootShell.isRunning()) for (int i = 0; i < this.manager.adapter.items.size(); i++)
		{
			AppItem localPAppListItem = (AppItem)this.manager.adapter.items.get(i);
			// Message 20 reports progress with the item index and label before the item is
			// handled.
			localMessage = this.manager.handler.obtainMessage(20);
			localMessage.arg1 = i;
			localMessage.obj = localPAppListItem.label;
			this.manager.handler.sendMessage(localMessage);
			// Mode 1 skips items of type 0 and mode 2 skips items of type above 0; any other mode
			// skips nothing.
			skip = (this.mode == 1) && (localPAppListItem.type == 0);
			if ((this.mode == 2) && (localPAppListItem.type > 0)) skip = true;
			if ((!skip) && (localPAppListItem.locked) && (this.manager.enableRoot))
			{
				// runs "pm <command> package/receiver" through the root shell
				arrayOfString = new String[2];
				arrayOfString[0] = this.command;
				arrayOfString[1] = (localPAppListItem.packageName + "/" + localPAppListItem.className);
				localRootShell.runCommandWithArgs("pm", arrayOfString);
			}
		}
		// The shell is closed and message 2 is sent even when the shell never started.
		localRootShell.close();
		this.manager.transferring = false;
		localMessage = this.manager.handler.obtainMessage(2);
		this.manager.handler.sendMessage(localMessage);
	}
}
