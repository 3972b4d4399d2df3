/*
 * A click handler that works on the service's context and does nothing when isShowing reports the
 * big menu closed.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

// Closes the big menu if it is showing.
final class BigMenuClickListener implements View.OnClickListener {
    final CoreService service;

    BigMenuClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        // Checking first means close is called only when the menu is actually open.
        if (BigMenu.isShowing(service.context))
            BigMenu.close(service.context);
    }
}
