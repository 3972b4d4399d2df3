/*
 * Closes the panel and then starts SignalActivity from the service's context.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Intent;
import android.view.View;

import gpc.myweb.hinet.net.TaskManager.Signal.SignalActivity;

// Opens the signal activity.
final class SignalActivityClickListener implements View.OnClickListener {
    final CoreService service;

    SignalActivityClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        try {
            CoreService.closePanel(service);
            Intent intent = new Intent(service.context, SignalActivity.class);
            // NEW_TASK allows the start from a context that is not an activity. CLEAR_TOP brings
            // an existing instance forward.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Any exception from closing or starting is swallowed, so the click ends quietly.
            service.context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
