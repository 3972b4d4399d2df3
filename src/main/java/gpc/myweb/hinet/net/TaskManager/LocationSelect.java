/*
 * Lets the user choose a storage folder. It lists fixed candidate paths, marking the saved one
 * with a star and keeping the others only when their parent is a readable directory, and shows the
 * saved path in an edit box. Row clicks go to LocationItemClickListener and both buttons to
 * LocationConfirmListener, each given this activity. saveStoragePath writes storagePath to the
 * "global_storage_path" preference.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocationSelect extends Activity{
 
  String storagePath;
  
  ListView pathList;  
Button confirmButton, cancelButton;
EditText pathEdit;  

Context context=this;

  /**
   * Row labels for the list; the saved path carries a leading '*', so its row text differs from
   * the path by that prefix.
   */
  List pathOptions=new ArrayList();
  
  
  	
  AdapterView.OnItemClickListener itemClickListener= new LocationItemClickListener(this);
  View.OnClickListener buttonClickListener=new LocationConfirmListener(this);
  
  /**
   * Writes whatever storagePath holds at the time of the call; commit writes synchronously.
   */
  static void saveStoragePath(LocationSelect select) {
    SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(select.context).edit();
    editor.putString("global_storage_path", select.storagePath);
    editor.commit();
  }
    
  @Override
	protected void onDestroy() {
	super.onDestroy();
	}
   
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        String[] storagePaths= {
            "/sdcard/SuperTaskManager",
       		"/mnt/sdcard/SuperTaskManager",
            "/mnt/sdcard/SuperManager",
      		"/mnt/sdcard/_external/SuperManager",
                 "/mnt/sdcard/_ExternalSD/SuperManager",
                 "/mnt/sdcard/external_sd/SuperManager",
                  	"/mnt/sdcard-ext/SuperManager",
                  "/mnt/sdcard/extStorages/SdCard/SuperManager",
                  "/emmc/SuperManager",
                  "/Removable/MicroSD/SuperManager",
                  "/mnt/Removable/MicroSD/SuperManager",
                  "/mnt/external1/SuperManager",
                  "/disk/SuperManager",
                 "/sdcard2/SuperManager",
                 "/mnt/sdcard/ext_sd/SuperManager",
                  "/mnt/extSdCard/SuperManager",
       			 
       };
       
      SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
	// An empty default means nothing is saved; then no candidate matches and p stays -1.
	storagePath=	prefs.getString("global_storage_path", "");
    
   
       
        setContentView(R.layout.location_select);
    
      
        pathList=(ListView) this.findViewById(R.id.ListView01);  
     confirmButton=(Button) this.findViewById(R.id.Button01);
     cancelButton=(Button) this.findViewById(R.id.Button02);
     
      pathEdit=(EditText) this.findViewById(R.id.EditText01);
      
      pathEdit.setText(storagePath);
    int p=-1;  
  for (int i=0;i<storagePaths.length;i++)  {
  
    if(storagePath.equals(storagePaths[i])) {
    // The list index p refers to the list row, not the candidate array, since readable-parent
    // filtering can drop earlier entries.
    pathOptions.add("*"+storagePaths[i]);
     p=pathOptions.size()-1;
    }
    else {
   // The saved path is listed even when its parent is unreadable; every candidate is absolute with
   // a parent folder, so getParentFile returns one here.
   File f=new File(storagePaths[i]);
    File par=f.getParentFile();
   if (par.canRead() && par.isDirectory()) {
      
    pathOptions.add(storagePaths[i]);

       }
    }
  }  
       
      ArrayAdapter adapter= new ArrayAdapter(context,android.R.layout.simple_list_item_checked,pathOptions);
  pathList.setAdapter(adapter);
  
  // p is -1 when the saved path is not a candidate, and that value is passed unchanged to both
  // calls.
  pathList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
  pathList.setSelection(p);
  pathList.setItemChecked(p,true);
  pathList.setOnItemClickListener(itemClickListener);
  
   // Both buttons share one listener, which tells them apart by the clicked view.
   confirmButton.setOnClickListener(buttonClickListener);
    cancelButton.setOnClickListener(buttonClickListener);
   
         
   }  
}
