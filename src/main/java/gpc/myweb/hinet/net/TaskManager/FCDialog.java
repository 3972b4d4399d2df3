/*
 * Decides on creation how to block the package named by the "pkg" extra. Home-screen packages are
 * added to ForegroundAppMonitor.unlockedPackages and the activity closes, and lock style 4 sends
 * the user home at once. Other styles pick a theme by lock style and SDK level and show an alert
 * naming the app that cannot be cancelled. The alert's button uses FCDialogConfirmListener, and
 * when the secret-unlock preference is on, a long press goes to FCDialogLongClickListener.
 * closeAndGoHome and closeDialog read packageName and sdkVersion, which onCreate sets first; the
 * back key and destruction also route through them.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FCDialog extends Activity {

 Activity activity=this;
  DialogInterface.OnClickListener closeClickListener = new FCDialogConfirmListener(this); 
  
  TextView messageView;
  
  Button positiveButton;
  private View.OnLongClickListener longClickListener= new FCDialogLongClickListener(this);
   
    
  
  /**
   * These defaults are replaced in onCreate from preferences, where secretUnlock falls back to
   * false and lockStyle to 0.
   */
  boolean secretUnlock=true;
  int lockStyle=0;
       int sdkVersion=0;
       String packageName="";
     
       
       
  /**
   * Starts the home screen. Only when the target package is this app itself does it ask
   * ActivityManager to restart it, and on SDK 8 and above also hand it to
   * DeviceLockRemove.KillPro. It then finishes, calling BluetoothToggle.disableAnimation on SDK 5
   * and above.
   */
  final void closeAndGoHome() {
   Intent i=new Intent();
   i.setAction(Intent.ACTION_MAIN);
   i.addCategory(Intent.CATEGORY_HOME);
   startActivity(i);
   if (packageName.equals(activity.getPackageName())) {
   ActivityManager actyMgr=(ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
   actyMgr.restartPackage(packageName);
   if(sdkVersion>=8) {
    DeviceLockRemove gw=new DeviceLockRemove();
    gw.KillPro(actyMgr, packageName);
   }
 }
   this.finish();
   if (sdkVersion>=5) {
   BluetoothToggle bt=new BluetoothToggle();
	bt.disableAnimation(activity);
   }
      }
   
   
   /**
    * Finishes without going home; the same SDK 5 check guards the BluetoothToggle call.
    */
   private void closeDialog() {
    this.finish();
    if (sdkVersion>=5) {
     BluetoothToggle bt=new  BluetoothToggle();
  	bt.disableAnimation(activity);
    }
   }
   
   
  
   
 /**
  * Package names of every activity answering the home intent, filled in onCreate while still null.
  */
 List homePackages=null;

	
   protected void onCreate(Bundle savedInstanceState) {
    
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    lockStyle=prefs.getInt("lock_style",0);
    secretUnlock= prefs.getBoolean("lock_secert_unlock", false);
    // Build.VERSION.SDK is a string, so it is parsed into a number for the level checks below.
    sdkVersion=Integer.valueOf(android.os.Build.VERSION.SDK);
    Intent inten = this.getIntent();  
    if (inten!=null) {
    packageName=getIntent().getStringExtra("pkg");
    }
   // Copied into a final local after the extra is read, so the home-package check tests the
   // requested package.
   final String intentPkg=packageName;
    if (homePackages==null) {
    	Intent homeIntent=new Intent(Intent.ACTION_MAIN, null);
			   homeIntent.addCategory(Intent.CATEGORY_HOME);
			   PackageManager pm=activity.getPackageManager();
			   List<ResolveInfo> homePkgInfos= pm.queryIntentActivities(homeIntent, 0);
			   homePackages=new ArrayList();
			   for(ResolveInfo resolveInfo:homePkgInfos) {
			     String name = resolveInfo.activityInfo.packageName;
			     homePackages.add(name);
			   }
     }
    
                   
        
           // Each branch calls super.onCreate itself because the dialog branch must set its theme
           // first; a home-screen package is recorded as unlocked and closed without showing
           // anything.
           if (homePackages.contains(intentPkg)){
       	    super.onCreate(savedInstanceState);
       	    ForegroundAppMonitor.unlockedPackages.add(packageName);
              closeDialog();
       	   }
       else
       if (lockStyle==4) {
        super.onCreate(savedInstanceState);
        closeAndGoHome();
       }
       else {
    
     // Lock styles 1 and below get a dialog-like theme: Holo dialog above SDK 10, otherwise a
     // translucent theme with no title. Style 2 uses an opaque theme with no title, and style 3 a
     // wallpaper theme with fallbacks by SDK level.
     if (lockStyle<=1) {
     if (sdkVersion>10) {
     this.requestWindowFeature(Window.FEATURE_NO_TITLE);
     this.setTheme(android.R.style.Theme_Holo_Dialog);
     }
     else {
      this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
     }
     }
    else if (lockStyle==2) {
     if (sdkVersion>10) {
     this.setTheme(android.R.style.Theme_Holo_NoActionBar);
      }
      else {
       this.setTheme(android.R.style.Theme_Black_NoTitleBar); 
      }
     }
    
   else if (lockStyle==3) {
     if (sdkVersion>10) {
     this.setTheme(android.R.style.Theme_Holo_Wallpaper_NoTitleBar);
      }
     else if (sdkVersion>=5) {
     this.setTheme(android.R.style.Theme_Wallpaper_NoTitleBar);
     }
     
     else {
     this.setTheme(android.R.style.Theme_Black_NoTitleBar);
      }
     }
      
     

      
   this.getWindow().addFlags(65536);
   
               
               try {
       AlertDialog.Builder db = new AlertDialog.Builder(activity);
       
       PackageManager pm = activity.getPackageManager(); 
       // getPackageInfo throws if the package is not installed; the catch below then sends the
       // user home instead of showing the alert.
       PackageInfo pi= pm.getPackageInfo(packageName, 0);
        
       String appName=(String) pm.getApplicationLabel(pi.applicationInfo);
       // Falls back to the process name when no label comes back.
       if (appName==null) {
       appName=pi.applicationInfo.processName;
       }
       
         
       // Up to SDK 10 the alert gets an alert icon, a title and a message with the app label in %1
       // and the process name in %2. Above that it gets only a message with %1 and a different
       // button string.
       if (sdkVersion<=10) {
       db.setIcon(android.R.drawable.ic_dialog_alert);
       db.setTitle(R.string.aerr_title);
       db.setMessage(activity.getString(R.string.aerr_application).replace("%1", appName).replace("%2",pi.applicationInfo.processName));
       db.setPositiveButton(R.string.force_close, closeClickListener);
       
       
       }
       else {
        db.setPositiveButton(R.string.force_close2, closeClickListener);
        db.setMessage(activity.getString(R.string.aerr_application2).replace("%1",appName));
        
        }
         db.setCancelable(false);
       
       // Cancelling is off, and key events in the dialog go to AppUtils.backKeyListener.
       db.setOnKeyListener(AppUtils.backKeyListener);
           AlertDialog dialog= db.show();
           // Looked up after show(), because the dialog's standard message and button1 views exist
           // only once it has been shown.
           messageView = (TextView) dialog.findViewById(android.R.id.message);
           positiveButton=(Button) dialog.findViewById(android.R.id.button1);
           
      
          if (secretUnlock) {
           positiveButton.setOnLongClickListener(longClickListener);
          }
          
         
         
  } catch (Exception e) {
            e.printStackTrace();
          closeAndGoHome();
  }
               
                 // Called after setTheme so the chosen theme applies to this activity.
                 super.onCreate(savedInstanceState);
       }
  }
  
  
  
  
  

  /**
   * Search is swallowed by returning true with no action, back closes and goes home, and every
   * other key gets the default handling.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
   boolean result = true;
   switch (keyCode) {
   case KeyEvent.KEYCODE_SEARCH: {
    break;
   }
   case KeyEvent.KEYCODE_BACK: {
    closeAndGoHome();
    break;
   }
   default: {
    result = super.onKeyDown(keyCode, event);
    break;
   }
   }
   return result;

  }
  
  
 
 
 /**
  * Routes destruction through closeDialog, so its SDK 5+ BluetoothToggle call also runs when the
  * activity is destroyed.
  */
 protected void onDestroy() {
  super.onDestroy();
  closeDialog();
 }
  
  
 }
