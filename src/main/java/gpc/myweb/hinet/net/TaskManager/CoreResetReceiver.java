/*
 * Broadcast receiver that refreshes the USB disk icon of CoreService on any broadcast delivered to
 * it, without looking at the intent.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CoreResetReceiver extends BroadcastReceiver {

    final CoreService service;

    CoreResetReceiver(CoreService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.service.updateUsbDiskIcon();
    }

}
