package gpc.myweb.hinet.net.TaskManager;

import android.widget.SeekBar;

/**
 * Keeps the colour labels live while dragging and applies the filter only when the drag ends.
 */
final class ColorSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ColorFilterSetting setting;

    ColorSeekBarListener(ColorFilterSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        final String progressStr = String.valueOf(progress);
        // Identity checks decide which bar moved; a bar not listed here is ignored.
        if (seekBar == this.setting.redSeekBar) {
            this.setting.redLabel.setText(progressStr + "/255");
        } else if (seekBar == this.setting.greenSeekBar) {
            this.setting.greenLabel.setText(progressStr + "/255");
        } else if (seekBar == this.setting.blueSeekBar) {
            this.setting.blueLabel.setText(progressStr + "/255");
        } else if (seekBar == this.setting.contrastSeekBar) {
            // The contrast label is shown out of 225, while the colour labels are shown out of
            // 255.
            this.setting.contrastLabel.setText(progressStr + "/225");
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // no-op
    }

    /**
     * Values are copied into the setting only on release, so the filter is applied once per drag
     * rather than on every step.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == this.setting.redSeekBar) {
            this.setting.redValue = this.setting.redSeekBar.getProgress();
        } else if (seekBar == this.setting.greenSeekBar) {
            this.setting.greenValue = this.setting.greenSeekBar.getProgress();
        } else if (seekBar == this.setting.blueSeekBar) {
            this.setting.blueValue = this.setting.blueSeekBar.getProgress();
        } else if (seekBar == this.setting.contrastSeekBar) {
            this.setting.contrastValue = this.setting.contrastSeekBar.getProgress();
        }
        ColorFilterSetting.applyColorFilter(this.setting);
    }

}
