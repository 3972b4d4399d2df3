/*
 * Downloads SMB files to local paths in pairs, source j to target j, through the manager's
 * smbSession in chunkSize buffers. Bytes go into the shared downloadDone counter, measured against
 * downloadTotal. Message 51 carries a status text whenever the progress, in tenths of a percent,
 * changes. At the end message 50 is sent with arg1 1 if the last file handled was copied and 0
 * otherwise, unless openedExternally was set during the run. transferBusy is true for the whole
 * run.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

final class SmbDownloadThread extends Thread {
    private final List sourcePaths;
    /**
     * When position is non-negative, a successful message 50 carries it in arg2, with the first
     * target path in obj.
     */
    private final int position;
    private final List targetPaths;
    final TaskManager manager;

    SmbDownloadThread(TaskManager taskmanager, List list, List list1, int i) {
        super();
        manager = taskmanager;
        sourcePaths = list;
        targetPaths = list1;
        position = i;
    }

    @Override
    public final void run() {
        boolean copied;
        // Both flags are cleared at the start so that a cancel or an external open from an earlier
        // transfer does not stop this one.
        manager.copyCancelled = false;
        manager.openedExternally = false;
        manager.transferBusy = true;
        copied = false;
        for(int j = 0; j < sourcePaths.size(); j++) {
            String sourcePath = (String)sourcePaths.get(j);
            // Replacing "///" and then "//" shortens runs of slashes; "a////b" becomes "a//b" and
            // then "a/b".
            sourcePath = sourcePath.replace("///", "/").replace("//", "/");
            String targetPath = (String)targetPaths.get(j);
            targetPath = targetPath.replace("///", "/").replace("//", "/");
            SmbFile remoteFile = null;
            FileOutputStream fileoutputstream = null;
            SmbFileInputStream remoteInput = null;
            // copied is reset for each file, so after the loop it reflects only the last file
            // handled.
            copied = false;
            try {
                // The remote URL is the session URL followed directly by the cleaned source path.
                remoteFile = new SmbFile((new StringBuilder(String.valueOf(manager.smbSession.getUrl()))).append(sourcePath).toString());
                // Remote entries that are missing, not readable or not files are skipped, and so
                // is everything once cancelled. Their size still counts toward downloadDone so the
                // progress reaches the total.
                if(manager.copyCancelled || !remoteFile.exists() || !remoteFile.isFile() || !remoteFile.canRead()) {
                    manager.downloadDone += remoteFile.length();
                    continue;
                }
                // an identical local copy already exists
                if((new File(targetPath)).exists() && (new File(targetPath)).length() == remoteFile.length()) {
                    manager.downloadDone += remoteFile.length();
                    // A matching local file counts as a success without copying.
                    copied = true;
                    continue;
                }
                File parentFile = (new File(targetPath)).getParentFile();
                if(!parentFile.exists()) {
                    // create the missing parent directories one level at a time
                    String absolutePath = parentFile.getAbsolutePath();
                    // The loop stops at each "/" after the first character. For a parent
                    // "/mnt/sd/a/b" it makes "/mnt", "/mnt/sd" and "/mnt/sd/a", and
                    // parentFile.mkdir then makes the last level.
                    for(int k = 1; absolutePath.indexOf("/", k) >= 0; k = absolutePath.indexOf("/", k) + 1) {
                        String partialPath = absolutePath.substring(0, absolutePath.indexOf("/", k));
                        (new File(partialPath)).mkdir();
                    }
                    parentFile.mkdir();
                }
                fileoutputstream = new FileOutputStream(targetPath);
                // The buffer length is manager.chunkSize, which ConnectThread sets from the FTP
                // settings' buffer size.
                byte buffer[] = new byte[manager.chunkSize];
                remoteInput = new SmbFileInputStream(remoteFile);
                // sizeInfo reads like "4096 (2/5)" for a 4096-byte file that is the second of
                // five.
                String sizeInfo = (new StringBuilder(String.valueOf(String.valueOf(remoteFile.length())))).append(" (").append(Integer.valueOf(j + 1)).append("/").append(sourcePaths.size()).append(")").toString();
                // The %a, %b and %c placeholders are filled once per file. "??" is left in place
                // so each progress update can substitute the current speed.
                String description = manager.getString(R.string.smb_desc).replace("%a", sourcePath).replace("%b", targetPath).replace("%c", sizeInfo);
                do {
                    int read = remoteInput.read(buffer);
                    if(read == -1 || manager.copyCancelled)
                        break;
                    fileoutputstream.write(buffer, 0, read);
                    fileoutputstream.flush();
                    manager.downloadDone += read;
                    // Progress is counted in tenths of a percent; 512 bytes done of 2048 gives
                    // 250. A message is sent only when this number changes, so updates stay near a
                    // thousand per transfer however small the chunks.
                    int progress = (int)((1000D * manager.downloadDone) / manager.downloadTotal);
                    if(manager.progressCount != progress) {
                        manager.progressCount = progress;
                        String statusText = description.replace("??", TaskManager.updateDownloadSpeed(manager));
                        SpannableString spannablestring = new SpannableString(statusText);
                        // The smb_desc text must contain "\n\n". Text from there to the end is
                        // shown at 0.6 size with SPAN_EXCLUSIVE_EXCLUSIVE (33). Without it indexOf
                        // gives -1, setSpan throws, and the catch ends this file.
                        spannablestring.setSpan(new RelativeSizeSpan(0.6F), statusText.indexOf("\n\n"), statusText.length(), 33);
                        Message message = manager.handler.obtainMessage(51);
                        message.obj = spannablestring;
                        // arg1 carries the bytes done in whole kilobytes; 5000 bytes gives 4.
                        message.arg1 = (int)(manager.downloadDone / 1024D);
                        manager.handler.sendMessage(message);
                    }
                } while(true);
                // Marked as copied only if the loop was not stopped on cancel, so a partly written
                // file is not reported as copied.
                copied = !manager.copyCancelled;
                fileoutputstream.close();
                remoteInput.close();
                continue;
            }
            catch(Exception exception) {
                // On failure the streams are closed quietly and the loop moves to the next file
                // with copied left false.
                if(remoteFile != null)
                    try {
                        manager.downloadDone += remoteFile.length();
                    }
                    catch(Exception exception2) { }
                if(fileoutputstream != null)
                    try {
                        fileoutputstream.close();
                    }
                    catch(Exception exception3) { }
                if(remoteInput != null)
                    try {
                        remoteInput.close();
                    }
                    catch(Exception exception4) { }
                exception.printStackTrace();
            }
        }

        // When a viewer was opened externally during the run, no message 50 is sent at all.
        if(!manager.openedExternally) {
            if(copied) {
                Message message1 = manager.handler.obtainMessage(50);
                message1.arg1 = 1;
                if(position >= 0) {
                    message1.arg2 = position;
                    message1.obj = targetPaths.get(0);
                }
                manager.handler.sendMessage(message1);
            } else {
                Message message = manager.handler.obtainMessage(50);
                message.arg1 = 0;
                manager.handler.sendMessage(message);
            }
        }
        // transferBusy is cleared only after the result message has been posted.
        manager.transferBusy = false;
    }
}
