/*
 * Background worker that flips the enabled state of one package, taken from
 * manager.appAdapter.items at index, and then reports to the UI handler. It acts only on packages
 * outside this app, in debug mode, and with a license or root, adb or system access. If ADB is
 * off, it launches the ADB activity instead. Otherwise it runs "pm enable" or "pm disable" through
 * the shared shell, rereads the state, records the outcome in the item's category and writes the
 * item back.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Message;

final class AppToggleThread extends Thread {
	
	private final int index;
	final TaskManager manager;
	
	AppToggleThread(TaskManager manager,int index){
		super();
		this.manager=manager;
		this.index=index;
		
	}

	@Override
	public final void run() {
		int t=0;
		boolean isEnable=false;
		
		try{
			TaskItem item=(TaskItem)manager.appAdapter.items.get(index);
			if(!item.appName.contains("gpc.myweb.hinet.net.TaskManager")&&TaskManager.debugMode&&(manager.checkLicense()||BigMenu.rootAccess||BigMenu.adbAccess||BigMenu.systemAccess)){
				
				if(!AppUtils.isAdbEnabled(manager.context)){
					
						Intent intent=new Intent(manager.context,ADB.class);
				        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				        manager.context.startActivity(intent);
				        
	
				 }else{
				   
					int state=manager.packageManager.getApplicationEnabledSetting(item.appName);
					
					// A bit test: state 2 (disabled) and state 3 (disabled by user) both match,
					// while 0 (default) and 1 (enabled) do not.
					if((state&PackageManager.COMPONENT_ENABLED_STATE_DISABLED)>0){
						
						TaskManager.shell.runCommandWithArgs("pm", new String[]{"enable",item.appName});
						state=manager.packageManager.getApplicationEnabledSetting(item.appName);
						// "pm enable" had no effect
						if((state&PackageManager.COMPONENT_ENABLED_STATE_DISABLED)>0){
							TaskManager.enablePackage(item.appName);
							isEnable=true;
							t=1;
						}else isEnable=false;
						
						// Category 2 means the package still read as disabled after "pm enable"
						// and enablePackage was called; otherwise the category is 1.
						if(isEnable)item.category=2;
						else item.category=1;
						
					}else{
						TaskManager.shell.runCommandWithArgs("pm", new String[]{"disable",item.appName});
						state=manager.packageManager.getApplicationEnabledSetting(item.appName);
						// In the disable branch, category 2 records that the package now reads as
						// disabled, and 1 that it does not.
						if((state&PackageManager.COMPONENT_ENABLED_STATE_DISABLED)>0){
							item.category=2;
						}else item.category=1;
					}
					
					// Writes the item back into the adapter's list so the change shows on the next
					// redraw.
					manager.appAdapter.items.set(index, item);
					
				 }
			
		}
		
		}catch(Exception e){
			e.printStackTrace();
		}
		// switchingFrozen is cleared and message 122 is sent even after an exception, so the UI is never left
		// waiting. arg1 is 1 only when enablePackage ran.
		manager.switchingFrozen=false;
		Message msg=manager.handler.obtainMessage(122);
		msg.arg1=t;
	    manager.handler.sendMessage(msg);

	}

}
