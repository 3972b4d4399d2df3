/*
 * Shows a titled menu with edit, delete, delete all and cancel entries when a list entry is
 * long-pressed. The tapped index goes to a SleepyItemActionListener, which also keeps the pressed
 * position.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import gpc.myweb.hinet.net.TaskManager.R;

final class SleepyItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final SleepyScheduleLocation owner;
	
	SleepyItemLongClickListener(SleepyScheduleLocation thisClass)
	{
		this.owner = thisClass;
	}
	
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id)
	{
		// The order of these strings fixes the indexes 0 to 3 that SleepyItemActionListener
		// switches on, so reordering them changes which action runs.
		CharSequence [] items = 
		{  
			owner.getString(R.string.edit),
			owner.getString(R.string.delete),
			owner.getString(R.string.deleteall),
			owner.getString(R.string.cancel)
		};
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(owner.activity);
		dialog.setTitle(owner.getString(R.string.do_items));
		
		//(diaog, whichButton)
		dialog.setItems(items, new SleepyItemActionListener(this, position));
		
		AlertDialog alert = dialog.create();
		alert.show();
		
		// Returning true consumes the long press so the ordinary item click does not also run.
		return true;
	}
}
