package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

import java.io.File;

import a.d.bd;

final class DeleteConfirmListener
	implements DialogInterface.OnClickListener
{
	final MessageHandler2 outer;

	DeleteConfirmListener(MessageHandler2 paramMessageHandler2)
	{
		this.outer = paramMessageHandler2;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Inside a ZIP the whole selection is handled in one batch call by absolute path.
		if (this.outer.outer.currentPath.contains("<ZIP>"))
		{
			String[] zipPaths = new String[this.outer.outer.selectedFiles.length];
			for (int k = 0; k < this.outer.outer.selectedFiles.length; k++)
			{
				zipPaths[k] = this.outer.outer.selectedFiles[k].getAbsolutePath();
			}

			TaskManager.access$200(this.outer.outer, zipPaths);
		}
		else
		{
			for (File file : this.outer.outer.selectedFiles)
			{
				String path = file.getAbsolutePath();

				// Tagged paths are remote. The tag and its following space are removed to get the
				// remote path.
				if (path.contains("<FTP>"))
				{
					String remoteTempath2 = path.replace("<FTP> ", "");

					try
					{
						// A failed remote delete is ignored, and the loop goes on with the next
						// file.
						this.outer.outer.deleteRemote(remoteTempath2);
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
						SmbServer share = this.outer.outer.smbShare;
						try
						{
							// First tries the path with a trailing slash, as for a directory. Then
							// tries it as a plain file below.
							bd smbFile = new bd("smb://" + share.credentials + share.host + path4JCIFS + "/");

							if (smbFile.f())
							{
								smbFile.m();
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

						try
						{
							bd smbFile = new bd("smb://" + share.credentials + share.host + path4JCIFS);

							if (smbFile.f())
							{
								smbFile.m();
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
					TaskManager.access$8900(this.outer.outer, file);
				}

			}

			// Search results are refreshed through their own call and not by a reload of the
			// folder.
			if (this.outer.outer.currentPath.contains("<SEARCH>"))
				TaskManager.access$6700(this.outer.outer, 0);
			else
			{
				this.outer.outer.loadFiles();
				this.outer.outer.refreshView(9);
			}
		}
	}
}
