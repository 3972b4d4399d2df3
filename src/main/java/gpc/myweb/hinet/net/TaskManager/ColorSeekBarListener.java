/*
 * Seek bar handler for the four bars of ColorFilterSetting. While a bar moves, only its label text
 * changes. The new value is copied into r, g, b or c and saved only when the touch ends, so a drag
 * costs one save.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.widget.SeekBar;

final class ColorSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ColorFilterSetting setting;

    ColorSeekBarListener(ColorFilterSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A progress of 128 on sb1 shows as "128/255" in tv1.
        final String progressStr = String.valueOf(progress);
        if (seekBar == this.setting.sb1) {
            this.setting.tv1.setText(progressStr + "/255");
        } else if (seekBar == this.setting.sb2) {
            this.setting.tv2.setText(progressStr + "/255");
        } else if (seekBar == this.setting.sb3) {
            this.setting.tv3.setText(progressStr + "/255");
        } else if (seekBar == this.setting.sb4) {
            this.setting.tv4.setText(progressStr + "/225");
        }
    }

    /**
     * Nothing is needed at touch start, because values are taken at release.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // no-op
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == this.setting.sb1) {
            this.setting.r = this.setting.sb1.getProgress();
        } else if (seekBar == this.setting.sb2) {
            this.setting.g = this.setting.sb2.getProgress();
        } else if (seekBar == this.setting.sb3) {
            this.setting.b = this.setting.sb3.getProgress();
        } else if (seekBar == this.setting.sb4) {
            this.setting.c = this.setting.sb4.getProgress();
        }
        // Runs for any bar, even one not matched above, so the settings are saved on every
        // release.
        this.setting.saveSettings();
    }

}
