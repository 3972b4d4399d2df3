/*
 * Empties the text field on a long press.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.EditText;

final class ClearLongClickListener2 implements View.OnLongClickListener {
   final Preferences activity;
   private final EditText input;

   ClearLongClickListener2(Preferences preferences, EditText text) {
      this.activity = preferences;
      this.input = text;
   }

   public final boolean onLongClick(View view) {
      this.input.setText("");
      // Returning true consumes the long press, so no ordinary click follows it.
      return true;
   }
}
