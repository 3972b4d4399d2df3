/*
 * Closes the panel first, then starts the PowerOn activity from the service's context.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Intent;
import android.view.View;

// Opens the power-on screen.
final class PowerOnClickListener implements View.OnClickListener {
    final CoreService service;

    PowerOnClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        CoreService.closePanel(service);
        Intent intent = new Intent(service.context, PowerOn.class);
        // NEW_TASK allows the start from a context that is not an activity. Paired with
        // MULTIPLE_TASK, it asks for a fresh task on each click.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        service.context.startActivity(intent);
    }
}
