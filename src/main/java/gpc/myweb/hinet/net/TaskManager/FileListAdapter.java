/*
 * Binds a list of TaskItem objects to row views for the owning TaskManager, in a list layout or a
 * grid layout chosen by owner.displayMode2. getView reuses row views through a ViewHolder3 kept in
 * the view's tag, sizes icons and padding from owner.defaultCode, then picks the icon, texts and
 * button images from the item's lockLevel, group, hits and other fields. Most settings are read
 * from the owner at bind time, including the static TaskManager.viewMode and debugMode and
 * owner.layoutStyle, so a change to them shows only after rows are redrawn. Each bind attaches
 * fresh click listeners that hold the row position and call back into the owner.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class FileListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Raw list of TaskItem elements; getView casts every entry it binds, so only TaskItem objects
	 * may be added. Row listeners read and replace entries here by the position captured at bind
	 * time.
	 */
	List items = null;
	/**
	 * One Calendar shared by all rows: getView sets its time to the item's timestamp just before
	 * formatting, so the value left in it belongs to the last row bound.
	 */
	Calendar calendar= Calendar.getInstance();
	/**
	 * textSize, spacing and imageWidth are recomputed on each bind of a row that has a list pad,
	 * so they hold the last such row's values rather than per-row state.
	 */
	int textSize;
	/**
	 * Indexed by lockLevel / 100, and getView reads only indices 1 to 4, so the string array needs
	 * at least five entries.
	 */
	String[] typeLabels;
	int spacing,imageWidth;
	/**
	 * Source of the display settings, drawables, caches and lists read while binding, and the
	 * target of every row listener.
	 */
	final TaskManager owner;
	public FileListAdapter(TaskManager owner,Context context){
		super();
		this.owner=owner;
		this.items = new ArrayList();
		inflater = LayoutInflater.from(context);
		typeLabels = owner.getResources().getStringArray(R.array.entries_list_preference);
		// No refreshList here: the adapter is built by the load threads, and an icon pass started
		// mid-load ends in message 11, which cleared busy and let a second load fill the list twice.
	}
	/**
	 * A null list counts as empty, so the list view shows no rows instead of failing.
	 */
	public final int getCount() {
		return (items == null) ? 0 : items.size();
	}
	/**
	 * Returns null for a null or empty list; a position past the end of a non-empty list still
	 * throws from List.get.
	 */
	public final Object getItem(int i) {
		if (items == null || items.size()==0) {
			return null;
		} else {
			return items.get(i);
		}
	}
	/**
	 * The row position doubles as its id, so ids change whenever the list is reordered.
	 */
	public final long getItemId(int i) {
		return i;
	}
	/**
	 * Binds in a fixed order: reuse or inflate the view, size its parts when a list pad exists,
	 * choose the icon, fill texts and action buttons by lockLevel, then apply compact, grid and
	 * framed-style overrides last so they win over the earlier visibility settings.
	 */
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder3 holder;
		// A recycled view keeps its holder in the tag, so it is built only once per row view; a
		// recycled view keeps the layout it was inflated with even if displayMode2 has changed since.
		if (convertView == null) {
			if (owner.displayMode2 == 0){
				// A displayMode2 other than 0 or 1 leaves convertView null and the findViewById calls
				// below throw.
				convertView = inflater.inflate(R.layout.my_simple_list, null);
			}else if(owner.displayMode2 == 1){
				convertView = inflater.inflate(R.layout.my_grid_list, null);
			}
			holder = new ViewHolder3(this);
			holder.nameText = (TextView) convertView.findViewById(R.id.str1);
			holder.sizeText = (TextView) convertView.findViewById(R.id.str2);
			holder.typeText = (TextView) convertView.findViewById(R.id.str4);
			holder.subtitleText = (TextView) convertView.findViewById(R.id.str3);
			holder.dateText = (TextView) convertView.findViewById(R.id.str5);
			holder.bigPanel = (LinearLayout) convertView.findViewById(R.id.big_panel);
			holder.icon = (ImageView) convertView.findViewById(R.id.aImageButton01);
			holder.deleteIcon= (ImageView) convertView.findViewById(R.id.icon_delete);
			holder.safeIcon= (ImageView) convertView.findViewById(R.id.icon_safe);
			holder.lockIcon= (ImageView) convertView.findViewById(R.id.icon_lock);
			holder.dummyIcon= (ImageView) convertView.findViewById(R.id.icon_dummy);
			holder.extraPanel = (LinearLayout) convertView.findViewById(R.id.extra_panel);
			holder.extraPanel2 = (LinearLayout) convertView.findViewById(R.id.extra_panel2);
			holder.hideIcon= (ImageView) convertView.findViewById(R.id.icon_hide);
			holder.selectedIcon= (ImageView) convertView.findViewById(R.id.icon_selected);
			holder.listPad = (LinearLayout) convertView.findViewById(R.id.list_pad);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder3) convertView.getTag();
		}
		// position must lie within items; the cast fails for any entry that is not a TaskItem.
		TaskItem item=(TaskItem)items.get(position);
		// Strips one leading "v" or "V" from the shown note so the 888 branch, which prefixes "v",
		// does not show it twice.
		String shownNote = item.note;
		if(shownNote != null && shownNote.length()>0 && shownNote.substring(0, 1).equalsIgnoreCase("v")) shownNote=shownNote.substring(1);
		if(holder.listPad!=null){
			// move an already selected position to the top of the stack
			if(owner.pathStack.contains(position)){
				// Passing an Integer object selects remove(Object), which drops the entry equal to
				// position; a plain int would call remove(int) and drop the entry at that index
				// instead.
				owner.pathStack.remove(new Integer(position));
				owner.pathStack.push(position);
			}
			textSize=new Integer(owner.defaultCode);
			// Sizes follow defaultCode: with 16, imageWidth is (int)(16*2.3+5) = 41 and spacing is
			// (int)(16*1.8+2) = 30, both still in dp here.
			imageWidth=(int) (textSize*2.3+5);
			spacing=(int) (textSize*1.8 + 2);
			// Converts both to pixels for the screen density; at density 2.0 the values above
			// become 82 and 60.
			imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imageWidth, owner.getResources().getDisplayMetrics());
			spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, owner.getResources().getDisplayMetrics());			
			// Pixel room taken by the side button panels, subtracted from the list pad's width
			// below; 1 when no panel is shown.
			int offset=1;
			// In view mode 1 the second panel appears only with debugMode, taking one button
			// width.
			if(TaskManager.viewMode == 1) {
				if(TaskManager.debugMode){
					offset = spacing;
					holder.extraPanel2.setVisibility(View.VISIBLE);
					if(item.category == 2)holder.hideIcon.setImageResource(R.drawable.hide1);
					else holder.hideIcon.setImageResource(R.drawable.hide0);
					holder.hideIcon.setLayoutParams(new LinearLayout.LayoutParams(spacing,spacing));
				}
			} else if(TaskManager.viewMode == 3) {
				holder.extraPanel.setVisibility(View.VISIBLE);
				if(TaskManager.debugMode){
					offset = spacing*2;
					holder.extraPanel2.setVisibility(View.VISIBLE);
				}else{
					offset = spacing;
					holder.extraPanel2.setVisibility(View.GONE);
				}
				// These layout styles replace the panel width with fixed offsets; they come after
				// the debugMode choice so they override it, and they are raw pixels, not
				// dp-converted.
				if(owner.layoutStyle == 24 || owner.layoutStyle == 23)offset = 12;
				if(owner.layoutStyle == 25)offset = 18;
				if(owner.layoutStyle == 22)offset = 0;
				if(item.category == 2)holder.hideIcon.setImageResource(R.drawable.hide1);
				else holder.hideIcon.setImageResource(R.drawable.hide0);
				if(item.favorite){ holder.dummyIcon.setImageResource(R.drawable.favor1);}
				else{ holder.dummyIcon.setImageResource(R.drawable.favor0);}
				holder.selectedIcon.setLayoutParams(new LinearLayout.LayoutParams(spacing,spacing));
				holder.hideIcon.setLayoutParams(new LinearLayout.LayoutParams(spacing,spacing));
				holder.lockIcon.setLayoutParams(new LinearLayout.LayoutParams(spacing,spacing));
				holder.dummyIcon.setLayoutParams(new LinearLayout.LayoutParams(spacing,spacing));
				// Listeners are recreated on every bind because a recycled view may now show a
				// different position; each captures this row's position.
				holder.dummyIcon.setOnClickListener(new ItemActionListener2(this,position));
				holder.selectedIcon.setOnClickListener(new ItemPinListener(this,position));
				holder.lockIcon.setOnClickListener(new ItemHideListener(this,position));
			} else {
				holder.extraPanel.setVisibility(View.GONE);
				holder.extraPanel2.setVisibility(View.GONE);
			}
			holder.nameText.setTextColor(owner.textColor);
			holder.sizeText.setTextColor(owner.textColor);
			holder.typeText.setTextColor(owner.textColor);
			holder.subtitleText.setTextColor(owner.textColor);
			holder.dateText.setTextColor(owner.textColor);
			holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize+3);
			holder.sizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize-6);
			holder.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize-6);
			holder.dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize-6);
			holder.typeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize-7);
			// These three listeners are attached in every view mode, unlike the three above, which
			// only view mode 3 sets.
			holder.hideIcon.setOnClickListener(new ItemOpenListener(this,position));
			holder.deleteIcon.setOnClickListener(new ItemSelectListener(this,position));
			holder.safeIcon.setOnClickListener(new ItemCheckListener3(this,position));
			// List rows give the icon the full row height (-1 is MATCH_PARENT); grid rows make it
			// 1.5 times as tall as wide.
			if(owner.displayMode2 == 0){
				holder.icon.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, -1));
			}else if(owner.displayMode2 == 1){
				holder.icon.setLayoutParams(new LinearLayout.LayoutParams((int) (imageWidth*1.0), (int) (imageWidth*1.5)));
			}
			holder.safeIcon.setLayoutParams(new LinearLayout.LayoutParams(spacing,spacing));
			if(TaskManager.viewMode==5){
				// View mode 5 uses a taller, wider delete button (8 + 1.1 × spacing wide, 2 ×
				// spacing tall) and takes 1.1 × spacing plus 10 from the pad.
				holder.deleteIcon.setLayoutParams(new LinearLayout.LayoutParams(8+(int)(spacing*1.1),spacing*2));
				holder.listPad.setLayoutParams(new LinearLayout.LayoutParams((int)(owner.screenWidth-imageWidth-spacing*1.1-10-offset),LinearLayout.LayoutParams.WRAP_CONTENT));
			}else{
				holder.deleteIcon.setLayoutParams(new LinearLayout.LayoutParams(spacing,spacing-4));
				// Example: screenWidth 1080 with imageWidth 82, spacing 60 and offset 60 leaves
				// 1080-82-60-6-60 = 872 pixels for the text pad.
				holder.listPad.setLayoutParams(new LinearLayout.LayoutParams(owner.screenWidth-imageWidth-spacing-6-offset,LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
		// lockLevel 999 rows pick their icon by group; every other row uses its own icon, or
		// drawables[16] when it has none.
		if(item.lockLevel == 999){
			switch(item.group){
			case 2:
				if(item.icon ==null){
					// An item without its own icon looks up owner.iconCache by pkgName before
					// falling back to drawables[2].
					if(owner.iconCache.containsKey(item.pkgName))holder.icon.setImageDrawable((Drawable)owner.iconCache.get(item.pkgName));
					else holder.icon.setImageDrawable(owner.drawables[2]);
				}else holder.icon.setImageDrawable(item.icon);	
				break;
			case 7:
				if(item.icon ==null) holder.icon.setImageDrawable(owner.drawables[7]);
				else holder.icon.setImageDrawable(item.icon);
				break;
			case 100:
				// Treats pkgName as a directory path and checks on disk for a .nomedia file inside
				// it; with none, className decides between drawables[31] and drawables[0].
				if(!new File(item.pkgName+File.separator +".nomedia").exists()){
					if(item.className != null) holder.icon.setImageDrawable(owner.drawables[31]);
					else holder.icon.setImageDrawable(owner.drawables[0]);
				}else holder.icon.setImageDrawable(owner.drawables[30]);
				break;
			// These groups index drawables by the group number itself, so drawables needs at least
			// 35 entries; a group not listed in this switch leaves the image as it was.
			case 1:
			case 3:
			case 4:
			case 5:
			case 6:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 23:
			case 27:
			case 28:
			case 29:
			case 31:
			case 32:
			case 33:
			case 34:
				holder.icon.setImageDrawable(owner.drawables[item.group]);
				break;
			case 101:
				holder.icon.setImageDrawable(owner.drawables[15]);
				break;
			}
		}else{
			if(item.icon ==null) holder.icon.setImageDrawable(owner.drawables[16]);
			else holder.icon.setImageDrawable(item.icon);
		}
		// With view mode 5 and filterFlag set, names of groups below 100 other than 1 lose their
		// last extension: "report.final.pdf" becomes "report.final". Only the other branch blanks
		// dateText here.
		if(TaskManager.viewMode == 5 && owner.filterFlag && item.group < 100 && item.group != 1 && item.label.lastIndexOf(".") >= 0) holder.nameText.setText(item.label.substring(0,item.label.lastIndexOf(".")));
		else {	
			holder.nameText.setText(item.label);
			holder.dateText.setText(" ");
		}
		// Size in KB, or in MB once above 9999 KB: lastActive 20,480,000 gives 20000 KB, over the
		// limit, so 19.53 MB, with the raw value shown in parentheses.
		double lastMemory = item.lastActive/1024.0;
		String takeMemory=" KB (";
		// switch to megabytes for large values
		if(lastMemory > 9999){
	        lastMemory = lastMemory/1024;
	        takeMemory=" MB (";
	    }
		// A recycled view keeps the visibility of the row it showed before, so the four action
		// buttons start gone and each branch below turns on only what it needs.
		holder.deleteIcon.setVisibility(View.GONE);
		holder.safeIcon.setVisibility(View.GONE);
		holder.lockIcon.setVisibility(View.GONE);
		holder.dummyIcon.setVisibility(View.GONE);
		if (item.lockLevel == 888) {
			// Set first as the default, so it stays when priority is non-zero or hits is outside 0
			// to 4.
			holder.deleteIcon.setImageDrawable(owner.drawables[19]);
			holder.sizeText.setText(owner.sizeFormat.format(lastMemory) + takeMemory + item.lastActive+ ")");
			calendar.setTimeInMillis(item.lastUsed);
			holder.dateText.setText("v" + shownNote + " " + calendar.getTime().toLocaleString());
			if(TaskManager.viewMode == 3 ){
				// The lock image is chosen only in view mode 3, by whether appName is in
				// owner.appList; in other modes it keeps its earlier image.
				if(owner.appList.contains(item.appName)) holder.lockIcon.setImageDrawable(owner.drawables[24]);
				else holder.lockIcon.setImageDrawable(owner.drawables[25]);
			}
			holder.safeIcon.setVisibility(View.VISIBLE);
			holder.lockIcon.setVisibility(View.VISIBLE);
			holder.dummyIcon.setVisibility(View.VISIBLE);
			if(item.priority != 0){
				if(TaskManager.debugMode) holder.deleteIcon.setVisibility(View.VISIBLE);
				else holder.deleteIcon.setVisibility(View.GONE);
			}else{
				holder.deleteIcon.setVisibility(View.VISIBLE);
				// hits 0 to 3 map to drawables[19] through drawables[22], so hits 2 shows
				// drawables[21]; hits 4 shows drawables[19] again.
				switch(item.hits){
				case 0:
				case 1:
				case 2:
				case 3:
					holder.deleteIcon.setImageDrawable(owner.drawables[item.hits+19]);
					break;
				case 4:
					holder.deleteIcon.setImageDrawable(owner.drawables[19]);
					break;
				}
			}
		} else if(item.lockLevel == 999){			
			holder.sizeText.setText("");
			holder.dateText.setText("");
			// Group 101 rows show only their note; other rows show a selection image from
			// item.selected, the size except for group 100, and the date with the note.
			if(item.group != 101) {
				holder.deleteIcon.setVisibility(View.VISIBLE);
				if(item.selected) holder.deleteIcon.setImageDrawable(owner.drawables[17]);
				else holder.deleteIcon.setImageDrawable(owner.drawables[18]);			
				if(item.group !=100)holder.sizeText.setText(owner.sizeFormat.format(lastMemory) + takeMemory + item.lastActive + ")");
				calendar.setTimeInMillis(item.lastUsed);
				// pid and uid are appended as <pid:uid>, with 0, 1000 and 2000 shown as root,
				// system and shell, and left out when either is -1: pid 1000 with uid 10057 gives
				// <system:10057>.
				holder.dateText.setText(calendar.getTime().toLocaleString() + "   " + item.note + 
						(item.pid!=-1 && item.uid!=-1? "   <" + ((item.pid==0)? "root":(item.pid==1000)? "system":(item.pid==2000)? "shell": String.valueOf(item.pid)) 
					    + ":" + ((item.uid==0)? "root":(item.uid==1000)? "system":(item.uid==2000)? "shell": String.valueOf(item.uid)) + ">":""));
			} else {
				if(item.note != null) holder.dateText.setText(item.note);
			}
		}else{
			// Remaining lockLevels show a process line: flags as PID, startTime as CPU percent,
			// and lastUsed divided by 1024 as the maximum.
			holder.deleteIcon.setVisibility(View.VISIBLE);
			holder.safeIcon.setVisibility(View.VISIBLE);
			holder.lockIcon.setVisibility(View.VISIBLE);
			holder.dummyIcon.setVisibility(View.VISIBLE);
			holder.deleteIcon.setImageDrawable(owner.drawables[26]);
			holder.dateText.setText("PID:" + item.flags + "  CPU:" + item.startTime + "% ");
			double mem = item.lastUsed/1024.0;
			holder.sizeText.setText(owner.sizeFormat.format(lastMemory) + "MB " + owner.getString(R.string.vm_max)+ owner.sizeFormat.format(mem)+"MB ");
		}		
		// Only rows whose safe icon stayed visible get a new image: hits above zero show a delete
		// image on a call background; otherwise the background is cleared, so a recycled row does
		// not keep it, and the check image follows item.hidden.
		if(holder.safeIcon.getVisibility() == View.VISIBLE ){
			if(item.hits > 0 || item.lockLevel == 999){
				holder.safeIcon.setImageResource(R.drawable.deletefile);
				holder.safeIcon.setBackgroundResource(R.drawable.call_background);
			}else{
				holder.safeIcon.setBackgroundColor(0);
				if(item.hidden) holder.safeIcon.setImageResource(R.drawable.btn_check_on_pressed);
				else holder.safeIcon.setImageResource(R.drawable.btn_check_off_disable);
			}
		}
		// typeText is reset before the appends below, so text from a recycled row never piles up;
		// only lockLevel 100 to 499 gives a label, such as 250 using typeLabels[2], while 888 and
		// 999 give none.
		if(item.lockLevel/100 > 0 && item.lockLevel/100 < 5) holder.typeText.setText(typeLabels[item.lockLevel/100]);
		else holder.typeText.setText("");
		// Appends run in a fixed order: system label by priority, then [SD] when state is
		// positive, then a storage label for order 0, 1 or 2.
		if(item.priority > 0){
			if (item.priority == 2) holder.typeText.setText((holder.typeText.getText() + owner.getString(R.string.system_updated)));
			else  holder.typeText.setText((holder.typeText.getText() + owner.getString(R.string.system)));
		}
		if(item.className != null){
			holder.subtitleText.setText(item.className);
			holder.subtitleText.setVisibility(View.VISIBLE);
		}else holder.subtitleText.setVisibility(View.GONE);
		if(item.state > 0)	holder.typeText.setText(holder.typeText.getText() + "[SD] ");
		switch(item.order){
		case 0:
			holder.typeText.setText((holder.typeText.getText() + owner.getString(R.string.sdcard3)));
			break;
		case 1:
			holder.typeText.setText((holder.typeText.getText() + owner.getString(R.string.sdcard2)));
			break;
		case 2:
			holder.typeText.setText((holder.typeText.getText() + owner.getString(R.string.sdcard1)));
			break;
		}
		// These overrides run after the branches above, so they take precedence for this bind.
		if(owner.compactMode){
			holder.dummyIcon.setVisibility(View.INVISIBLE);
			holder.hideIcon.setVisibility(View.INVISIBLE);
			holder.selectedIcon.setVisibility(View.INVISIBLE);
		}
		// Grid rows show only the icon and the name.
		if(owner.displayMode2 == 1){
			holder.sizeText.setVisibility(View.GONE);
			holder.typeText.setVisibility(View.GONE);
			holder.subtitleText.setVisibility(View.GONE);
			holder.dateText.setVisibility(View.GONE);
		}
		// framed styles: consecutive flagged rows are drawn as one group
		if(owner.layoutStyle>20){
			// Style 22 hides every action button; styles 23, 24 and 25 hide most of them and frame
			// rows by pinned, hidden and favorite, in the list layout only.
			if(owner.layoutStyle==22){
				holder.deleteIcon.setVisibility(View.GONE);
				holder.safeIcon.setVisibility(View.GONE);
				holder.lockIcon.setVisibility(View.GONE);
				holder.dummyIcon.setVisibility(View.GONE);
				holder.selectedIcon.setVisibility(View.GONE);
			}else if(owner.layoutStyle==23){
				holder.deleteIcon.setVisibility(View.GONE);
				holder.safeIcon.setVisibility(View.GONE);
				holder.hideIcon.setVisibility(View.GONE);
				holder.dummyIcon.setVisibility(View.GONE);
				holder.selectedIcon.setVisibility(View.GONE);
				if(owner.displayMode2 == 0){
					// Frames follow the neighbours: a flagged row after an unflagged one is
					// frame_top, or frame_only when the next row is unflagged or absent; a flagged
					// row after another is frame_mid, or frame_bottom when it ends the run. Pinned
					// rows 3, 4 and 5 give top, mid and bottom.
					if(item.pinned){
						if(position == 0 || !((TaskItem)items.get(position-1)).pinned){
							if(position == items.size()-1){
								holder.bigPanel.setBackgroundResource(R.drawable.frame_only);
							}else{
								if(((TaskItem)items.get(position+1)).pinned) holder.bigPanel.setBackgroundResource(R.drawable.frame_top);
								else holder.bigPanel.setBackgroundResource(R.drawable.frame_only);
							}
						}else{
							if(position == items.size()-1){
								holder.bigPanel.setBackgroundResource(R.drawable.frame_bottom);
							}else{
								if(((TaskItem)items.get(position+1)).pinned) holder.bigPanel.setBackgroundResource(R.drawable.frame_mid);
								else holder.bigPanel.setBackgroundResource(R.drawable.frame_bottom);
							}
						}
					}else{
						// Unflagged rows get frame_non, so a recycled view drops any frame it had.
						holder.bigPanel.setBackgroundResource(R.drawable.frame_non);
					}
				}
			}else if(owner.layoutStyle==24){
				holder.deleteIcon.setVisibility(View.GONE);
				holder.lockIcon.setVisibility(View.GONE);
				holder.hideIcon.setVisibility(View.GONE);
				holder.dummyIcon.setVisibility(View.GONE);
				holder.selectedIcon.setVisibility(View.GONE);
				if(owner.displayMode2 == 0){
					if(item.hidden){
						// Same neighbour rule as the pinned case, keyed on hidden.
						if(position == 0 || !((TaskItem)items.get(position-1)).hidden){
							if(position == items.size()-1) {
								holder.bigPanel.setBackgroundResource(R.drawable.frame_only);
							}else{
								if(((TaskItem)items.get(position+1)).hidden) holder.bigPanel.setBackgroundResource(R.drawable.frame_top);
								else holder.bigPanel.setBackgroundResource(R.drawable.frame_only);
							}
						}else{
							if(position == items.size()-1)	{	
								holder.bigPanel.setBackgroundResource(R.drawable.frame_bottom);
							}else{
								if(((TaskItem)items.get(position+1)).hidden) holder.bigPanel.setBackgroundResource(R.drawable.frame_mid);
								else holder.bigPanel.setBackgroundResource(R.drawable.frame_bottom);
							}
						}
					}else{
						holder.bigPanel.setBackgroundResource(R.drawable.frame_non);
					}
				}
			} else if(owner.layoutStyle==25){
				holder.deleteIcon.setVisibility(View.GONE);
				holder.lockIcon.setVisibility(View.GONE);
				holder.hideIcon.setVisibility(View.GONE);
				holder.safeIcon.setVisibility(View.GONE);
				holder.selectedIcon.setVisibility(View.GONE);
				if(owner.displayMode2 == 0){
					if(item.favorite){
						// Same neighbour rule again, keyed on favorite.
						if(position == 0 || !((TaskItem)items.get(position-1)).favorite){
							if(position == items.size()-1) {
								holder.bigPanel.setBackgroundResource(R.drawable.frame_only);
							}else{
								if(((TaskItem)items.get(position+1)).favorite) holder.bigPanel.setBackgroundResource(R.drawable.frame_top);
								else holder.bigPanel.setBackgroundResource(R.drawable.frame_only);
							}
						}else{
							if(position == items.size()-1)	{	
								holder.bigPanel.setBackgroundResource(R.drawable.frame_bottom);
							}else{
								if(((TaskItem)items.get(position+1)).favorite) holder.bigPanel.setBackgroundResource(R.drawable.frame_mid);
								else holder.bigPanel.setBackgroundResource(R.drawable.frame_bottom);
							}
						}
					}else{
						holder.bigPanel.setBackgroundResource(R.drawable.frame_non);
					}
				}
			}
		}
		return convertView;
	}
}
