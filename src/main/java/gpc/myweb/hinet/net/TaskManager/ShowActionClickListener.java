/*
 * Advances the sound mode through cycleSoundMode, then redraws the audio icon so it reflects the
 * new mode.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class ShowActionClickListener implements View.OnClickListener {
        final CoreService service;

        ShowActionClickListener(CoreService service) {
                this.service = service;
        }
        public final void onClick(View view) {
                CoreService.cycleSoundMode(service, service.context);
                service.updateAudioIcon(service.context);
        }
}
