package gpc.myweb.hinet.net.TaskManager;

import android.widget.SeekBar;

/**
 * Keeps the value labels in step with five volume sliders and applies the value when dragging
 * stops.
 */
final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Volume owner;

    VolumeSeekBarListener(Volume this$0) {
        this.owner = this$0;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String volumeLevel = String.valueOf(progress);
        // Progress 0 shows the mute text instead of a count.
        if (progress == 0) {
            String muteText = this.owner.getString(R.string.mute);
            if(seekBar == this.owner.firstSeekBar)
        	this.owner.firstLabel.setText(muteText);
            else if(seekBar == this.owner.secondSeekBar)
        	this.owner.secondLabel.setText(muteText);
            else if(seekBar == this.owner.thirdSeekBar)
        	this.owner.thirdLabel.setText(muteText);
            else if(seekBar == this.owner.fourthSeekBar)
        	this.owner.fourthLabel.setText(muteText);
            else if(seekBar == this.owner.fifthSeekBar)
        	this.owner.fifthLabel.setText(muteText);
        } else {
            // Label reads level/max; for example progress 5 with a maximum of 7 shows "5/7".
            if(seekBar == this.owner.firstSeekBar)
        	this.owner.firstLabel.setText(new StringBuilder(String.valueOf(volumeLevel)).append("/").append(this.owner.maxVolumes[0]).toString());
            else if(seekBar == this.owner.secondSeekBar)
        	this.owner.secondLabel.setText(new StringBuilder(String.valueOf(volumeLevel)).append("/").append(this.owner.maxVolumes[1]).toString());
            else if(seekBar == this.owner.thirdSeekBar)
        	this.owner.thirdLabel.setText(new StringBuilder(String.valueOf(volumeLevel)).append("/").append(this.owner.maxVolumes[2]).toString());
            else if(seekBar == this.owner.fourthSeekBar)
        	this.owner.fourthLabel.setText(new StringBuilder(String.valueOf(volumeLevel)).append("/").append(this.owner.maxVolumes[3]).toString());
            else if(seekBar == this.owner.fifthSeekBar)
        	this.owner.fifthLabel.setText(new StringBuilder(String.valueOf(volumeLevel)).append("/").append(this.owner.maxVolumes[4]).toString());
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        // The slider index 0 to 4 is passed on as a slot number, and owner.setVolumeLevel decides
        // what it means.
        int streamType = 0;
        int volumeLevel = 0;
        if(seekBar == this.owner.firstSeekBar){
            streamType = 0;
            volumeLevel = this.owner.firstSeekBar.getProgress();
        } else if(seekBar == this.owner.secondSeekBar){
            streamType = 1;
            volumeLevel = this.owner.secondSeekBar.getProgress();
        } else if(seekBar == this.owner.thirdSeekBar){
            streamType = 2;
            volumeLevel = this.owner.thirdSeekBar.getProgress();
        } else if(seekBar == this.owner.fourthSeekBar){
            streamType = 3;
            volumeLevel = this.owner.fourthSeekBar.getProgress();
        } else if(seekBar == this.owner.fifthSeekBar){
            streamType = 4;
            volumeLevel = this.owner.fifthSeekBar.getProgress();
        }
        // The volume is written only when the drag stops, not on every change.
        this.owner.setVolumeLevel(streamType, volumeLevel);
        this.owner.updateViews();
    }
}
