/*
 * Opens the settings page of the app in the tapped row through Detail.openAppSettings, using the
 * activity's context and SDK version. Taps are ignored until the adapter has its item list.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.AdapterView;

final class AppItemClickListener3 implements android.widget.AdapterView.OnItemClickListener {

			private final APKPreferred activity;
			AppItemClickListener3(APKPreferred activity){
				this.activity = activity;
			}					
			public final void onItemClick(AdapterView parent,View view,int position,long id){
				if((activity.adapter!=null)&&(activity.adapter.items!=null)){
					AppItem e = (AppItem)activity.adapter.items.get(position);
			        Detail.openAppSettings(activity.context, activity.sdkVersion, e.packageName);							
				}				
			}
}
