package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * APK scanner panel button: switches the real-time APK scan.
 */
final class SecondaryActionClickListener implements View.OnClickListener {
    final CoreService service;

    SecondaryActionClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        CoreService.toggleApkScan(service);
    }
}
