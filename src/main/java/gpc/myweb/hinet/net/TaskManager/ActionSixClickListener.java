package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class ActionSixClickListener implements View.OnClickListener {
    final CoreService service;

    ActionSixClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        // Panel button 07: shows the web search dialog, then closes the panel.
        CoreService.showWebSearch(service);
        CoreService.closePanel(service);
    }
}
