/*
 * Click handler that passes the clicked view's tag to CoreService.launchApp; the tag must be a
 * String, or the cast throws.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class TagClickListener implements View.OnClickListener {

    final CoreService service;

    TagClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View v) {
        final String fileName = (String)v.getTag();
        CoreService.launchApp(this.service, fileName);
    }

}
