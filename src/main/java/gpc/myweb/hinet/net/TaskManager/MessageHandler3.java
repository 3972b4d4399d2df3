/*
 * Updates the APKPreferred screen when a message arrives. Code 1 closes the progress dialog, adds
 * msg.obj to the title and attaches the adapter to the list. Code 2 closes the dialog and calls
 * showLoadingDialog. Code 20 copies a message and progress value from obj and arg1 into the
 * dialog. Any other code is ignored, and every exception is printed.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Handler;
import android.os.Message;

final class MessageHandler3 extends Handler {

			private final APKPreferred activity;
			MessageHandler3(APKPreferred activity){
				this.activity = activity;
			}			
			public final void handleMessage(Message msg){
				try{ 
					switch(msg.what){
						case 1:
						    if (activity.progressDialog!=null){
						        activity.progressDialog.dismiss();
						    }
                		    // msg.obj must be a String here. Any other type throws
                		    // ClassCastException, which the catch below prints.
                		    String customTitle = activity.getString(R.string.apk_pref) + ((String)msg.obj);
                		    activity.setTitle(customTitle);
                		    // The adapter is attached only at this point, after the loading work
                		    // has posted code 1, so the list stays empty until then.
                		    activity.listView.setAdapter(activity.adapter);
						break;
						case 2:
							if (activity.progressDialog!=null){
								activity.progressDialog.dismiss();
							}
							activity.showLoadingDialog();
						break;
						case 20:	
						    if (activity.progressDialog!=null){
						        String str = (String)msg.obj;
						        activity.progressDialog.setMessage(str);
						        // arg1 is passed through unchanged as the dialog's progress value.
						        activity.progressDialog.setProgress(msg.arg1);					        
						    }
							activity.showLoadingDialog();				
						break;										
						default:
						break;
					}					
				}catch(Exception e){
					e.printStackTrace();
				}
			}			
		}
