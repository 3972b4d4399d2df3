/*
 * Dialog-style screen that either edits time-based sleep profiles or shows the sleep log, chosen
 * by the integer "type" intent extra. In profile mode onCreate parses the "profile" file into
 * ScheduleItem objects held in profiles, binds the service when the preference allows it, and
 * wires the list to its adapter and listeners. The edit dialog fills its views from one
 * ScheduleItem and hands those views to a save listener. saveProfiles writes profiles back in the
 * same comma-separated field order that onCreate reads, then asks the service, if one is held, to
 * reload. In log mode the log file is read, its lines reversed so the last one is shown first, and
 * listed in a second ListView.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TimePicker;
import android.widget.Toast;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;
import gpc.myweb.hinet.net.TaskManager.MyApplication;
import gpc.myweb.hinet.net.TaskManager.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SleepySchedule extends Activity{

  int sdkVersion;
  boolean serviceEnabled;
  /**
   * Stays null until something assigns it; saveProfiles skips the reload call while it is null.
   */
  IService service;
  Activity activity = this;
  ListView profileList;
  /**
   * ScheduleItem entries from the "profile" file, rebuilt on each onCreate in profile mode;
   * saveProfiles writes them out in list order.
   */
  List profiles;

  Button addButton;
  Button removeButton;
  Button tabButton1;
  Button tabButton2;
  Button tabButton3;
  Button tabButton4;
  Button tabButton5;
  Button tabButton6;
  Button tabButton7;

  ListView historyList;

  private View.OnClickListener tabListener = new DayToggleListener(this);
  /**
   * Day flags indexed 1 to 7; updateTabs reads only those indexes, so index 0 is unused.
   * showSleepDialog replaces the array for each dialog it opens.
   */
  boolean[] tabStates;

  SleepyScheduleAdapter profileAdapter;
  /**
   * Guards showSleepDialog against opening a second dialog while one is up.
   */
  boolean dialogShowing = false;

  private View.OnClickListener buttonListener = new ButtonClickListener(this);
  private AdapterView.OnItemLongClickListener historyLongClickListener = new ListLongClickListener(this);
  private AdapterView.OnItemClickListener profileClickListener = new ItemClickListener(this);
  private AdapterView.OnItemLongClickListener profileLongClickListener = new ItemMenuLongClickListener(this);

  private ServiceConnection serviceConnection = new ServiceConnectionListener(this);
  private boolean serviceBound = false;

  String verifyCode = "0";
  /**
   * 1 shows the profile editor and 2 the log; taken from the intent's "type" extra in onCreate.
   */
  int launchType = 1;

  //update tabs
  final void updateTabs(){
    // Each day button's background follows tabStates[1] to tabStates[7] in turn, so the tab fields
    // must already point at the current dialog's buttons.
    if(tabStates[1]) tabButton1.setBackgroundResource(R.drawable.tab_selected);
    else tabButton1.setBackgroundResource(R.drawable.tab_unselected);
    if(tabStates[2]) tabButton2.setBackgroundResource(R.drawable.tab_selected);
    else tabButton2.setBackgroundResource(R.drawable.tab_unselected);
    if(tabStates[3]) tabButton3.setBackgroundResource(R.drawable.tab_selected);
    else tabButton3.setBackgroundResource(R.drawable.tab_unselected);
    if(tabStates[4]) tabButton4.setBackgroundResource(R.drawable.tab_selected);
    else tabButton4.setBackgroundResource(R.drawable.tab_unselected);
    if(tabStates[5]) tabButton5.setBackgroundResource(R.drawable.tab_selected);
    else tabButton5.setBackgroundResource(R.drawable.tab_unselected);
    if(tabStates[6]) tabButton6.setBackgroundResource(R.drawable.tab_selected);
    else tabButton6.setBackgroundResource(R.drawable.tab_unselected);
    if(tabStates[7]) tabButton7.setBackgroundResource(R.drawable.tab_selected);
    else tabButton7.setBackgroundResource(R.drawable.tab_unselected);
  }

  //open the dialog for a new profile
  static void openNewProfile(SleepySchedule schedule){
    // A null item and index -1 make showSleepDialog start from a fresh ScheduleItem; the -1 is
    // passed on to the save listener.
    schedule.showSleepDialog(null, -1);
  }

  //sleep timer
  final void showSleepDialog(ScheduleItem tag, final int id) {
    // A second call while a dialog is showing returns here, so repeated taps open only one dialog.
    if(dialogShowing) return;
    dialogShowing = true;
    LayoutInflater factory = LayoutInflater.from(activity);
    final View textEntryView = factory.inflate(R.layout.viewer, null);
    AlertDialog.Builder ad = new AlertDialog.Builder(activity);
    ad.setView(textEntryView);
    ad.setCancelable(false);
    ad.setTitle(R.string.sleep_timer);
    // A null tag means a new profile, so the views are filled from a fresh ScheduleItem's default
    // values.
    if(tag==null) tag = new ScheduleItem(activity);
    final TimePicker tp1 = (TimePicker)textEntryView.findViewById(R.id.timePicker1);
    final TimePicker tp2 = (TimePicker)textEntryView.findViewById(R.id.timePicker2);
    final CheckBox cb1 = (CheckBox)textEntryView.findViewById(R.id.checkBox1);
    final CheckBox cb2 = (CheckBox)textEntryView.findViewById(R.id.checkBox2);
    final CheckBox cb3 = (CheckBox)textEntryView.findViewById(R.id.checkBox3);
    final CheckBox cb4 = (CheckBox)textEntryView.findViewById(R.id.checkBox4);
    final CheckBox cb5 = (CheckBox)textEntryView.findViewById(R.id.checkBox5);
    final CheckBox cb6 = (CheckBox)textEntryView.findViewById(R.id.checkBox6);
    final CheckBox cb7 = (CheckBox)textEntryView.findViewById(R.id.checkBox20);
    final RadioButton rb1 = (RadioButton)textEntryView.findViewById(R.id.radioButton1);
    final RadioButton rb2 = (RadioButton)textEntryView.findViewById(R.id.radioButton2);
    final ImageButton ib3 = (ImageButton)textEntryView.findViewById(R.id.button3VIP);
    final ProfileTypeListener clickListener = new ProfileTypeListener(this, rb1, cb1, cb2, cb3, cb4, cb5, cb6, ib3);
    ib3.setVisibility(8); 
    // The listener is attached before the mode is set below, so the initial setChecked reaches it
    // whenever that call changes a button's state.
    rb1.setOnCheckedChangeListener(clickListener); 
    rb2.setOnCheckedChangeListener(clickListener);
    boolean[] status = new boolean[8];
    // Each day occupies its own hex digit of weekdayMask rather than its own bit: day 1 is 0x1,
    // day 2 is 0x10, up to day 7 at 0x1000000. For example a mask of 0x101, stored in the file as
    // 257, turns on days 1 and 3 only.
    if((tag.weekdayMask & 0x00000001) != 0) status[1] = true;
    if((tag.weekdayMask & 0x00000010) != 0) status[2] = true;
    if((tag.weekdayMask & 0x00000100) != 0) status[3] = true;
    if((tag.weekdayMask & 0x00001000) != 0) status[4] = true;
    if((tag.weekdayMask & 0x00010000) != 0) status[5] = true;
    if((tag.weekdayMask & 0x00100000) != 0) status[6] = true;
    if((tag.weekdayMask & 0x01000000) != 0) status[7] = true;
    // The new array replaces the field so updateTabs shows this dialog's days; the item's mask
    // itself is not changed here.
    tabStates = status;
    tp1.setIs24HourView(true);
    tp2.setIs24HourView(true);
    // Mode 0 selects the first radio button; any other value selects the second.
    if(tag.mode == 0) rb1.setChecked(true);
    else rb2.setChecked(true);
    // The tab fields are pointed at this dialog's buttons before updateTabs runs, since it colors
    // whatever these fields reference.
    tabButton1 = (Button)textEntryView.findViewById(R.id.button1);
    tabButton2 = (Button)textEntryView.findViewById(R.id.button2);
    tabButton3 = (Button)textEntryView.findViewById(R.id.button3);
    tabButton4 = (Button)textEntryView.findViewById(R.id.button4);
    tabButton5 = (Button)textEntryView.findViewById(R.id.button5);
    tabButton6 = (Button)textEntryView.findViewById(R.id.button6);
    tabButton7 = (Button)textEntryView.findViewById(R.id.button7);
    tabButton1.setOnClickListener(tabListener);
    tabButton2.setOnClickListener(tabListener);
    tabButton3.setOnClickListener(tabListener);
    tabButton4.setOnClickListener(tabListener);
    tabButton5.setOnClickListener(tabListener);
    tabButton6.setOnClickListener(tabListener);
    tabButton7.setOnClickListener(tabListener);
    tp1.setCurrentHour(tag.startHour);
    tp1.setCurrentMinute(tag.startMinute);
    tp2.setCurrentHour(tag.endHour);
    tp2.setCurrentMinute(tag.endMinute);
    cb1.setChecked(tag.blockCalls);
    cb2.setChecked(tag.notifyOnCall);
    cb3.setChecked(tag.rejectOnCall);
    cb4.setChecked(tag.muteOnCall);
    cb5.setChecked(tag.keepAwake);
    cb6.setChecked(tag.forceVibrate);
    cb7.setChecked(tag.smartTag);
    //UI update
    updateTabs();
    // The save listener receives the id and the view objects themselves, not the values they hold
    // at this moment.
    ad.setPositiveButton(R.string.save, new SleepyScheduleSaveListener(this, id, tp1, tp2, rb1, cb1, cb2, cb3, cb4, cb5, cb6, cb7));
    ad.setNegativeButton(R.string.cancel, new SleepyScheduleCancelListener(this));
    ad.show();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unbinds whenever a bind was made in onCreate, whether or not the connection has arrived yet.
    if(serviceBound && serviceConnection != null) unbindService(serviceConnection);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Build.VERSION.SDK is the API level as a string; levels above 10 get the Holo dialog theme,
    // set before super.onCreate and setContentView so the window uses it.
    sdkVersion = Integer.valueOf(Build.VERSION.SDK);
    if(sdkVersion > 10){
      setTheme(android.R.style.Theme_Holo_Dialog);
    }
    SharedPreferences sTemp = PreferenceManager.getDefaultSharedPreferences(this);
    // Binding is attempted only when this preference is true; otherwise service stays null and
    // saving skips the reload.
    serviceEnabled = sTemp.getBoolean("enable_sleepy_service2", false);
    verifyCode = sTemp.getString("verify", "0");

    Intent x = getIntent();
    // A missing extra leaves the default of 1.
    if(x != null) launchType = x.getIntExtra("type", 1);

    super.onCreate(savedInstanceState);
    if(launchType == 1){
      try{
        profiles = new ArrayList();//always refresh
        String currentProfiles = SmartDialTW.fRead(activity.getFilesDir().getAbsolutePath() + File.separator + "profile");
        // Records are separated by carriage returns and fields by commas; a record without exactly
        // 18 fields, such as an empty trailing one, is skipped.
        String[] profileElements = currentProfiles.split("\r");
        for(String pt : profileElements){
          String[] pf = pt.split(",");
          if(pf.length != 18) continue;
          ScheduleItem tag = new ScheduleItem(activity);
          tag.type = 0;
          // Integer.valueOf throws on a non-numeric field, and the catch below then ends the load
          // while keeping records already added. Boolean.valueOf yields false for anything other
          // than "true" in any letter case.
          tag.startHour = Integer.valueOf(pf[0]);
          tag.startMinute = Integer.valueOf(pf[1]);
          tag.endHour = Integer.valueOf(pf[2]);
          tag.endMinute = Integer.valueOf(pf[3]);
          tag.weekdayMask = Integer.valueOf(pf[4]);
          tag.smartTag = Boolean.valueOf(pf[5]);
          tag.enabled = Boolean.valueOf(pf[6]);
          tag.mode = Integer.valueOf(pf[7]);
          tag.blockCalls = Boolean.valueOf(pf[8]);
          tag.notifyOnCall = Boolean.valueOf(pf[9]);
          tag.rejectOnCall = Boolean.valueOf(pf[10]);
          tag.muteOnCall = Boolean.valueOf(pf[11]);
          tag.keepAwake = Boolean.valueOf(pf[12]);
          tag.forceVibrate = Boolean.valueOf(pf[13]);
          tag.enableBluetooth = Boolean.valueOf(pf[14]);
          tag.enableWifi = Boolean.valueOf(pf[15]);
          tag.enableData = Boolean.valueOf(pf[16]);
          tag.enableSound = Boolean.valueOf(pf[17]);
          //add profile
          profiles.add(tag);
        }
      }
      catch(Exception e){}
      // The bind result is kept so onDestroy unbinds only after a bind that returned true.
      if(serviceEnabled) {
        serviceBound = bindService(new Intent(this, mService.class), serviceConnection, Context.BIND_AUTO_CREATE);
      }
    }
    else if(launchType == 2){
      // Without a log file the activity finishes before any layout is set up.
      File log = new File(MyApplication.appDir + "log");
      if(!log.exists()){
        Toast.makeText(activity, activity.getString(R.string.no_record), Toast.LENGTH_SHORT).show();
        finish();
        return;
      }
    }
    // Both modes share this layout and the branches below hide what each mode does not use. A
    // launchType other than 1 or 2 gets the layout and wired buttons but no list setup.
    setContentView(R.layout.schedule);
    addButton = (Button) findViewById(R.id.button4);
    removeButton = (Button) findViewById(R.id.button5);
    profileList = (ListView)findViewById(R.id.ListView01);
    historyList = (ListView)findViewById(R.id.ListView02);
    addButton.setOnClickListener(buttonListener);
    removeButton.setOnClickListener(buttonListener);
    if(launchType == 1){
      // Visibility 8 is View.GONE, so the history list takes no space in profile mode.
      historyList.setVisibility(8);
      profileAdapter = new SleepyScheduleAdapter(this, activity);
      profileList.setAdapter(profileAdapter);
      profileList.setOnItemLongClickListener(profileLongClickListener);
      profileList.setOnItemClickListener(profileClickListener);
    }
    else if(launchType == 2){
      addButton.setVisibility(8);
      removeButton.setVisibility(8);
      profileList.setVisibility(8);
      try{
        //load sleep log (history)
        List history = new ArrayList();
        try{
          // The whole file is read into one buffer sized by available() and then split into lines
          // on newline characters.
          FileInputStream openFileInput = new FileInputStream(MyApplication.appDir + "log");
          int length = openFileInput.available();
          byte[] buffer = new byte[length];
          openFileInput.read(buffer);
          String data = new String(buffer);
          String[] historyStrings = data.split("\n");
          openFileInput.close();
          // Arrays.asList gives a fixed-size list backed by the array, which Collections.reverse
          // can still reorder because it only swaps elements. If reading fails, history stays an
          // empty list and the adapter shows no rows.
          history = Arrays.asList(historyStrings);
        }
        catch(Exception e){}
        //reverse history order
        Collections.reverse(history);
        String[] formattedHistory = (String[]) history.toArray(new String[history.size()]);
        ArrayAdapter historyAdapter = new ArrayAdapter(activity, R.layout.schedule_simple_list, formattedHistory);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemLongClickListener(historyLongClickListener);
      }
      catch(Exception e){}
    }
  }

  //write profiles to file and tell the service to reload them
  static void saveProfiles(SleepySchedule schedule){
    // The whole file is rebuilt from profiles on each save; the field order must stay identical to
    // the parsing in onCreate, or records load with shifted values or are skipped.
    try{
      Iterator iterator = schedule.profiles.iterator();
      String data = "";
      while(iterator.hasNext()){
        ScheduleItem tag = (ScheduleItem) iterator.next();
        // Booleans concatenate as "true" or "false" and ints in decimal, which is what
        // Boolean.valueOf and Integer.valueOf read back. Each record ends with a carriage return,
        // matching the split in onCreate.
        String line = tag.startHour + "," + tag.startMinute + "," + tag.endHour + "," + tag.endMinute + ","
            + tag.weekdayMask + "," + tag.smartTag + "," + tag.enabled + "," + tag.mode + ","
            + tag.blockCalls + "," + tag.notifyOnCall + "," + tag.rejectOnCall + "," + tag.muteOnCall + ","
            + tag.keepAwake + "," + tag.forceVibrate + "," + tag.enableBluetooth + "," + tag.enableWifi + ","
            + tag.enableData + "," + tag.enableSound + "\r";
        data = data + line;
      }
      SmartDialTW.fWrite(schedule.activity.getFilesDir().getAbsolutePath() + File.separator + "profile", data, 0L);
    }
    catch(Exception e){
      e.printStackTrace();
    }
    try{
      // The reload is requested even when writing failed, only while a service reference exists,
      // and its exceptions are ignored.
      if(schedule.service != null) schedule.service.reload();
    }
    catch(Exception e){}
  }
}
