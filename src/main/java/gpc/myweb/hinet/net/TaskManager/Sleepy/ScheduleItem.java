/*
 * Holds one schedule profile, time-based or location-based: its time span, weekday mask, cell ids
 * and the settings applied while it is active. isActiveAt answers whether a weekday and time fall
 * inside the span, and treats an end at or before the start as running past midnight. The three
 * text methods build the strings shown in a schedule list row. They use the context passed to the
 * constructor for localized strings.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import gpc.myweb.hinet.net.TaskManager.R;

import java.text.DecimalFormat;
import java.util.Calendar;

public final class ScheduleItem {
	
	/**
	 * Start and end times are in 24-hour form; the defaults give 23:00 to 08:00.
	 */
	int startHour = 23;

	int startMinute = 0;

	int endHour = 8;

	int endMinute = 0;

	// one hex digit per weekday: Monday at bit 0 up to Sunday at bit 24
	int weekdayMask = 1 | 1 << 4 | 1 << 8 | 1 << 12 | 1 << 24;

	int type = 0; // 0 for time-based and 1 for location-based
	
	/**
	 * Location cell ids joined by "&"; "-1" means none, which the display shows as no cell id and
	 * the schedule check skips.
	 */
	String cellIds = "-1";
	
	String locationId = "";
	
	boolean smartTag = true;

	boolean enabled = true;

	int mode = 0; // 0 for airplane mode and 1 for silent mode
	
	boolean muteOnCall = true;
	
	boolean blockCalls = true;
	
	boolean notifyOnCall = true;
	
	boolean rejectOnCall = true;

	boolean keepAwake = true;
	
	boolean forceVibrate = false;
	
	boolean enableBluetooth = true;
	
	boolean enableWifi = true;
	
	boolean enableData = true;
	
	boolean enableSound = true;

    Context context;

	public ScheduleItem(Context context) {
		this.context = context;
	}
	
	public final boolean isActiveAt(int weekday,int hour,int minute) {
		boolean active = false;
		// An end at or before the start is a span past midnight; equal times mean a full 24 hours,
		// as getSummary also shows.
		boolean crossDay = endHour<startHour|(endHour==startHour&&endMinute<=startMinute);
		if(crossDay){
			boolean weekdayPredicate = weekday == Calendar.SUNDAY && (weekdayMask & (1 << 24)) != 0
					|| weekday == Calendar.MONDAY && (weekdayMask & 1) != 0
					|| weekday == Calendar.TUESDAY && (weekdayMask & (1 << 4)) != 0
					|| weekday == Calendar.WEDNESDAY && (weekdayMask & (1 << 8)) != 0
					|| weekday == Calendar.THURSDAY && (weekdayMask & (1 << 12)) != 0
					|| weekday == Calendar.FRIDAY && (weekdayMask & (1 << 16)) != 0
					|| weekday == Calendar.SATURDAY && (weekdayMask & (1 << 20)) != 0;
			// Remembers whether today's own bit matched, since the predicate below may be widened
			// to the previous day.
			boolean startsToday = weekdayPredicate;
			if(!weekdayPredicate){
				// a span that started on the previous day runs on past midnight
				weekdayPredicate = weekday==Calendar.SUNDAY&&(weekdayMask & (1 << 20)) != 0
								   || weekday==Calendar.MONDAY&&(weekdayMask & (1 << 24)) != 0
								   || weekday==Calendar.TUESDAY&&(weekdayMask & 1) != 0
								   || weekday==Calendar.WEDNESDAY&&(weekdayMask & (1 << 4)) != 0
								   || weekday==Calendar.THURSDAY&&(weekdayMask & (1 << 8)) != 0
								   || weekday==Calendar.FRIDAY&&(weekdayMask & (1 << 12)) != 0
								   || weekday==Calendar.SATURDAY&&(weekdayMask & (1 << 16)) != 0;
			}
			// Example for 23:00 to 08:00 with only Monday set: Tuesday 07:30 is 450 minutes, below
			// 1380 and at most 480, so active; Tuesday 23:30 is 1410, past the start, but
			// startsToday is false, so not active.
			if(!weekdayPredicate){
				active = false;
			}else{
				// Before the start time only the tail from midnight up to the end counts,
				// inclusive; from the start it runs to 23:59, on a day the span starts.
				if(hour*60+minute<startHour*60+startMinute){
					active = hour*60+minute>=0&&hour*60+minute<=endHour*60+endMinute;
				}else{
					active = startsToday&&hour*60+minute>=startHour*60+startMinute&&hour*60+minute<=23*60+59;
				}
			}
		}else{
			boolean weekdayPredicate = weekday == Calendar.SUNDAY && (weekdayMask & (1 << 24)) != 0
					|| weekday == Calendar.MONDAY && (weekdayMask & 1) != 0
					|| weekday == Calendar.TUESDAY && (weekdayMask & (1 << 4)) != 0
					|| weekday == Calendar.WEDNESDAY && (weekdayMask & (1 << 8)) != 0
					|| weekday == Calendar.THURSDAY && (weekdayMask & (1 << 12)) != 0
					|| weekday == Calendar.FRIDAY && (weekdayMask & (1 << 16)) != 0
					|| weekday == Calendar.SATURDAY && (weekdayMask & (1 << 20)) != 0;
			// Both ends count: for 09:00 to 17:00 on a set day, minutes 540 through 1020 are
			// active.
			if(weekdayPredicate){
				active = hour*60+minute>=startHour*60+startMinute&&hour*60+minute<=endHour*60+endMinute;
			}
		}
		return active;
	}
	
	/**
	 * Returns the end time, with a next-day label for a span past midnight, followed by the mode
	 * label; location items get only the mode label, and any other type gives null.
	 */
	public final String getTimeText() {
		String desc = null;
		if(type == 0){
			boolean crossDay = endHour<startHour|(endHour==startHour&&endMinute<=startMinute);
			String add = crossDay?context.getString(R.string.next_day):"";
			if(mode == 0){
				add = add + "  [" + context.getString(R.string.airplane)+"]";
			}else if(mode == 1){
				add = (add + "  [" + context.getString(R.string.quite_mode)+"]");
			}
			desc = context.getString(R.string.setup_time2) + " : " + String.format("%02d", endHour) + ":"
					+ String.format("%02d", endMinute) + " " + add;
		}else if(type==1){
			String add = "";
			if(mode == 0){
				add = add + " [" + context.getString(R.string.airplane)+"]";
			}else if(mode == 1){
				add = (add + " [" + context.getString(R.string.quite_mode)+"]");
			}
			desc = add;
		}
		return desc;
	}
	
	/**
	 * Lists one day label per set mask bit, from bit 0 up to bit 24; location items show their
	 * cell ids separated by spaces, and other types an empty string.
	 */
	public final String getWeekdayText() {
		String desc = "";
		if(type == 0){
			desc = context.getString(R.string.setup_week) + " : ";
			if ((weekdayMask & 1) != 0) {
				desc = desc + " " + context.getString(R.string.wd1);
			}
			if ((weekdayMask & 1 << 4) != 0) {
				desc = desc + " " + context.getString(R.string.wd2);
			}
			if ((weekdayMask & 1 << 8) != 0) {
				desc = desc + " " + context.getString(R.string.wd3);
			}
			if ((weekdayMask & 1 << 12) != 0) {
				desc = desc + " " + context.getString(R.string.wd4);
			}
			if ((weekdayMask & 1 << 16) != 0) {
				desc = desc + " " + context.getString(R.string.wd5);
			}
			if ((weekdayMask & 1 << 20) != 0) {
				desc = desc + " " + context.getString(R.string.wd6);
			}
			if ((weekdayMask & 1 << 24) != 0) {
				desc = desc + " " + context.getString(R.string.wd7);
			}
		}else if(type==1){
			desc = cellIds.replace("&", " ");
			if(cellIds.equals("-1")){
				desc = context.getString(R.string.no_cid);
			}
		}
		return desc;
	}
	
	/**
	 * Builds the start time, an optional smart tag label, then the duration in hours after a "\r";
	 * everything from the "\r" on is drawn smaller and in italics.
	 */
	public final SpannableStringBuilder getSummary(){
		SpannableStringBuilder text = null;
		if(type==0){
			int duration = (endHour - startHour) * 60 + (endMinute - startMinute);
			// For 23:00 to 08:00 the raw value is -900 minutes, plus 1440 gives 540, shown as
			// "9.00".
			if (duration <= 0) {
				duration += 24 * 60;
			}
			DecimalFormat fmt = new DecimalFormat("0.00");
			String durationStr = fmt.format(duration / 60.0) + " " + context.getString(R.string.hrs);
			String tag = this.context.getString(R.string.setup_time1) + " : ";
			tag = tag + String.format("%02d", startHour) + ":" + String.format("%02d", startMinute);
			if(this.smartTag==true){
				tag = tag + " " + context.getString(R.string.smart_tag)+" ";
			}
			tag = tag+"\r"+durationStr;
			text = new SpannableStringBuilder(tag);
			text.setSpan(new RelativeSizeSpan(0.6f),tag.indexOf("\r"),tag.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			text.setSpan(new StyleSpan(Typeface.ITALIC), tag.indexOf("\r"), tag.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}else if(type==1){
			String tag = this.context.getString(R.string.location_id) + " : " + this.locationId;
			text = new SpannableStringBuilder(tag);
		}
		return text;
	}

}
