/*
 * Click handler that asks before resetting the toolbar: it builds a dialog from the toolbar's
 * context and strings, where OK runs ClearToolbarListener and Cancel runs DismissListener2, each
 * given this listener.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.AlertDialog;
import android.view.View;

final class ToolBarResetListener implements View.OnClickListener{
	final ToolBar toolBar;
	ToolBarResetListener(ToolBar toolBar){
		this.toolBar=toolBar;
	}
	public final void onClick(View v){
		AlertDialog.Builder builder = new AlertDialog.Builder(toolBar.context);
		builder.setMessage(toolBar.getString(R.string.are_you_sure_default_toolbar));
		builder.setPositiveButton(toolBar.getString(R.string.ok), new ClearToolbarListener(this)).setNegativeButton(toolBar.getString(R.string.cancel),new DismissListener2(this));
		builder.show();
	}
}
