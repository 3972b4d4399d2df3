/*
 * Button handler for ColorFilterSetting: b1 closes the screen, while b3 and b4 shift r, g and b by
 * 2 in opposite directions, then sync the views and save.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class ColorAdjustClickListener implements View.OnClickListener {

    final ColorFilterSetting setting;

    ColorAdjustClickListener(ColorFilterSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(View v) {
        if (v == this.setting.b1) {
            this.setting.finish();
        } else if (v == this.setting.b3) {
            // Raises r and g and lowers b; each is clamped to 0..255, so 254 becomes 255 rather
            // than 256.
            this.setting.r += 2;
            this.setting.g += 2;
            this.setting.b -= 2;
            if (this.setting.r > 255) this.setting.r = 255;
            if (this.setting.g > 255) this.setting.g = 255;
            if (this.setting.b < 0) this.setting.b = 0;
            this.setting.syncViews();
            this.setting.saveSettings();
        } else if (v == this.setting.b4) {
            // The mirror of the branch above, with the same clamping.
            this.setting.b += 2;
            this.setting.r -= 2;
            this.setting.g -= 2;
            if (this.setting.b > 255) this.setting.b = 255;
            if (this.setting.r < 0) this.setting.r = 0;
            if (this.setting.g < 0) this.setting.g = 0;
            this.setting.syncViews();
            this.setting.saveSettings();
        }
    }

}
