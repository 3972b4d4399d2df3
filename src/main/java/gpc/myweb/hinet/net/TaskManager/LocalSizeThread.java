package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

final class LocalSizeThread extends Thread {
    final TaskManager manager;

    LocalSizeThread(TaskManager taskmanager) {
        super();
        manager = taskmanager;
    }

    @Override
    public final void run() {
        manager.localTotalSize = 0.0D;
        manager.dirEntries = new ArrayList();
        manager.fileEntries = new ArrayList();
        String path;
        // Sizes add into localTotalSize and the fresh entry lists; the "<SMB> " marker is
        // stripped, the same as in the remote size walk.
        for(Iterator iterator = manager.selectedPaths.iterator(); iterator.hasNext(); TaskManager.calcLocalSize(manager, path.replace("<SMB> ", "")))
            path = (String)iterator.next();
        Message message = manager.handler.obtainMessage(55);
        // arg1 1 marks the local size as done for the message 55 handler.
        message.arg1 = 1;
        manager.handler.sendMessage(message);
    }
}
