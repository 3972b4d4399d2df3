/*
 * Callback for a picked color and the id of the picking dialog.
 */
package gpc.myweb.hinet.net.TaskManager;

public interface OnColorPickedListener {

    void onColorPicked(int color, int id);

}
