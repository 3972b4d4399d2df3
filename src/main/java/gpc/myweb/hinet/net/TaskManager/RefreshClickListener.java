/*
 * Only asks the service to redraw its info buttons. Every info mode stays unchanged.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final CoreService service;

    RefreshClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        service.updateInfoButtons();
    }
}
