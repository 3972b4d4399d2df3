/*
 * Appends the digit 9 to a text field on each click, so "12" becomes "129" and an empty field
 * becomes "9".
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.EditText;

final class DigitNineListener implements View.OnClickListener {
   final Preferences activity;
   private final EditText input;

   DigitNineListener(Preferences preferences, EditText text) {
      this.activity = preferences;
      this.input = text;
   }

   public final void onClick(View view) {
      EditText field = this.input;
      StringBuilder builder = new StringBuilder();
      String current = this.input.getText().toString();
      StringBuilder appended = builder.append(current).append("9");
      String result = appended.toString();
      // The digit always goes at the end, wherever the cursor is.
      field.setText(result);
   }
}
