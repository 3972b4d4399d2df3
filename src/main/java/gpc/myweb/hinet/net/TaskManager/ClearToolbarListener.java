package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// Clears the saved toolbar setting and reloads the toolbar
final class ClearToolbarListener implements DialogInterface.OnClickListener {
    final ToolBarResetListener owner;

    /**
     * Keeps the dialog's owning listener so the click can reach the toolbar it belongs to.
     */
    ClearToolbarListener(ToolBarResetListener owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The empty setting is stored and then reloaded, so the toolbar rebuilds from a cleared
        // preference.
        this.owner.toolBar.savedItems = "";
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.owner.toolBar.context).edit();
        edit.putString("toolbar_setting", this.owner.toolBar.savedItems);
        // commit writes synchronously, so loadItems below sees the cleared value.
        edit.commit();
        this.owner.toolBar.loadItems();
    }
}
