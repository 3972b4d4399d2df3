/*
 * Closes the panel, then launches the BigMenu activity with new-task and clear-top flags
 * (0x14000000), since the service has no activity to start from.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Intent;
import android.view.View;

final class BigMenuClickListener2 implements View.OnClickListener {
    final CoreService service;

    BigMenuClickListener2(CoreService service) {
        this.service = service;
    }
    public final void onClick(View view) {
        CoreService.closePanel(service);
        Intent i1 = new Intent();
        i1.setClass(service.context, BigMenu.class);
        i1.setFlags(0x14000000);
        service.startActivity(i1);
    }
}
