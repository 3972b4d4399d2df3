package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

final class SmbSizeThread extends Thread {
    final TaskManager manager;

    SmbSizeThread(TaskManager taskmanager) {
        super();
        manager = taskmanager;
    }

    @Override
    public final void run() {
        manager.downloadTotal = 0.0D;
        manager.smbSourcePaths = new ArrayList();
        manager.smbTargetPaths = new ArrayList();
        String path;
        // Each selected path loses its "<SMB> " marker before the size walk; the walk adds into
        // downloadTotal and the two entry lists, which were just reset.
        for(Iterator iterator = manager.selectedPaths.iterator(); iterator.hasNext(); manager.collectSmbFiles(path.replace("<SMB> ", "")))
            path = (String)iterator.next();
        Message message = manager.handler.obtainMessage(55);
        // arg1 2 tells the handler the remote size is ready, as opposed to 1 for the local size.
        message.arg1 = 2;
        manager.handler.sendMessage(message);
    }
}
