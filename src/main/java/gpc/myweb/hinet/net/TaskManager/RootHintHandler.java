/*
 * Handles message 9 after a root check: it dismisses and drops the progress dialog, then sets
 * enableRoot5Pref from arg1 and may show a text dialog. Any other message is ignored.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Handler;
import android.os.Message;

final class RootHintHandler extends Handler {
   final Preferences activity;

   RootHintHandler(Preferences preferences) {
      this.activity = preferences;
   }

   @Override
   public final void handleMessage(Message msg) {
      switch(msg.what) {
      case 9:
         // Dismiss errors are ignored, and the field is cleared either way, so a later check
         // starts without a stale dialog.
         try {
            if(this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
               this.activity.progressDialog.dismiss();
            }
         } catch (Exception e) {
         }

         this.activity.progressDialog = null;
         // An arg1 of 1 unchecks and shows root_suggest.txt; 2 checks and shows root_hint.txt; any
         // other value only unchecks.
         switch(msg.arg1) {
         case 1:
            this.activity.enableRoot5Pref.setChecked(false);
            Preferences.showRootErrorDialog(this.activity, "root_suggest.txt");
            return;
         case 2:
            this.activity.enableRoot5Pref.setChecked(true);
            Preferences.showRootErrorDialog(this.activity, "root_hint.txt");
            return;
         default:
            this.activity.enableRoot5Pref.setChecked(false);
            return;
         }
      default:
      }
   }
}
