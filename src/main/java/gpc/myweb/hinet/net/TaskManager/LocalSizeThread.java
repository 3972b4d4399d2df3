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
        manager.uploadTotal = 0.0D;
        manager.entries = new ArrayList();
        manager.displayPathList = new ArrayList();
        String path;
        // Sizes add into uploadTotal and the fresh entry lists; the "<SMB> " marker is
        // stripped, the same as in the remote size walk.
        for(Iterator iterator = manager.selectedPaths.iterator(); iterator.hasNext(); TaskManager.startCollectFiles(manager, path.replace("<SMB> ", "")))
            path = (String)iterator.next();
        Message message = manager.handler.obtainMessage(55);
        // arg1 1 marks the local size as done for the message 55 handler.
        message.arg1 = 1;
        manager.handler.sendMessage(message);
    }
}
