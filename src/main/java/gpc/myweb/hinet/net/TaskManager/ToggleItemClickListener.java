/*
 * Flips the locked flag of the tapped AppItem in the APK mover dialog's list and redraws the
 * visible rows; taps are ignored while the adapter or its items are null.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.AdapterView;

final class ToggleItemClickListener implements AdapterView.OnItemClickListener
{
  final APKMoverDialog dialog;
  
  ToggleItemClickListener(APKMoverDialog apkmoverdialog)
  {
    dialog = apkmoverdialog;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    if ((dialog.adapter != null) && (dialog.adapter.items != null))
    {
      AppItem item = (AppItem)dialog.adapter.items.get(position);
      if (item.locked) {
        item.locked = false;
      } else {
        item.locked = true;
      }
      dialog.adapter.items.set(position, item);
      dialog.listView.invalidateViews();
    }
  }
}
