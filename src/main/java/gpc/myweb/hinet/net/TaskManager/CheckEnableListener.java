/*
 * Ties an EditText to a compound button: checking the button enables the field, and unchecking it
 * disables the field.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.widget.CompoundButton;
import android.widget.EditText;

final class CheckEnableListener implements CompoundButton.OnCheckedChangeListener{
		
		private final EditText editor;
		final TaskManager manager;
		CheckEnableListener(TaskManager manager,EditText editor){ this.manager=manager; this.editor=editor;}
		
		 @Override
	     public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	     	
	 		if(isChecked) editor.setEnabled(true);
	 		else editor.setEnabled(false);
	     	
	    }
	 }
