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
        // Any failure to start the activity is dropped so the click cannot crash the service.
        try {
            service.updateButtonLayout();
            Intent intent = new Intent(service.c, SignalActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            service.c.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
