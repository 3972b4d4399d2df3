/*
 * Handles the three preset buttons of the Volume screen: button1 steps the ringer mode, button2
 * applies fixed low levels, and button3 raises streams to their maxima. Each press ends with
 * refreshVolumes so the owner's display follows the new state.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class VolumeButtonsListener implements View.OnClickListener {
    final Volume owner;

    VolumeButtonsListener(Volume owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        // Maxima of streams 2 and 3 are read on every press, but only button3 uses them.
        int ringFull = this.owner.audioManager.getStreamMaxVolume(2);
        int systemFull = this.owner.audioManager.getStreamMaxVolume(3);
        if (v == this.owner.button1) {
            // cycle normal -> vibrate -> silent -> normal
            if (this.owner.audioManager.getRingerMode() == 2) {
                this.owner.audioManager.setRingerMode(1);
            } else if (this.owner.audioManager.getRingerMode() == 1) {
                this.owner.audioManager.setRingerMode(0);
            } else if (this.owner.audioManager.getRingerMode() == 0) {
                this.owner.audioManager.setRingerMode(2);
            }
        } else if (v == this.owner.button2) {
            this.owner.audioManager.setRingerMode(2);
            // Levels here are absolute, not scaled to each stream's maximum; a 4 on a stream whose
            // maximum is 15 stays 4.
            this.owner.audioManager.setStreamVolume(5, 2, 8);
            this.owner.audioManager.setStreamVolume(2, 2, 8);
            this.owner.audioManager.setStreamVolume(3, 4, 8);
        } else if (v == this.owner.button3) {
            this.owner.audioManager.setRingerMode(2);
            this.owner.audioManager.setStreamVolume(5, ringFull, 8);
            this.owner.audioManager.setStreamVolume(2, ringFull, 8);
            this.owner.audioManager.setStreamVolume(3, systemFull, 8);
        }
        this.owner.refreshVolumes();
    }
}
