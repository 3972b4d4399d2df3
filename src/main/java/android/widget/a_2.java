/*
 * Wraps one AbsListView and forwards list calls to it, so callers drive a ListView or a GridView
 * through the same methods; the mode given at construction gates only the column-width call, while
 * setAdapter picks its cast from the view's actual class.
 */
package android.widget;

import android.content.Context;
import android.view.View;

/**
 * Gives the list and the grid of a screen one handle: the calls go to the wrapped ListView or
 * GridView (mode 0 list, 1 grid), and a(size) sets the grid's column width.
 */
public class a_2 {
	private final AbsListView view;
	private final int mode;

	public a_2(Context context, AbsListView view, int mode) {
		this.view = view;
		this.mode = mode;
	}

	public final void a(int size) {
		// Both checks must hold, so mode 1 with a ListView, or a GridView in mode 0, does nothing;
		// AUTO_FIT then fits as many columns of that width as the grid allows, e.g. 480 px wide
		// with size 120 gives about four.
		if (mode == 1 && view instanceof GridView) {
			((GridView) view).setColumnWidth(size);
			((GridView) view).setNumColumns(GridView.AUTO_FIT);
		}
	}

	public final void setAdapter(ListAdapter adapter) {
		// Any view that is not a GridView is cast to ListView, so another AbsListView subclass
		// here throws ClassCastException.
		if (view instanceof GridView) ((GridView) view).setAdapter(adapter);
		else ((ListView) view).setAdapter(adapter);
	}

	public final void invalidateViews() { view.invalidateViews(); }
	public final void invalidate() { view.invalidate(); }
	public final int getCount() { return view.getCount(); }
	public final int getFirstVisiblePosition() { return view.getFirstVisiblePosition(); }
	public final int getLastVisiblePosition() { return view.getLastVisiblePosition(); }
	public final void setSelection(int position) { view.setSelection(position); }
	public final void setFastScrollEnabled(boolean enabled) { view.setFastScrollEnabled(enabled); }
	public final void setVisibility(int visibility) { view.setVisibility(visibility); }
	public final void setOnScrollListener(AbsListView.OnScrollListener l) { view.setOnScrollListener(l); }
	public final void setOnItemClickListener(AdapterView.OnItemClickListener l) { view.setOnItemClickListener(l); }
	public final void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l) { view.setOnItemLongClickListener(l); }
	public final void setOnTouchListener(View.OnTouchListener l) { view.setOnTouchListener(l); }
}
