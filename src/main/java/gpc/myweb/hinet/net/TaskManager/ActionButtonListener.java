/*
 * Handles clicks on the four action buttons of the APKPreferred screen by reading and changing
 * that activity's fields directly. Two buttons set or clear the locked flag on every AppItem in
 * the adapter and redraw the list. One opens an online help page in a browser. The last one clears
 * the default-app choices of every locked package and then shows the loading dialog, or only shows
 * a confirmation dialog when root mode is on.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ActionButtonListener implements android.view.View.OnClickListener {
			
			private final APKPreferred activity;
			ActionButtonListener(APKPreferred activity){
				this.activity = activity;
			}					
			public final void onClick(View v){						
				// Clicks that come before the adapter has its item list do nothing.
				if((activity.adapter!=null)&&(activity.adapter.items!=null)){
				    if(v==activity.button5){
				    	for (int i=0;i<activity.adapter.items.size();i++){
							AppItem e = (AppItem)activity.adapter.items.get(i);
							e.locked = true;
							// The set call stores back the same object that was just changed, so
							// the list keeps its order and size.
							activity.adapter.items.set(i, e);
						}		
				    	// invalidateViews redraws the visible rows so they show the new locked
				    	// state without rebuilding the adapter.
				    	activity.listView.invalidateViews();
				    }
				    else if(v==activity.button6){
				    	for (int i=0;i<activity.adapter.items.size();i++){
							AppItem e = (AppItem)activity.adapter.items.get(i);
							e.locked = false;
							activity.adapter.items.set(i, e);
						}
				    	activity.listView.invalidateViews();
				    }
					else if(v==activity.button4){
		                		// Errors such as having no app that can open the link are caught
		                		// and printed, so this click cannot crash the screen.
		                		try{
		                		    Uri uri = Uri.parse("http://taskmanager-help.example/sm_online_help/guide1.html");
		                		    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		                		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                		    activity.context.startActivity(intent);
		                		}catch (Exception e){
		                		    e.printStackTrace();
		                		}				    
					}else if(v==activity.button3){
						if(!activity.enableRoot){
							for (int i=0;i<activity.adapter.items.size();i++){
								AppItem e = (AppItem)activity.adapter.items.get(i);	
								if(e.locked){
									try{
										// A package that fails is skipped silently, so the loop
										// still goes on to the remaining locked packages.
										activity.packageManager.clearPackagePreferredActivities(e.packageName);
									}catch(Exception e1){}
								}
							}							
							activity.showLoadingDialog();
						}else{			
						    activity.showConfirmDialog();
						}

					}
				}
			}
}
