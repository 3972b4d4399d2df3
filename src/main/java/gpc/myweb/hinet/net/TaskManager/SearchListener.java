/*
 * Dialog button handler that scrolls the list to the first item whose label contains the search
 * text, ignoring case, and then hides the keyboard.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class SearchListener implements android.content.DialogInterface.OnClickListener {

  /** The security. */
  final Security security;

  /** The search field. */
  private final EditText searchField;

  /**
   * Instantiates a new search listener.
   * 
   * @param main
   *          the main
   * @param search
   *          the search
   */
  SearchListener(final Security main, final EditText search) {
    security = main;
    searchField = search;
  }

  /**
   * {@inheritDoc}
   */
  public final void onClick(final DialogInterface dialog, final int which) {
    if (searchField.getText() != null) {
      if (searchField.getText().toString().length() > 0) {
        // start stays at -1 when nothing matches, and the selection is then left unchanged. For
        // example, "cam" matches the label "Camera".
        int start = -1;
        for (int i = 0; i < security.adapter.items.size(); i++) {
          if (security.adapter.items.get(i).label.toLowerCase().contains(searchField.getText().toString().toLowerCase())) {
            start = i;
            break;
          }
        }
        if (start >= 0) {
          security.appListView.setSelection(start);
        }
      }
    }
    // The keyboard is hidden whether or not a search ran, including when the text is empty.
    final InputMethodManager imm = (InputMethodManager) security.context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
  }

}
