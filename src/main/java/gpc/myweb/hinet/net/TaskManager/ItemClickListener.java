/*
 * Toggles the locked flag of a tapped app row, then redraws the list and refreshes the title. Taps
 * are ignored in mode 2, while a sync runs, or before the adapter has items.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PowerRestore restore;

  ItemClickListener(PowerRestore restore) {
    this.restore = restore;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if ((restore.mode != 2) && (restore.adapter != null) && (restore.adapter.items != null) && (!restore.syncing))
    {
      AppItem item = (AppItem)restore.adapter.items.get(position);
      if (item.locked) {
        item.locked = false;
      } else {
        item.locked = true;
      }
      // The same object goes back into the list, so only the changed flag makes the row redraw
      // differently.
      restore.adapter.items.set(position, item);
      restore.fileList.invalidateViews();
      PowerRestore.updateTitleOnly(restore);
    }
  }
}
