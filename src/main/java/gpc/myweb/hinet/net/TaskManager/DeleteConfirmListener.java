/*
 * Runs the confirmed delete over fileList2. Inside a zip listing it passes every entry's absolute
 * path to TaskManager.zipFiles at once; otherwise each entry goes by its path marker to the FTP
 * delete, to two jcifs deletes or to the local deleteFile, and the listing is reloaded afterwards.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

import java.io.File;

import jcifs.smb.SmbFile;

final class DeleteConfirmListener
	implements DialogInterface.OnClickListener
{
	final MessageHandler2 outer;

	DeleteConfirmListener(MessageHandler2 outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (this.outer.outer.currentPath.contains("<ZIP>"))
		{
			String[] zipPaths = new String[this.outer.outer.fileList2.length];
			for (int k = 0; k < this.outer.outer.fileList2.length; k++)
			{
				zipPaths[k] = this.outer.outer.fileList2[k].getAbsolutePath();
			}

			TaskManager.zipFiles(this.outer.outer, zipPaths);
		}
		else
		{
			for (File file : this.outer.outer.fileList2)
			{
				// getPath: the absolute form puts the working folder before a "<FTP> /x" or "<SMB> /x" row path.
				String path = file.getPath();

				if (path.contains("<FTP>"))
				{
					// Dropping the "<FTP> " marker leaves the remote path; a failed delete is
					// ignored and the loop moves on.
					String remoteTempath2 = path.replace("<FTP> ", "");

					try
					{
						this.outer.outer.deleteFtpTree(remoteTempath2);
					}
					catch (Exception e)
					{
					}
				}
				else if (path.contains("<SMB>"))
				{
					String path4JCIFS = path.replace("<SMB> ", "");
					try
					{
						SmbShare share = this.outer.outer.smbSession;
						try
						{
							// The first try uses a trailing slash, the form jcifs expects for a
							// folder URL; the second try without it covers plain files, each in
							// its own try so one failure doesn't skip the other.
							SmbFile smbFile = new SmbFile("smb://" + share.credentials + share.host + path4JCIFS + "/");

							if (smbFile.exists())
							{
								smbFile.delete();
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

						try
						{
							SmbFile smbFile = new SmbFile("smb://" + share.credentials + share.host + path4JCIFS);

							if (smbFile.exists())
							{
								smbFile.delete();
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					catch (Exception e)
					{
					}
				}
				else
				{
					this.outer.outer.deleteFile(file);
				}

			}

			// A search listing is rebuilt with updateList(0) instead of reloading the folder.
			if (this.outer.outer.currentPath.contains("<SEARCH>"))
				this.outer.outer.updateList(0);
			else
			{
				this.outer.outer.saveScrollPosition();
				this.outer.outer.startLoad(9);
			}
		}
	}
}
