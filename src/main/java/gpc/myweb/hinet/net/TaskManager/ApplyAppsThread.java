/*
 * Background worker that walks the adapter's items and runs "pm" with the given command and
 * "package/class" through a root shell for each checked item that passes the mode filter and for
 * which root is enabled. Message 20 reports the index and label to the manager's handler for every
 * item, including skipped ones. At the end it closes the shell, clears the transferring flag and
 * sends message 2.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

final class ApplyAppsThread extends Thread
{
	final APKStartupManager manager;
	private final int mode;
	private final String command;

	ApplyAppsThread(APKStartupManager manager, int mode, String command)
	{
		this.manager = manager;
		this.mode = mode;
		this.command = command;
	}

	@Override
	public final void run()
	{
		String[] arrayOfString;
		boolean skip;
		Message message;
		RootShell shell = new RootShell(this.manager.context);
		// If the shell is not running, no item is processed, but the close, the flag reset and
		// message 2 still happen.
		if (shell.isRunning()) for (int i = 0; i < this.manager.adapter.items.size(); i++)
		{
			AppItem item = (AppItem)this.manager.adapter.items.get(i);
			message = this.manager.handler.obtainMessage(20);
			message.arg1 = i;
			message.obj = item.label;
			this.manager.handler.sendMessage(message);
			// Mode 1 skips items of type 0, mode 2 skips items of type above 0, and any other mode
			// skips none.
			skip = (this.mode == 1) && (item.type == 0);
			if ((this.mode == 2) && (item.type > 0)) skip = true;
			if ((!skip) && (item.locked) && (this.manager.enableRoot))
			{
				// runs "pm <command> package/receiver" through the root shell
				arrayOfString = new String[2];
				arrayOfString[0] = this.command;
				arrayOfString[1] = (item.packageName + "/" + item.className);
				shell.runCommandWithArgs("pm", arrayOfString);
			}
		}
		shell.close();
		this.manager.transferring = false;
		message = this.manager.handler.obtainMessage(2);
		this.manager.handler.sendMessage(message);
	}
}
