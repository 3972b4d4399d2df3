/*
 * Each click steps brightnessLevel down by one in a ring of six levels, redraws the icon, and
 * applies the matching brightness through openBrightness.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class BrightnessClickListener implements View.OnClickListener {
    final CoreService service;

    BrightnessClickListener(CoreService service) {
        this.service = service;
    }
    public final void onClick(View view) {
        service.brightnessLevel--;
        // Adding 6 before the modulo keeps the level in 0..5 after the decrement. For example, 0 -
        // 1 = -1 and (-1 + 6) % 6 = 5, so level 0 wraps to 5.
        service.brightnessLevel = (service.brightnessLevel + 6) % 6;
        service.updateBrightnessIcon();
        switch (service.brightnessLevel) {
            case 0:
                CoreService.openBrightness(service, 30);
                break;
            case 1:
                CoreService.openBrightness(service, 76);
                break;
            case 2:
                CoreService.openBrightness(service, 132);
                break;
            case 3:
                CoreService.openBrightness(service, 178);
                break;
            case 4:
                CoreService.openBrightness(service, 255);
                break;
            case 5:
                // Level 5 passes -1, outside the 30..255 range that levels 0 to 4 use.
                CoreService.openBrightness(service, -1);
                break;
        }
    }
}
