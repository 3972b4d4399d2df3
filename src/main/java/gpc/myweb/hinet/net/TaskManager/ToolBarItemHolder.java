/*
 * Caches one toolbar row's child views; ToolBarAdapter.getView fills it and stores it as the row's
 * tag so recycled rows skip findViewById.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ToolBarItemHolder {
    final ToolBarAdapter adapter;

    TextView textView;

    LinearLayout padLayout;

    ImageView imageView;

    ImageView selectedIcon;

    ImageView moveUpIcon;

    ImageView moveDownIcon;

    ToolBarItemHolder(ToolBarAdapter this$1) {
        this.adapter = this$1;
    }
}
