/*
 * Runs UnrarExtractor.extractArchive in the background and posts message 40, with the extractor's
 * return code in arg1 and the target folder in obj.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

final class UnrarThread extends Thread {
    final UnrarClickListener parent;
    private final String archivePath;
    private final String targetDir;
    private final String password;

    UnrarThread(UnrarClickListener parent, String archivePath,
                String targetDir, String password) {
        super();
        this.parent = parent;
        this.archivePath = archivePath;
        this.targetDir = targetDir;
        this.password = password;
    }

    @Override
    public final void run() {
        try {
            int retcode = new UnrarExtractor(parent.manager.context)
                    .extractArchive(archivePath, targetDir, password);
            Message message = parent.manager.handler.obtainMessage(40);
            message.arg1 = retcode;
            message.obj = targetDir;
            parent.manager.handler.sendMessage(message);
        } catch (Exception e) {
            // If extraction throws, only a stack trace is printed and no message 40 is sent for
            // this run.
            e.printStackTrace();
        }
    }
}
