/*
 * On any received broadcast, it unfreezes the title, marks the list stale and requests a forced
 * refresh before calling manager.startLoad(9); forceRefresh makes IconLoadThread cover every row
 * and finish with message 111.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PackageChangeReceiver extends BroadcastReceiver {
    final TaskManager manager;

    PackageChangeReceiver(TaskManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        manager.titleFrozen = false;
        manager.needsRefresh = true;
        manager.forceRefresh = true;
        manager.startLoad(9);
    }
}
