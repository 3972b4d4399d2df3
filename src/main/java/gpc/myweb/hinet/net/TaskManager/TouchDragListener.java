/*
 * One touch listener serves both the root layout and the float button. An outside touch on the
 * root layout collapses the panel. A draggable float button stores the finger position, offset by
 * half the button sizes, in touchX and touchY. The overlay position is updated through
 * CoreService, with true on ACTION_UP and false on ACTION_MOVE.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.MotionEvent;
import android.view.View;

final class TouchDragListener implements View.OnTouchListener {
    final CoreService service;

    TouchDragListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean handled = false;
        // A touch outside the root layout collapses the panel.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            // Outside touches on any other view are ignored and left unconsumed.
            if (view == service.rootLayout) {
                CoreService.collapsePanel(service);
            }
        } else {
            if (view == service.floatButton) {
                // the float button only moves while dragging is enabled and it is not hidden
                if (view == service.floatButton && (service.floatHidden || !service.floatDragEnabled)
                        || view == service.rootLayout) {
                    // A hidden float button, or one with dragging off, returns false and leaves
                    // the event unconsumed.
                    return handled;
                }
                // Subtracting half the size centers the button under the finger; for example, raw
                // x 300 with fullButtonSize 80 gives touchX 260. X uses fullButtonSize but Y uses
                // currentButtonSize.
                service.touchX = event.getRawX()
                        - service.fullButtonSize / 2;
                service.touchY = event.getRawY()
                        - service.currentButtonSize / 2;
            }
            // A view other than the float button, such as the root layout, skips the position
            // capture above but still reaches this switch.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // The drag offsets are cleared before the final position update.
                    service.dragOffsetX = 0;
                    service.dragOffsetY = 0;
                    CoreService.updateOverlayPosition(service, true);
                    if (view == service.floatButton) {
                        // Dragging turns off after each release, so it must be enabled again
                        // before the next move. This UP event is returned unconsumed.
                        service.floatDragEnabled = false;
                        return handled;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    CoreService.updateOverlayPosition(service, false);
                    break;
                default:
                    break;
            }
            // Every path that reaches here consumes the event.
            handled = true;
        }
        return handled;
    }
}
