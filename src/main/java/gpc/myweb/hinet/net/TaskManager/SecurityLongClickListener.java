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
        // Failures while starting the activity are dropped; the long click is always consumed.
        try {
            service.fetchVisibleFavorites();
            service.updateButtonLayout();
            Intent intent = new Intent(service.c,
                    Security.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            service.c.startActivity(intent);
        } catch (Exception e) {
        }
        return true;
    }
}
