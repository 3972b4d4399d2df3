/*
 * Adds the given local paths to the archive at manager.archivePath on a background thread.
 * Readable files are added directly and directories are expanded by manager.collectFiles, each
 * with a matching entry name. The archive is then rewritten once by ZipUtil.updateZip. Message 217
 * is posted whether or not that succeeded.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class ZipArchiveThread extends Thread
{
	final TaskManager manager;
	private final List paths;

	ZipArchiveThread(TaskManager manager, List paths)
	{
		this.manager = manager;
		this.paths = paths;
	}

	@Override
	public final void run()
	{
		try
		{

			final List files = new ArrayList();
			final List entryNames = new ArrayList();
			for (String pathStr : (List<String>) paths)
			{
				File f = new File(pathStr);
				// Missing or unreadable paths are skipped without notice.
				if (f.exists() && f.canRead())
				{
					if (f.isFile())
					{
						files.add(f);
						// Entry names are relative to the current folder inside the archive. For
						// example, currentPath "/sd/x.zip/<ZIP>/dir" and file a.txt give
						// "/sd/x.zip/<ZIP>/dir/a.txt", which the cut below turns into "dir/a.txt".
						String path = manager.currentPath+"/"+f.getName();
						// skip past "<ZIP>" and the following separator
						int i = path.indexOf("<ZIP>") + 6;
						path = path.substring(i);
						entryNames.add(path);
					}
					else
					{
						if (f.isDirectory())
						{
							// collectFiles receives both lists, so every file it adds gets an
							// entry name at the same index.
							manager.collectFiles(f.getAbsolutePath(), files, entryNames);
						}
					}
				}
			}

			// Add the new files to the archive
			if (files.size() > 0)
			{
				// The two arrays stay in step, so element k of each describes the same entry. An
				// empty selection skips the rewrite.
				ZipUtil.updateZip(new File(manager.archivePath), (File[]) files.toArray(new File[files.size()]), (String[]) entryNames.toArray(new String[files.size()]));
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Posted after the try block, so the handler hears back even after an exception.
		Message msg = manager.handler.obtainMessage(217);
		manager.handler.sendMessage(msg);
	}
}
