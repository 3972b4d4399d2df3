/*
 * When the search progress dialog is cancelled, sets manager.cancelled3 and clears the root
 * shell's pending commands. SearchThread resets the flag to false when it finishes.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class SearchCancelListener implements DialogInterface.OnCancelListener
{
  final SearchClickListener searchClick;

  SearchCancelListener(SearchClickListener searchClick)
  {
    this.searchClick = searchClick;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    searchClick.manager.cancelled3 = true;
    // The static shell can be null, so it is checked before use.
    if(TaskManager.shell!=null) TaskManager.shell.clearPending();
  }
}
