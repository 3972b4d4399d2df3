/*
 * Switch handler that stores the checked state in e2 of ColorFilterSetting and saves the settings
 * right away on every toggle.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.widget.CompoundButton;

final class ColorFilterToggleListener implements CompoundButton.OnCheckedChangeListener {

    final ColorFilterSetting setting;

    ColorFilterToggleListener(ColorFilterSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.setting.e2 = isChecked;
        this.setting.saveSettings();
    }

}
