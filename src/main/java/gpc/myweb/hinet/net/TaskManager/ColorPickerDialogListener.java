/*
 * Bridge from the wheel to the dialog's listener: it passes the color and id on, then dismisses
 * the dialog.
 */
package gpc.myweb.hinet.net.TaskManager;

final class ColorPickerDialogListener implements OnColorPickedListener {

    final ColorPickerDialog dialog;

    ColorPickerDialogListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onColorPicked(int color, int id) {
        this.dialog.listener.onColorPicked(color, id);
        this.dialog.dismiss();
    }

}
