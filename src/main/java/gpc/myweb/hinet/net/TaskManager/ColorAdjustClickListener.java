package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Close, warmer and cooler buttons; warmer and cooler shift the colour channels by 2 each press.
 */
final class ColorAdjustClickListener implements View.OnClickListener {

    final ColorFilterSetting setting;

    ColorAdjustClickListener(ColorFilterSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(View v) {
        if (v == this.setting.closeButton) {
            this.setting.finish();
        } else if (v == this.setting.warmerButton) {
            // Warmer raises red and green and lowers blue; each value is clamped to 0..255, so at
            // red 255 another press leaves red at 255.
            this.setting.redValue += 2;
            this.setting.greenValue += 2;
            this.setting.blueValue -= 2;
            if (this.setting.redValue > 255) this.setting.redValue = 255;
            if (this.setting.greenValue > 255) this.setting.greenValue = 255;
            if (this.setting.blueValue < 0) this.setting.blueValue = 0;
            // Views are synced before the filter is applied, so the bars show the clamped values.
            this.setting.syncViews();
            ColorFilterSetting.applyColorFilter(this.setting);
        } else if (v == this.setting.coolerButton) {
            // Cooler raises blue and lowers red and green, clamped in the same way.
            this.setting.blueValue += 2;
            this.setting.redValue -= 2;
            this.setting.greenValue -= 2;
            if (this.setting.blueValue > 255) this.setting.blueValue = 255;
            if (this.setting.redValue < 0) this.setting.redValue = 0;
            if (this.setting.greenValue < 0) this.setting.greenValue = 0;
            this.setting.syncViews();
            ColorFilterSetting.applyColorFilter(this.setting);
        }
    }

}
