/*
 * Supplies the rows of a list of AppItem entries. Each row is inflated once from apk_mover_list,
 * and its views are cached in a VolumeRowHolder stored as the view tag; getView refills those
 * views each time the row is bound. Rows with a non-zero type get a framed background chosen by
 * their position against lastIndex, plus a visible third icon, while type 0 rows get a plain frame
 * with that icon hidden. The rank picks a location string from the dialog, and the check icon
 * shows the locked state and carries a CheckClickListener bound to the row's position.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

final class ApkMoverAdapter extends BaseAdapter {
	 
	 LayoutInflater inflater;
	 /**
	  * Position of the row that gets the bottom frame. It is never set in this class, so it stays
	  * 0 unless it is assigned from outside; while it is 0, row 0 gets frame_only.
	  */
	 int lastIndex;
	 List items=new ArrayList();
	 final APKMoverDialog dialog;
	 
	 
	 public ApkMoverAdapter(APKMoverDialog dialog, Context context) {
		 super();
		
		 this.dialog=dialog;
		 inflater=LayoutInflater.from(context);
	 }

	        @Override
	        public final int getCount() {
	        	return items == null ? 0 : items.size();
	        }

	        @Override
	        public final Object getItem(int arg0) {
	        	// A null list yields Integer 0 instead of throwing; otherwise an out-of-range
	        	// position throws from the list's own get.
	        	return items == null ? Integer.valueOf(0) : items.get(arg0);
	        }

	        @Override
	        public final long getItemId(int arg0) {
	            return arg0;
	        }

	        @Override
	        public final View getView(int position, View convertView, ViewGroup parent) {
	            // A recycled view reuses the holder in its tag, so findView-style lookups happen
	            // only when a row is first inflated.
	            View view = convertView;
	            VolumeRowHolder holder;
	            if (view == null){
	                view = inflater.inflate(R.layout.apk_mover_list, null);
	                holder = new VolumeRowHolder(this, view);
	                view.setTag(holder);
	            }else{
	                holder = (VolumeRowHolder) view.getTag();
	            }
	           
	          if(((AppItem)items.get(position)).type!=0){
	        	// Example with lastIndex 3: positions 0, 1, 2 and 3 get top, mid, mid and bottom.
	        	// With lastIndex 0, the single row 0 gets frame_only.
	        	if(position==0){    
	                 if(lastIndex==0) holder.frameLayout.setBackgroundResource(R.drawable.frame_only);
	                 else  holder.frameLayout.setBackgroundResource(R.drawable.frame_top);
	              }else if(position==lastIndex)holder.frameLayout.setBackgroundResource(R.drawable.frame_bottom);
	              else holder.frameLayout.setBackgroundResource(R.drawable.frame_mid);
	          
	              holder.iconThree.setVisibility(LinearLayout.VISIBLE);
	              
	          }else{
	        	  holder.frameLayout.setBackgroundResource(R.drawable.frame_non);
	        	  holder.iconThree.setVisibility(LinearLayout.GONE);
	          }
	              
	              // A rank outside -1 to 2 matches no case, so str stays empty and the value text
	              // is blank.
	              String str="";
	              AppItem item= (AppItem)items.get(position);

	              switch(item.rank){
	              
	              case -1:
	            	  	str=dialog.getString(R.string.sdcard0);
	            	  	break;
	              case 0:
	            	  	str=dialog.getString(R.string.sdcard3);
	            	  	break;
	              case 1:
	            	  	str=dialog.getString(R.string.sdcard2);
	            	  	break;
	              case 2:
	            	  	str=dialog.getString(R.string.sdcard1);
	            	  	break;
	              }
	              
	              holder.titleText.setText(item.label);
	              holder.valueText.setText(str);
	              holder.titleText.setTextColor(dialog.textColor);
	              holder.valueText.setTextColor(dialog.textColor);
	              holder.iconOne.setImageDrawable(item.icon);
	              // A new listener is attached on every bind, because a recycled view may now show
	              // a different position.
	              holder.iconTwo.setOnClickListener(new CheckClickListener(this,position));
	              	            
	              if(item.locked)holder.iconTwo.setImageResource(R.drawable.btn_check_on);
	              else holder.iconTwo.setImageResource(R.drawable.btn_check_off);
	              
	            return view;
	        }
	       
	 }
