package gpc.myweb.hinet.net.TaskManager;

import android.content.Intent;
import android.view.View;

// Long click opens the power logger.
final class PowerLoggerLongClickListener implements View.OnLongClickListener {
    final CoreService service;

    PowerLoggerLongClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Vibrates and closes the panel before the activity starts. NEW_TASK is needed
        // because the context is a service.
        CoreService.longClickFeedback(service);
        CoreService.closePanel(service);
        Intent intent = new Intent(service.context, PowerLogger.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        service.context.startActivity(intent);
        return true;
    }
}
