/*
 * Appends the digit 0 to a text field on each click, so "12" becomes "120" and an empty field
 * becomes "0".
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.EditText;

final class DigitZeroListener implements View.OnClickListener {
   final Preferences activity;
   private final EditText input;

   DigitZeroListener(Preferences preferences, EditText text) {
      this.activity = preferences;
      this.input = text;
   }

   public final void onClick(View view) {
      EditText field = this.input;
      StringBuilder builder = new StringBuilder();
      String current = this.input.getText().toString();
      StringBuilder appended = builder.append(current).append("0");
      String result = appended.toString();
      // The digit always goes at the end, wherever the cursor is.
      field.setText(result);
   }
}
