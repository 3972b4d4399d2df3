/*
 * Links the five volume sliders of the Volume screen to their labels and to the stored volumes.
 * While a slider moves, onProgressChanged rewrites its label. Only when the touch is released does
 * onStopTrackingTouch pass the slider's slot and level to Volume.setVolume and then call
 * refreshVolumes. Labels and the maxVolumes array share one slot order: alarm 0, music 1,
 * notification 2, ring 3, call 4.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.widget.SeekBar;

final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Volume owner;

    VolumeSeekBarListener(Volume owner) {
        this.owner = owner;
    }

    /**
     * fromUser is not checked, so programmatic progress changes also rewrite the label. A seek bar
     * not among the five leaves every label untouched.
     */
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String volumeLevel = String.valueOf(progress);
        if (progress == 0) {
            String muteText = this.owner.getString(R.string.mute);
            if(seekBar == this.owner.alarmSeek)
        	this.owner.alarmLabel.setText(muteText);
            else if(seekBar == this.owner.musicSeek)
        	this.owner.musicLabel.setText(muteText);
            else if(seekBar == this.owner.notificationSeek)
        	this.owner.notificationLabel.setText(muteText);
            else if(seekBar == this.owner.ringSeek)
        	this.owner.ringLabel.setText(muteText);
            else if(seekBar == this.owner.callSeek)
        	this.owner.callLabel.setText(muteText);
        } else {
            // A non-zero level shows as level/max, using maxVolumes at the slider's slot; for
            // example, music at 5 with maxVolumes[1] of 15 reads "5/15".
            if(seekBar == this.owner.alarmSeek)
        	this.owner.alarmLabel.setText(new StringBuilder(String.valueOf(volumeLevel)).append("/").append(this.owner.maxVolumes[0]).toString());
            else if(seekBar == this.owner.musicSeek)
        	this.owner.musicLabel.setText(new StringBuilder(String.valueOf(volumeLevel)).append("/").append(this.owner.maxVolumes[1]).toString());
            else if(seekBar == this.owner.notificationSeek)
        	this.owner.notificationLabel.setText(new StringBuilder(String.valueOf(volumeLevel)).append("/").append(this.owner.maxVolumes[2]).toString());
            else if(seekBar == this.owner.ringSeek)
        	this.owner.ringLabel.setText(new StringBuilder(String.valueOf(volumeLevel)).append("/").append(this.owner.maxVolumes[3]).toString());
            else if(seekBar == this.owner.callSeek)
        	this.owner.callLabel.setText(new StringBuilder(String.valueOf(volumeLevel)).append("/").append(this.owner.maxVolumes[4]).toString());
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        // The slider index 0 to 4 is passed on as a slot number, and Volume.setVolume decides
        // what it means.
        int streamType = 0;
        // Both stay 0 for a seek bar not among the five, so such a bar passes level 0 for slot 0.
        int volumeLevel = 0;
        if(seekBar == this.owner.alarmSeek){
            streamType = 0;
            volumeLevel = this.owner.alarmSeek.getProgress();
        } else if(seekBar == this.owner.musicSeek){
            streamType = 1;
            volumeLevel = this.owner.musicSeek.getProgress();
        } else if(seekBar == this.owner.notificationSeek){
            streamType = 2;
            volumeLevel = this.owner.notificationSeek.getProgress();
        } else if(seekBar == this.owner.ringSeek){
            streamType = 3;
            volumeLevel = this.owner.ringSeek.getProgress();
        } else if(seekBar == this.owner.callSeek){
            streamType = 4;
            volumeLevel = this.owner.callSeek.getProgress();
        }
        Volume.setVolume(this.owner, streamType, volumeLevel);
        // refreshVolumes follows setVolume so the refresh sees the level just written.
        this.owner.refreshVolumes();
    }
}
