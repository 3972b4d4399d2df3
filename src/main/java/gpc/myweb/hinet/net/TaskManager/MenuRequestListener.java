package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class MenuRequestListener implements View.OnClickListener {
    final TaskManager manager;

    MenuRequestListener(TaskManager taskmanager) {
        manager = taskmanager;
    }

    @Override
    public final void onClick(View view) {
        // Only sets the flag; nothing is posted, so the APK scan loops that poll cancelled2 stop
        // at their next check.
        manager.cancelled2 = true;
    }
}
