/*
 * Background worker that removes each checked app in the uninstall list, one at a time. It posts
 * progress message 37 before each app and message 2 when done. With root enabled and a running
 * shell it runs "pm uninstall <package>"; otherwise it starts the system delete activity for each
 * package.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

final class UninstallThread extends Thread {
	final APKRemover remover;
	
	UninstallThread(APKRemover apkRemover) {
		super();
		remover = apkRemover;
	}
	@Override
	public final void run() {
		
		RootShell mRootShell = null;

		if (remover.enableRoot) {
		  mRootShell = new RootShell(remover.context);
		  // A shell that fails to start is closed and set to null, so the loop falls back to the
		  // delete intent.
		  if (!mRootShell.isRunning()) {
	  		mRootShell.close();
	  		mRootShell = null;
		  }
		}
				
		Message msg = remover.handler.obtainMessage(37);
		remover.progressDialog.setMax(remover.countSelected());
		// n starts at -1 so the first checked app reports progress 0. With three checked apps the
		// values are 0, 1, 2 against a maximum of 3.
		int n = -1;
		for (int i = 0; i < remover.adapter.items.size(); i++) {
			AppItem item = (AppItem) remover.adapter.items.get(i);
      if (item.locked) {
      	n++;
      	try {
      		msg = remover.handler.obtainMessage(37);
      		msg.obj = remover.context.getString(R.string.uninstall_apk) + 
      		          " " +
      		          item.label + "\n" + item.packageName;
      		msg.arg1 = n;
      		remover.handler.sendMessage(msg);
      		String app = item.packageName;
          if (mRootShell != null) {
		        mRootShell.runCommandWithArgs("pm", new String[] {"uninstall", app});	
          } else {
          	try {
          		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:"+app));
							intent.putExtra("com.android.settings.changed", true);
							intent.putExtra("chg", true);
							remover.startActivity(intent);
          	} catch (Exception e) {
          	}
          }
        } catch (Exception e) {
        	e.printStackTrace(); 
        }
       }
     }
     if (mRootShell != null) {
       mRootShell.close();
     }
     // The flag is cleared before message 2 is posted, so it is already false when the handler
     // runs.
     remover.transferring = false;
     msg = remover.handler.obtainMessage(2);
     remover.handler.sendMessage(msg);
	}
}
