/*
 * Background thread that uploads local files over FTP to paired remote names, one file at a time,
 * and resumes an upload when the server already holds part of the file. Bytes sent are added to
 * TaskManager.uploadBytesTransferred, which is measured against totalByte2 to send progress
 * message 51 to the handler. Files that are skipped or that fail are counted as done and reported
 * with message 20. The cancelled5 flag, set elsewhere, stops the current copy and the loop.
 * Afterwards the thread clears suppressProgress, cancels the notification and posts message 50
 * with arg1 set to 1.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.List;

final class FileTransferThread extends Thread {

	final TaskManager taskManager;
	/**
	 * These are parallel lists: entry i of filePaths pairs with entry i of targetNames, so
	 * targetNames needs at least as many entries.
	 */
	private final List filePaths;
	private final List targetNames;

	FileTransferThread(TaskManager taskManager, List filePaths, List targetNames) {
		this.taskManager = taskManager;
		this.filePaths = filePaths;
		this.targetNames = targetNames;
	}

	public final void run() {
		for (int i = 0; i < filePaths.size(); i++) {
			// Passive mode, the buffer size and file type 2 are set again before each file.
			taskManager.ftpClient.enterLocalPassiveMode();

			taskManager.ftpClient.setBufferSize(taskManager.chunkSize);

			try {
				taskManager.ftpClient.setFileType(2);
			} catch (IOException ex) {
				ex.printStackTrace();
			}

			String filePath = (String) filePaths.get(i);
			String targetName = null;
			// A null target name skips the upload entirely; the file is neither sent nor counted
			// in uploadBytesTransferred.
			if ((String) targetNames.get(i) != null)
				targetName = ((String) targetNames.get(i)).replaceAll("///", "/")
						.replaceAll("//", "/");

			File entry = new File(filePath);

			long filesize = entry.length();
			OutputStream remoteFile = null;
			RandomAccessFile file = null;

			try {
				file = new RandomAccessFile(entry, "r");

				// In the template, %a becomes the local path and %b the remote name. %c becomes
				// the size plus the file's place in the batch, such as "1024 (2/5)".
				String desc = taskManager.getString(R.string.ftp_desc).replace("%a", filePath);
				desc = desc.replace("%b", targetName);
				desc = desc.replace("%c", String.valueOf(filesize) + " (" + (i + 1) + "/"
						+ filePaths.size() + ")");

				long offset = 0;

				if (targetName != null) {
					// The offset is the remote size minus one; a 500-byte remote file resumes at
					// offset 499, so the last stored byte is written again.
					offset = taskManager.ftpFileSize(targetName);
					if (offset > 0)
						offset--;
				}

				if (targetName != null) {
					if (offset > 0) {
						// With 1000 local bytes, a remote size of 1000 gives offset 999 and
						// resumes from there. A remote size of 1001 or more goes to the else
						// branch and is treated as already uploaded.
						if (offset < filesize) {

							// resume the upload from the given offset
							taskManager.ftpClient.setRestartOffset(offset);
							remoteFile = taskManager.ftpClient.storeFileStream(targetName);
							// The part already on the server is counted at once, so the running
							// total covers the whole file.
							taskManager.uploadBytesTransferred += offset;
							if (remoteFile != null) {
								byte[] bytes = new byte[taskManager.chunkSize];
								file.seek(offset);

								int nbBytes = 0;

								// Cancellation is checked once per buffer, so at most one more
								// buffer is written after cancelled5 is set.
								while (!taskManager.cancelled5) {
									nbBytes = file.read(bytes);
									if (nbBytes == -1)
										break;
									remoteFile.write(bytes, 0, nbBytes);
									remoteFile.flush();

									taskManager.uploadBytesTransferred += nbBytes;

									if (!taskManager.suppressProgress) {
										// Progress is kept in tenths of a percent: 2500 of 10000
										// bytes gives 250. A message goes out only when this value
										// changes, and countA is shared across files.
										int current = (int) ((taskManager.uploadBytesTransferred * 1000) / taskManager.totalByte2);
										if (taskManager.countA != current) {
											taskManager.countA = current;
											// The speed text replaces "??", and everything from
											// the first blank line onward is drawn at 60 percent
											// size.
											String text = desc.replace("??",
													taskManager.updateUploadSpeed());
											SpannableString ss = new SpannableString(text);
											ss.setSpan(new RelativeSizeSpan(0.6f), text
													.indexOf("\n\n"), text.length(),
													Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											Message msg = taskManager.handler.obtainMessage(51);
											msg.obj = ss;
											// arg1 carries the running total in KiB, so 3072 bytes
											// sends 3.
											msg.arg1 = (int) (taskManager.uploadBytesTransferred / 1024);
											taskManager.handler.sendMessage(msg);
										}
									}
								}

								file.close();
								remoteFile.close();
								// The store command is completed only after the data stream
								// closes, and before the next file starts.
								taskManager.ftpClient.completePendingCommand();
							} else {
								file.close();
							}
						} else {
							file.close();
							// When a file is skipped, its full size is still counted so the
							// overall total can reach the end, and message 20 reports it.
							taskManager.uploadBytesTransferred += filesize;
							Message msg2 = taskManager.handler.obtainMessage(20);
							msg2.arg1 = (int) (taskManager.uploadBytesTransferred / 1024);
							taskManager.handler.sendMessage(msg2);
						}
					} else {
						// Fresh upload: the parent directory is everything before the last slash,
						// so "/a/b/c.txt" gives "/a/b".
						String targetDir = targetName.substring(0, targetName.lastIndexOf("/"));
						// A listing with fewer than two entries leads to creating every ancestor
						// directory and then the directory itself.
						if (taskManager.ftpClient.listFiles(targetDir).length < 2) {
							// create every parent directory of the target path
							int start = 1;
							// For "/a/b", start 1 skips the leading slash and the loop creates
							// "/a". The next search finds no slash, so the loop ends and "/a/b" is
							// created after it.
							while (targetDir.indexOf("/", start) >= 0) {
								String currentDir = targetDir.substring(0, targetDir.indexOf("/",
										start));

								taskManager.ftpClient.makeDirectory(currentDir);
								start = targetDir.indexOf("/", start) + 1;
							}

							taskManager.ftpClient.makeDirectory(targetDir);
						}

						// Offset 0 makes this a full upload from the first byte of the file.
						taskManager.ftpClient.setRestartOffset(0);
						remoteFile = taskManager.ftpClient.storeFileStream(targetName);

						if (remoteFile != null) {
							byte[] bytes = new byte[taskManager.chunkSize];
							file.seek(0);

							int nbBytes = 0;
							while (!taskManager.cancelled5) {
								nbBytes = file.read(bytes);
								if (nbBytes == -1)
									break;
								remoteFile.write(bytes, 0, nbBytes);
								remoteFile.flush();
								taskManager.uploadBytesTransferred += nbBytes;
								if (!taskManager.suppressProgress) {
									int current = (int) ((taskManager.uploadBytesTransferred * 1000) / taskManager.totalByte2);

									if (taskManager.countA != current) {
										taskManager.countA = current;

										String text = desc.replace("??",
												taskManager.updateUploadSpeed());
										SpannableString ss = new SpannableString(text);
										ss.setSpan(new RelativeSizeSpan(0.6f), text
												.indexOf("\n\n"), text.length(),
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										Message msg = taskManager.handler.obtainMessage(51);
										msg.obj = ss;
										msg.arg1 = (int) (taskManager.uploadBytesTransferred / 1024);
										taskManager.handler.sendMessage(msg);
									}
								}
							}

							file.close();
							remoteFile.close();
							taskManager.ftpClient.completePendingCommand();
						} else {
							file.close();
						}
					}
				}
			} catch (Exception ex) {
				// Any failure counts the whole file as transferred and reports it with message 20.
				// It then tries to close both streams and complete the pending command, ignoring
				// any error there.
				ex.printStackTrace();
				taskManager.uploadBytesTransferred += filesize;
				Message msg = taskManager.handler.obtainMessage(20);
				msg.arg1 = (int) (taskManager.uploadBytesTransferred / 1024);
				taskManager.handler.sendMessage(msg);
				try {
					if (remoteFile != null)
						remoteFile.close();
					if (file != null)
						file.close();
					taskManager.ftpClient.completePendingCommand();
				} catch (Exception closeEx) {
				}
			}
			// Checked after each file, so a cancel during one file ends the batch.
			if (taskManager.cancelled5)
				break;
		}

		// This runs after a cancel as well as after normal completion.
		taskManager.suppressProgress = false;
		taskManager.cancelNotification();

		Message msg = taskManager.handler.obtainMessage(50);
		msg.arg1 = 1;
		taskManager.handler.sendMessage(msg);
	}
}
