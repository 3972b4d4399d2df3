/*
 * Removes the given entries from the archive at manager.archivePath. Each path is cut to its name
 * inside the archive, then ZipUtil.updateZipExcluding rewrites the archive without those entries.
 * Message 217 is posted whether or not that succeeded.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

import java.io.File;

final class ZipPathsThread extends Thread
{
	final TaskManager manager;
	private final String[] paths;

	ZipPathsThread(TaskManager manager, String[] paths)
	{
		this.manager = manager;
		this.paths = paths;
	}

	@Override
	public final void run()
	{
		try
		{
			// remove root path prefix
			for (int i=0; i<paths.length; i++)
			{
				 // The cut skips "<ZIP>" and one more char, so "/sd/a.zip/<ZIP>/d/f.txt" becomes
				 // "d/f.txt". The caller's array is changed in place.
				 int idx = paths[i].indexOf("<ZIP>") + 6;
				 paths[i] = paths[i].substring(idx);
				 // A slash still left at the front is dropped, so names match entries stored
				 // without a leading slash.
				 if (paths[i].startsWith("/"))
				 {
					 paths[i] = paths[i].substring(1);
				 }
			}
			// Remove from the archive
			ZipUtil.updateZipExcluding(new File(manager.archivePath), null, null, paths);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		Message msg = manager.handler.obtainMessage(217);
		manager.handler.sendMessage(msg);
	}
}
