package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Restores the button layout, then turns the web view off.
 */
final class StopAndReloadClickListener implements View.OnClickListener {
    final CoreService service;

    StopAndReloadClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        service.updateButtonLayout();
        service.disableWebView();
    }
}
