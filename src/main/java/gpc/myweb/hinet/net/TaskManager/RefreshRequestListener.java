/*
 * When a() is called, forceRefresh is set before startLoad(49) runs, so that load already sees the
 * flag.
 */
package gpc.myweb.hinet.net.TaskManager;

final class RefreshRequestListener implements android.widget.e {
    final TaskManager manager;

    RefreshRequestListener(TaskManager taskmanager) {
        manager = taskmanager;
    }

    @Override
    public final void a() {
        manager.forceRefresh = true;
        manager.startLoad(49);
    }
}
