/*
 * Dialog-style screen that edits location-based sleep profiles keyed by cell ids, on GSM phones
 * only. onCreate parses the "profile_location" file into ScheduleItem objects in locations, binds
 * the service when the preference allows it, and wires the list to its adapter and listeners. The
 * edit dialog shares the cellId field with updateLocationText, which shows the item's cell ids and
 * stars the one the phone reports now. saveLocations writes locations back in the 14-field order
 * onCreate reads, then asks the service, if one is held, to reload.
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
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;
import gpc.myweb.hinet.net.TaskManager.BluetoothToggle;
import gpc.myweb.hinet.net.TaskManager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SleepyScheduleLocation extends Activity{

  Activity activity = this;
  ListView locationList;
  /**
   * ScheduleItem entries from the "profile_location" file; saveLocations writes them out in list
   * order.
   */
  List locations;
  ScheduleListAdapter locationAdapter;
  /**
   * Set only once a dialog has been shown; updateLocationText does nothing while it is null.
   */
  TextView locationText;
  Button addButton;
  Button removeButton;
  boolean dialogShowing = false;
  /**
   * Cell ids of the item being edited, separated by "&"; "-1" means none.
   */
  String cellId = "-1";
  int sdkVersion;

  private View.OnClickListener buttonListener = new SleepyLocationClickListener(this);
  private AdapterView.OnItemClickListener itemClickListener = new SleepyItemClickListener(this);
  private AdapterView.OnItemLongClickListener itemLongClickListener = new SleepyItemLongClickListener(this);

  boolean serviceEnabled;
  IService service;
  private ServiceConnection serviceConnection = new SleepyServiceConnection(this);
  private boolean serviceBound = false;

  String verifyCode = "0";

  //open the dialog for a new location
  static void openNewLocation(SleepyScheduleLocation location){
    // A null item and index -1 make showLocationDialog start from a fresh ScheduleItem.
    location.showLocationDialog(null, -1);
  }

  /**
   * Builds the dialog's location line: the stored ids replace "%a" in the target_location string,
   * then the cell the phone reports now gets a leading "*". Example: cellId "123&456" shows as
   * "123 , 456", and with a current GSM cell id of 456 it becomes "123 , *456".
   */
  final void updateLocationText(){
    if(locationText == null) return;
    String c = cellId.replace("&", " , ");
    if(cellId.equals("-1")) c = activity.getString(R.string.no_cid);
    String targetLocation = activity.getString(R.string.target_location).replace("%a", c);
    final TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
    // Stays -1 when the phone type is neither CDMA nor GSM, when a CDMA phone runs below ECLAIR,
    // or when GSM reports no location; then nothing is marked.
    int i = -1;
    if(TelephonyManager.PHONE_TYPE_CDMA == tm.getPhoneType()){
      if(sdkVersion >= android.os.Build.VERSION_CODES.ECLAIR){
        BluetoothToggle bluetoothControl = new BluetoothToggle();
        i = bluetoothControl.getCdmaID(tm);
      }
    }
    else if(TelephonyManager.PHONE_TYPE_GSM == tm.getPhoneType()){
      GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
      if(location != null) i = location.getCid();
    }
    String currentLocation = targetLocation;
    if(i != -1){
      currentLocation = targetLocation.replace(String.valueOf(i),"*" + String.valueOf(i));
    }
    locationText.setText(currentLocation);
  }

  final void showLocationDialog(ScheduleItem tag, final int id) {
    // A second call while a dialog is showing returns here, so only one dialog opens.
    if(dialogShowing) return;
    dialogShowing = true;
    LayoutInflater factory = LayoutInflater.from(activity);
    final View textEntryView = factory.inflate(R.layout.viewer_location, null);
    AlertDialog.Builder ad = new AlertDialog.Builder(activity);
    ad.setView(textEntryView);
    ad.setCancelable(false);
    ad.setTitle(R.string.sleep_timer);
    if(tag==null) tag = new ScheduleItem(activity);
    // Kept in the field so updateLocationText can refresh it while this dialog is open.
    locationText = (TextView)textEntryView.findViewById(R.id.textView3);
    final CheckBox cb1 = (CheckBox)textEntryView.findViewById(R.id.checkBox1);
    final CheckBox cb2 = (CheckBox)textEntryView.findViewById(R.id.checkBox2);
    final CheckBox cb3 = (CheckBox)textEntryView.findViewById(R.id.checkBox3);
    final CheckBox cb4 = (CheckBox)textEntryView.findViewById(R.id.checkBox4);
    final CheckBox cb5 = (CheckBox)textEntryView.findViewById(R.id.checkBox5);
    final CheckBox cb6 = (CheckBox)textEntryView.findViewById(R.id.checkBox6);
    final RadioButton rb1 = (RadioButton)textEntryView.findViewById(R.id.radioButton1);
    final RadioButton rb2 = (RadioButton)textEntryView.findViewById(R.id.radioButton2);
    final ImageButton ib3 = (ImageButton)textEntryView.findViewById(R.id.button3VIP);
    final EditText et = (EditText)textEntryView.findViewById(R.id.EditText01);
    final Button b1 = (Button)textEntryView.findViewById(R.id.button1);
    final Button b2 = (Button)textEntryView.findViewById(R.id.button2);
    final SleepyCellIdListener clickListener = new SleepyCellIdListener(this, ib3, b1, b2);
    final ProfileTypeListener clickListener2 = new ProfileTypeListener(this, rb1, cb1, cb2, cb3, cb4, cb5, cb6, ib3);
    ib3.setVisibility(8); 
    b1.setOnClickListener(clickListener);
    b2.setOnClickListener(clickListener);
    rb1.setOnCheckedChangeListener(clickListener2); 
    rb2.setOnCheckedChangeListener(clickListener2);
    // Location profiles always use the second mode: it is checked, and the first button is
    // disabled so it cannot be chosen.
    rb2.setChecked(true);
    rb1.setEnabled(false);
    // cellId must be set before updateLocationText, which reads this field rather than the tag.
    cellId = tag.cellIds;
    updateLocationText();
    cb1.setChecked(tag.blockCalls);
    cb2.setChecked(tag.notifyOnCall);
    cb3.setChecked(tag.rejectOnCall);
    cb4.setChecked(tag.muteOnCall);
    cb5.setChecked(tag.keepAwake);
    cb6.setChecked(tag.forceVibrate);
    et.setText(tag.locationId);
    ad.setPositiveButton(R.string.save, new SleepySaveListener(this, id, et, cb1, cb2, cb3, cb4, cb5, cb6));
    ad.setNegativeButton(R.string.cancel, new SleepyCancelListener(this));
    ad.show();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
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
    sdkVersion = Integer.valueOf(Build.VERSION.SDK);
    // API 11 and later get the Holo dialog theme, set before super.onCreate so the window uses it.
    if(sdkVersion > 10){
      setTheme(android.R.style.Theme_Holo_Dialog);
    }
    SharedPreferences sTemp = PreferenceManager.getDefaultSharedPreferences(this);
    serviceEnabled = sTemp.getBoolean("enable_sleepy_service2", false);
    verifyCode = sTemp.getString("verify", "0");

    super.onCreate(savedInstanceState);
    final TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
    // On a non-GSM phone the activity finishes after the toast, without loading profiles, binding
    // or setting a layout.
    if(TelephonyManager.PHONE_TYPE_GSM != telephonyManager.getPhoneType()){
      Toast.makeText(activity, R.string.only_gsm, Toast.LENGTH_SHORT).show();
      finish();
    }
    else{
      try{
        locations = new ArrayList();//always refresh
        String currentLocations = SmartDialTW.fRead(activity.getFilesDir().getAbsolutePath() + File.separator + "profile_location");
        String[] profileElements = currentLocations.split("\r");
        for(String pt : profileElements){
          String[] pf = pt.split(",");
          // A record needs exactly 14 comma-separated fields; others, such as an empty trailing
          // record, are skipped. A non-numeric mode field throws, and the catch then ends the load
          // while keeping earlier records.
          if(pf.length != 14) continue;
          ScheduleItem tag = new ScheduleItem(activity);
          tag.type = 1;
          tag.locationId = pf[0];
          tag.cellIds = pf[1];
          tag.enabled = Boolean.valueOf(pf[2]);
          tag.mode = Integer.valueOf(pf[3]);
          tag.blockCalls = Boolean.valueOf(pf[4]);
          tag.notifyOnCall = Boolean.valueOf(pf[5]);
          tag.rejectOnCall = Boolean.valueOf(pf[6]);
          tag.muteOnCall = Boolean.valueOf(pf[7]);
          tag.keepAwake = Boolean.valueOf(pf[8]);
          tag.forceVibrate = Boolean.valueOf(pf[9]);
          tag.enableBluetooth = Boolean.valueOf(pf[10]);
          tag.enableWifi = Boolean.valueOf(pf[11]);
          tag.enableData = Boolean.valueOf(pf[12]);
          tag.enableSound = Boolean.valueOf(pf[13]);
          //add profile
          locations.add(tag);
        }
      }
      catch(Exception e){}
      if(serviceEnabled) {
        // The bind result is kept so onDestroy unbinds only after a bind that returned true.
        serviceBound = bindService(new Intent(this, mService.class), serviceConnection, Context.BIND_AUTO_CREATE);
      }
      setContentView(R.layout.schedule_location);
      addButton = (Button) findViewById(R.id.button4);
      removeButton = (Button) findViewById(R.id.button5);
      locationList = (ListView)findViewById(R.id.ListView01);
      addButton.setOnClickListener(buttonListener);
      removeButton.setOnClickListener(buttonListener);
      locationAdapter = new ScheduleListAdapter(this, activity);
      locationList.setAdapter(locationAdapter);
      locationList.setOnItemLongClickListener(itemLongClickListener);
      locationList.setOnItemClickListener(itemClickListener);
    }
  }

  //write locations to file and tell the service to reload them
  static void saveLocations(SleepyScheduleLocation location){
    // The whole file is rebuilt from locations on each save, in the same 14-field order onCreate
    // parses.
    try{
      Iterator iterator = location.locations.iterator();
      String data = "";
      while(iterator.hasNext()){
        ScheduleItem tag = (ScheduleItem) iterator.next();
        // Commas in the name become spaces so the record still splits into 14 fields; booleans and
        // mode are written as text that Boolean.valueOf and Integer.valueOf read back.
        String line = tag.locationId.replace(",", " ") + "," + tag.cellIds + "," + tag.enabled + "," + tag.mode + ","
            + tag.blockCalls + "," + tag.notifyOnCall + "," + tag.rejectOnCall + "," + tag.muteOnCall + ","
            + tag.keepAwake + "," + tag.forceVibrate + "," + tag.enableBluetooth + "," + tag.enableWifi + ","
            + tag.enableData + "," + tag.enableSound + "\r";
        data = data + line;
      }
      SmartDialTW.fWrite(location.activity.getFilesDir().getAbsolutePath() + File.separator + "profile_location", data, 0L);
    }
    catch(Exception e){
      e.printStackTrace();
    }
    try{
      // The reload is requested even when the write failed, only while a service reference exists,
      // and its exceptions are ignored.
      if(location.service != null) location.service.reload();
    }
    catch(Exception e){}
  }
}
