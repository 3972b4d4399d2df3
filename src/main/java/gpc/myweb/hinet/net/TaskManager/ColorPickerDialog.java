/*
 * Dialog that hosts a ColorWheelView in a padded, centered vertical layout. Picks from the wheel
 * go through a ColorPickerDialogListener, which forwards them to the caller's listener and
 * dismisses the dialog.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public final class ColorPickerDialog extends Dialog {

    /**
     * Shared across all instances: each constructor overwrites it, and the wheel reports it as the
     * id of every pick, so the id belongs to the most recently built dialog.
     */
    static int mode = 0;

    private final    int                      initialColor;
    final            OnColorPickedListener    listener;

    public ColorPickerDialog(Context context, OnColorPickedListener listener, int initialColor, int id) {
        super(context);
        mode = id;
        this.listener = listener;
        this.initialColor = initialColor;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ColorPickerDialogListener colorPickerListener = new ColorPickerDialogListener(this);

        final LinearLayout layout = new LinearLayout(this.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(10,10,10,10);
        // The wheel starts with initialColor in its center.
        final View colorWheelView = new ColorWheelView(this.getContext(), colorPickerListener, this.initialColor);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(colorWheelView, layoutParams);
        this.setContentView(layout);
        this.setTitle(this.getContext().getString(R.string.ex4));
    }

}
