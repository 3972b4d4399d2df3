/*
 * Opens the temporary file baseDir/tmp_file with an ACTION_VIEW intent. The intent is typed by the
 * extra field of the task item at index and tagged with the sender class and that item's pkgName.
 * It first sets openedExternally, which DownloadThread checks before sending its completion
 * message.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

final class OpenFileListener implements DialogInterface.OnClickListener {
	
	private final int index;
	final TaskManager manager;
	
	OpenFileListener(TaskManager manager,int index){
		
		this.manager=manager;
		this.index=index;
		
	}


	@Override
	public final void onClick(DialogInterface dialog, int arg1) {
		
		manager.openedExternally=true;
		
		try{
		    Intent intent=new Intent();
		    // The extras let the receiving activity see which class sent the intent and which
		    // package the file belongs to.
		    intent.putExtra("SENDER",manager.context.getClass().getName());
		    intent.setAction(android.content.Intent.ACTION_VIEW);
		 	intent.putExtra("ORG_NAME", ((TaskItem)manager.appAdapter.items.get(index)).pkgName);
		    Uri uri=Uri.fromFile(new File(manager.baseDir+"/tmp_file"));
		    intent.setDataAndType(uri,((TaskItem)manager.appAdapter.items.get(index)).extra);
		    // A launch failure, for example no matching activity, clears the flag again.
		    manager.startActivity(intent);
		    
	    }catch (Exception e) {manager.openedExternally=false;}
		
	}

}
