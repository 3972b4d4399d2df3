/*
 * Passes the clicked view's tag to CoreService.launchApp. The view must carry a String tag,
 * because the cast fails for any other type.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class TagClickListener2 implements View.OnClickListener {
    final CoreService service;

    TagClickListener2(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        CoreService.launchApp(service, (String) view.getTag());
    }
}
