/*
 * Background thread that builds a text summary of the selected entries in manager.appAdapter. It
 * starts from an empty manager.infoText and a fresh three-slot fileTimes array, and passes each
 * selected path to manager.measureSize. Directories are listed in brackets and files by path; in
 * mode 1 an MD5 line can follow a file. Whether the walk succeeds or fails, message 24 with arg1
 * set to 1 is posted to the handler.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

import java.io.File;
import java.util.Iterator;

final class FileInfoThread extends Thread
{
	final TaskManager manager;
	private final int mode;

	FileInfoThread(TaskManager manager, int mode)
	{
		this.manager = manager;
		this.mode = mode;
	}

	@Override
	public final void run()
	{
		try
		{
			manager.infoText = "";
			manager.fileTimes = new long[3];
			if (manager.appAdapter.items != null)
			{
				Iterator i = manager.appAdapter.items.iterator();

				while (i.hasNext())
				{
					TaskItem app = (TaskItem) i.next();

					if (app.selected)
					{
						File f = new File(app.pkgName);
						manager.measureSize(f);
						if (f.isDirectory())
						{
							manager.infoText += '\n'+"["+app.pkgName+"]";
						}
						else
						{
							manager.infoText += '\n'+""+app.pkgName;
							// md5Requested is cleared after the first hash, so only the first
							// selected plain file gets an MD5 line.
							if (mode==1 && manager.md5Requested)
							{
								String md5 = Digests.toHex(Digests.digestFile(app.pkgName, "MD5"));
								manager.infoText += "\n\n"+"MD5: "+md5;
								manager.md5Requested = false;
							}
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			// An error is appended to the summary text instead of being dropped. The finally block
			// still posts the message.
			manager.infoText += "\n\n"+ex.toString();
		}
		finally
		{
			Message msg1 = manager.handler.obtainMessage(24);
			msg1.arg1 = 1;
			manager.handler.sendMessage(msg1);
		}
	}
}
