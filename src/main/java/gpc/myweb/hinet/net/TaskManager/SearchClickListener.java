/*
 * Starts a file search from the search dialog's fields. If the keyword is non-empty, it shows an
 * indeterminate, cancelable progress dialog stored in manager.waitDialog, attaches a
 * SearchCancelListener, and starts a SearchThread with the same widgets. An empty keyword starts
 * nothing.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

final class SearchClickListener implements DialogInterface.OnClickListener
{
  final TaskManager manager;
  private final EditText keywordInput;
  private final Spinner typeSpinner;
  private final CheckBox recursiveBox;
  private final CheckBox ignoreCaseBox;
  private final CheckBox wholeWordBox;
  private final CheckBox fileOnlyBox;

  SearchClickListener(TaskManager manager, EditText keywordInput, Spinner typeSpinner, CheckBox recursiveBox, CheckBox ignoreCaseBox, CheckBox wholeWordBox, CheckBox fileOnlyBox)
  {
    this.manager = manager;
    this.keywordInput = keywordInput;
    this.typeSpinner = typeSpinner;
    this.recursiveBox = recursiveBox;
    this.ignoreCaseBox = ignoreCaseBox;
    this.wholeWordBox = wholeWordBox;
    this.fileOnlyBox = fileOnlyBox;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    if (keywordInput.getText() != null && keywordInput.getText().toString().length() > 0)
    {
      // The last two arguments make the dialog indeterminate and cancelable, so a cancel reaches
      // the SearchCancelListener set below.
      manager.waitDialog = ProgressDialog.show(manager.context, manager.getString(R.string.search), manager.getString(R.string.cal2), true, true);
      // The listener is given this object, and it reaches the manager through its manager field.
      manager.waitDialog.setOnCancelListener(new SearchCancelListener(SearchClickListener.this));
      manager.waitDialog.show();
      // The widgets themselves are passed, not their values, so SearchThread reads the keyword and
      // options when it runs.
      new SearchThread(SearchClickListener.this, keywordInput, typeSpinner, recursiveBox, ignoreCaseBox, wholeWordBox, fileOnlyBox).start();
    }

  }
}
