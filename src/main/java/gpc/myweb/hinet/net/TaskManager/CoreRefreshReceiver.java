/*
 * Broadcast receiver that refreshes the tether icons of CoreService on every broadcast it gets; it
 * does not check the action, so its registration decides which intents arrive.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CoreRefreshReceiver extends BroadcastReceiver {

    final CoreService service;

    CoreRefreshReceiver(CoreService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.service.updateTetherIcons();
    }

}
