/*
 * Uploads local files in pairs to SMB paths under the manager's smbSession and calls
 * createDirectory on each remote parent first. Bytes sent go into the shared uploadDone counter
 * against uploadTotal. Message 51 reports progress whenever the tenth-of-a-percent value changes.
 * uploadStopped, set by the stop listeners, ends the current copy and skips the files after it.
 * Once every pair has been handled, message 50 with arg1 0 is sent whatever the outcome.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

final class SmbUploadThread extends Thread {
    private final List sourcePaths;
    private final List targetPaths;
    final TaskManager manager;

    SmbUploadThread(TaskManager taskmanager, List list, List list1) {
        super();
        manager = taskmanager;
        sourcePaths = list;
        targetPaths = list1;
    }

    @Override
    public final void run() {
        for(int i = 0; i < sourcePaths.size(); i++) {
            String sourcePath = (String)sourcePaths.get(i);
            sourcePath = sourcePath.replace("///", "/").replace("//", "/");
            String targetPath = (String)targetPaths.get(i);
            targetPath = targetPath.replace("///", "/").replace("//", "/");
            File file = new File(sourcePath);
            // countedBytes records what this file has already added to uploadDone, so a failure
            // adds only the rest. A 4000-byte file that fails after 1500 bytes adds 2500 more,
            // keeping its share equal to its length.
            long countedBytes = 0;
            try {
                // Missing, unreadable or non-file sources are skipped, and so is everything after
                // a stop. Their length goes into uploadDone so the progress reaches the total.
                if(!manager.uploadStopped && file.canRead() && file.isFile() && file.exists()) {
                    // The remote URL is the session URL followed directly by the cleaned target
                    // path.
                    SmbFile remoteFile = new SmbFile((new StringBuilder(String.valueOf(manager.smbSession.getUrl()))).append(targetPath).toString());
                    String remotePath = remoteFile.getParent();
                    String rootUrl = manager.smbSession.getUrl();
                    // Removing the session URL from the parent URL leaves the folder path relative
                    // to it. A parent equal to the session URL followed by "a/b/" gives "a/b/".
                    remotePath = remotePath.replace(rootUrl, "");
                    manager.smbSession.createDirectory(remotePath);
                    FileInputStream fileinputstream = new FileInputStream(file);
                    SmbFileOutputStream remoteOutput = null;
                    try {
                    byte buffer[] = new byte[manager.chunkSize];
                    remoteOutput = new SmbFileOutputStream(remoteFile);
                    String descriptionTemplate = manager.getString(R.string.smb_desc).replace("%a", sourcePath).replace("%b", targetPath);
                    long length = file.length();
                    String lengthText = String.valueOf(length);
                    // sizeInfo reads like "4096 (2/5)" for a 4096-byte file that is the second of
                    // five.
                    String sizeInfo = (new StringBuilder(String.valueOf(lengthText))).append(" (").append(Integer.valueOf(i + 1)).append("/").append(sourcePaths.size()).append(")").toString();
                    String description = descriptionTemplate.replace("%c", sizeInfo);
                    // The stop flag is checked after each read, so a chunk read after a stop is
                    // neither written nor counted.
                    do {
                        int read;
                        if((read = fileinputstream.read(buffer)) == -1 || manager.uploadStopped)
                            break;
                        remoteOutput.write(buffer, 0, read);
                        remoteOutput.flush();
                        manager.uploadDone += read;
                        countedBytes += read;
                        // Tenths of a percent of uploadTotal, for example 300 of 1200 bytes
                        // gives 250.
                        int progress = (int)((1000D * manager.uploadDone) / manager.uploadTotal);
                        if(manager.progressCount != progress) {
                            manager.progressCount = progress;
                            String statusText = description.replace("??", TaskManager.updateUploadSpeed(manager));
                            SpannableString spannablestring = new SpannableString(statusText);
                            RelativeSizeSpan relativesizespan = new RelativeSizeSpan(0.6F);
                            int spanStart = statusText.indexOf("\n\n");
                            int spanEnd = statusText.length();
                            spannablestring.setSpan(relativesizespan, spanStart, spanEnd, 33);
                            Message message = manager.handler.obtainMessage(51);
                            message.obj = spannablestring;
                            message.arg1 = (int)(manager.uploadDone / 1024D);
                            manager.handler.sendMessage(message);
                        }
                    } while(true);
                    } finally {
                    // Both streams are closed whether the loop finished, stopped or threw.
                    // remoteOutput is still null if creating the SMB stream failed.
                    fileinputstream.close();
                    if(remoteOutput != null)
                        remoteOutput.close();
                    }
                    // An upload only counts toward downloadDone when the remote file exists
                    // afterwards and has the same length as the source.
                    if(remoteFile.exists() && remoteFile.length() == file.length())
                        manager.downloadDone += file.length();
                } else {
                    manager.uploadDone += file.length();
                }
            }
            catch(Exception exception) {
                manager.uploadDone += file.length() - countedBytes;
                exception.printStackTrace();
            }
        }

        // Uploads always report arg1 0, unlike the download thread, which sends 1 when its last
        // file was copied.
        Message message1 = manager.handler.obtainMessage(50);
        message1.arg1 = 0;
        manager.handler.sendMessage(message1);
    }
}
