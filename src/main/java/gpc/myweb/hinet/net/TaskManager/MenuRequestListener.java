package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class MenuRequestListener implements View.OnClickListener {
    final TaskManager manager;

    MenuRequestListener(TaskManager taskmanager) {
        manager = taskmanager;
    }

    @Override
    public final void onClick(View view) {
        // Only sets the flag; nothing is posted, so whatever checks menuRequested has to read it
        // later.
        manager.menuRequested = true;
    }
}
