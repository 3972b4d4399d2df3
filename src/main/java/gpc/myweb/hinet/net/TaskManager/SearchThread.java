/*
 * Runs one search off the UI thread. It resets the manager's counter, sets the searching and
 * loading flags, puts in a fresh FileListAdapter, and passes the keyword with the chosen type and
 * options to TaskManager.runSearch. Whatever happens, the finally block clears cancelled3, appends
 * "<SEARCH>" to currentPath, and posts message 2 to the handler.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;

final class SearchThread extends Thread
{
  private final EditText keywordInput;
  private final Spinner typeSpinner;
  private final CheckBox recursiveBox;
  private final CheckBox ignoreCaseBox;
  private final CheckBox wholeWordBox;
  private final CheckBox fileOnlyBox;
  final SearchClickListener search;

  SearchThread(SearchClickListener search, EditText keywordInput, Spinner typeSpinner, CheckBox recursiveBox, CheckBox ignoreCaseBox, CheckBox wholeWordBox, CheckBox fileOnlyBox)
  {
    this.search = search;
    this.keywordInput = keywordInput;
    this.typeSpinner = typeSpinner;
    this.recursiveBox = recursiveBox;
    this.ignoreCaseBox = ignoreCaseBox;
    this.wholeWordBox = wholeWordBox;
    this.fileOnlyBox = fileOnlyBox;
  }

  @Override
  public void run()
  {
    try
    {
      search.manager.counter = 0;
      // searching and loading are set here, and this thread does not reset them.
      search.manager.searching = true;
      search.manager.loading = true;
      search.manager.appAdapter = new FileListAdapter(search.manager, search.manager.context);
      System.gc();
      String kwd = keywordInput.getText().toString();
      search.manager.statusText = "";
      // The spinner's selected item is passed as a string. The four check boxes supply recursive,
      // ignore-case, whole-word and file-only flags, in that order.
      TaskManager.runSearch(search.manager, typeSpinner.getSelectedItem().toString(), kwd, recursiveBox.isChecked(), ignoreCaseBox.isChecked(), wholeWordBox.isChecked(), fileOnlyBox.isChecked());
    }
    catch(Exception ex)
    {
      // Errors are only logged, and message 2 is still posted below.
      Log.e("TaskManager", "Search failed", ex);
    }
    finally
    {
      // Clearing the flag here undoes what SearchCancelListener set, ready for the next search.
      search.manager.cancelled3 = false;
      // The marker lets RenameClickListener tell a result view from a folder view. It is appended
      // even when the search failed or was cancelled.
      search.manager.currentPath += File.separator+"<SEARCH>";
      Message msg = search.manager.handler.obtainMessage(2);
      search.manager.handler.sendMessage(msg);
    }
  }
}
