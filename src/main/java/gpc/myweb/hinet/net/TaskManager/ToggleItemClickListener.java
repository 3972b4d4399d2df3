package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.AdapterView;

/**
 * Flips the locked flag of the tapped app and redraws the list.
 */
final class ToggleItemClickListener implements AdapterView.OnItemClickListener
{
  final APKMoverDialog dialog;
  
  ToggleItemClickListener(APKMoverDialog apkmoverdialog)
  {
    dialog = apkmoverdialog;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if ((dialog.adapter != null) && (dialog.adapter.items != null))
    {
      AppItem localAppItem = (AppItem)dialog.adapter.items.get(paramInt);
      if (localAppItem.locked) {
        localAppItem.locked = false;
      } else {
        localAppItem.locked = true;
      }
      dialog.adapter.items.set(paramInt, localAppItem);
      dialog.listView.invalidateViews();
    }
  }
}
