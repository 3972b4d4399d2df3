/*
 * Looks up and keeps the title, value, three icon and frame views of one row used by
 * ApkMoverAdapter, so the row can be rebound without searching its view tree again.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class VolumeRowHolder {
    final ApkMoverAdapter owner;

    TextView titleText;

    TextView valueText;

    ImageView iconOne;

    ImageView iconTwo;

    ImageView iconThree;

    RelativeLayout frameLayout;

    /**
     * Each lookup yields null if the row layout lacks that id.
     */
    public VolumeRowHolder(ApkMoverAdapter this$1, View view) {
        this.owner = this$1;
        this.titleText = (TextView) view.findViewById(R.id.tv1);
        this.valueText = (TextView) view.findViewById(R.id.tv1d);
        this.iconOne = (ImageView) view.findViewById(R.id.ImageView01);
        this.iconTwo = (ImageView) view.findViewById(R.id.ImageView02);
        this.iconThree = (ImageView) view.findViewById(R.id.ImageView03);
        this.frameLayout = (RelativeLayout) view.findViewById(R.id.frame);
    }
}
