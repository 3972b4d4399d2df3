package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Save button: writes the capture and shows the "saved" dialog.
 */
final class CaptureStartListener implements View.OnClickListener {

    final Capture capture;

    CaptureStartListener(Capture capture) {
        this.capture = capture;
    }

    @Override
    public final void onClick(View v) {
        this.capture.saveImage(true);
    }

}
