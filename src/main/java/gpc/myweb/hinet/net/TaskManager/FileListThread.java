/*
 * Builds a text summary of the files in manager.fileList2 on a background thread. It resets
 * manager.infoText, gives manager.fileTimes a fresh three-element array, and calls measureSize on
 * each entry before appending its line. It then posts message 24 with arg1 2.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

import java.io.File;

final class FileListThread extends Thread {
    final TaskManager manager;

    FileListThread(TaskManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void run() {
        Message message;
        try {
            manager.infoText = "";
            manager.fileTimes = new long[3];
            for (File selectedFile : manager.fileList2) {
                manager.measureSize(selectedFile);
                // Each entry adds one line. A directory shows as "[name]", a sole selected file as
                // its absolute path, and anything else as just its name; for example, file a.txt
                // plus folder b gives "\na.txt\n[b]".
                if (selectedFile.isDirectory()) {
                    manager.infoText = new StringBuilder(
                            String.valueOf(manager.infoText)).append("\n[")
                            .append(selectedFile.getName()).append("]").toString();
                } else if (manager.fileList2.length == 1) {
                    manager.infoText = new StringBuilder(
                            String.valueOf(manager.infoText)).append("\n")
                            .append(selectedFile.getAbsolutePath()).toString();
                } else {
                    manager.infoText = new StringBuilder(
                            String.valueOf(manager.infoText)).append("\n")
                            .append(selectedFile.getName()).toString();

                }
            }

        } catch (Exception e) {
            // The finally block still posts message 24 after an exception, so the handler is told
            // even when the summary stops part way.
            return;

        } finally {
            message = manager.handler.obtainMessage(24);
            message.arg1 = 2;
            manager.handler.sendMessage(message);
        }

    }
}
