/*
 * Gives long-click feedback, closes the panel, then starts the Security activity from the
 * service's context.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Intent;
import android.view.View;

// Long click opens the security screen.
final class SecurityLongClickListener implements View.OnLongClickListener {
    final CoreService service;

    SecurityLongClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final boolean onLongClick(View view) {
        try {
            CoreService.longClickFeedback(service);
            CoreService.closePanel(service);
            Intent intent = new Intent(service.context,
                    Security.class);
            // NEW_TASK allows the start from a context that is not an activity. CLEAR_TOP brings
            // an existing instance forward.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A failed start is swallowed, and the long click is still consumed by returning true.
            service.context.startActivity(intent);
        } catch (Exception e) {
        }
        return true;
    }
}
