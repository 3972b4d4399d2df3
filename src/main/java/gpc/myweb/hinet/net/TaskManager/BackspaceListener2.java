/*
 * Removes the last character of a text field on each click, one character per press.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.EditText;

final class BackspaceListener2 implements View.OnClickListener {
   final Preferences activity;
   private final EditText input;

   BackspaceListener2(Preferences preferences, EditText text) {
      this.activity = preferences;
      this.input = text;
   }

   public final void onClick(View view) {
      // At length 1 or 0 the field is simply emptied, which gives the same result as trimming:
      // "123" becomes "12", and "1" becomes "".
      if(this.input.getText().length() > 1) {
         EditText field = this.input;
         String current = this.input.getText().toString();
         int length = this.input.getText().length();
         CharSequence shortened = current.subSequence(0, length + -1);
         field.setText(shortened);
      } else {
         this.input.setText("");
      }
   }
}
