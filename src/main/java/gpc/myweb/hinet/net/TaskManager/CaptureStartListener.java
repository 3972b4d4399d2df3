package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Button handler that switches capturing on in the owning Capture.
 */
final class CaptureStartListener implements View.OnClickListener {

    final Capture capture;

    CaptureStartListener(Capture capture) {
        this.capture = capture;
    }

    @Override
    public final void onClick(View v) {
        Capture.setCapturing(this.capture, true);
    }

}
