/*
 * Feeds the toolbar editing list: each row shows one entry of items, an Integer id drawn with an
 * unchecked box when it is 100 or more and a checked box below that. getView inflates or reuses a
 * row, caches its child views in a ToolBarItemHolder, then styles it from the owning ToolBar's
 * text colour, text size and screen width. Each tap on a row goes back to static ToolBar methods
 * through small listener objects that carry the row position, so ToolBar owns all reordering and
 * toggling while this adapter only renders.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

final class ToolBarAdapter extends BaseAdapter {
    final ToolBar toolBar;

    /**
     * Item ids in display order; getCount is its size. Nothing in this class adds to it, so rows
     * appear only for what the owning code puts here.
     */
    List items = new ArrayList();

    private LayoutInflater inflater;

    public ToolBarAdapter(ToolBar bar, Context context) {
        this.toolBar = bar;
        this.inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        return this.items.size();
    }

    /**
     * Returns the position itself, not the stored id; code that needs the id reads items directly.
     */
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(final int position, View convertView, ViewGroup parent) {
        ToolBarItemHolder holder;
        View view;
        // A recycled row already carries its holder as its tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.tool_bar_list, null);
            holder = new ToolBarItemHolder(this);
            holder.textView = (TextView) view.findViewById(R.id.str1);
            holder.padLayout = (LinearLayout) view.findViewById(R.id.list_pad);
            holder.moveUpIcon = (ImageView) view.findViewById(R.id.moveup);
            holder.moveDownIcon = (ImageView) view.findViewById(R.id.movedown);
            holder.imageView = (ImageView) view.findViewById(R.id.ImageView01);
            holder.selectedIcon = (ImageView) view.findViewById(R.id.selected);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ToolBarItemHolder) convertView.getTag();
        }
        int id = ((Integer) this.items.get(position)).intValue();
        holder.textView.setTextColor(this.toolBar.textColor);
        // Size is in unit 1, density-independent pixels, and is the toolbar's textSize plus 4; for
        // example a textSize of 14 gives 18.
        holder.textView.setTextSize(1, (float) (Integer.valueOf(this.toolBar.textSize).intValue() + 4));
        // Rows whose layout lacks list_pad get only colour and size; icons, label, width and all
        // click handlers are skipped.
        if (holder.padLayout != null) {
            if (id >= 100) {
                holder.selectedIcon.setImageResource(R.drawable.quickcontact_disambig_checkbox_off);
            } else {
                holder.selectedIcon.setImageResource(R.drawable.quickcontact_disambig_checkbox_on);
            }
            // 84 dp converted to pixels for this screen; at a density of 2 that is 168 px, so on a
            // 720 px screenWidth the pad gets 552 px.
            int margin = (int) TypedValue.applyDimension(1, 84.0f, this.toolBar.getResources().getDisplayMetrics());
            holder.textView.setText(ToolBar.getItemName(this.toolBar, id));
            holder.imageView.setImageResource(ToolBar.getItemIcon(this.toolBar, id));
            // The height of -2 is wrap-content.
            holder.padLayout.setLayoutParams(new LinearLayout.LayoutParams(this.toolBar.screenWidth - margin, -2));
            // Listeners are replaced on every bind, so a recycled view acts on its new position
            // rather than the one it was first built for.
            holder.selectedIcon.setOnLongClickListener(new SelectAllLongClickListener(this));
            holder.imageView.setOnClickListener(new ImageClickListener(this, position));
            holder.textView.setOnClickListener(new TextClickListener(this, position));
            holder.selectedIcon.setOnClickListener(new SelectedClickListener(this, position));
            holder.moveUpIcon.setOnClickListener(new MoveUpClickListener(this, position));
            holder.moveUpIcon.setOnLongClickListener(new MoveUpLongClickListener(this, position));
            holder.moveDownIcon.setOnClickListener(new MoveDownClickListener(this, position));
            holder.moveDownIcon.setOnLongClickListener(new MoveDownLongClickListener(this, position));
        }
        return view;
    }
}
