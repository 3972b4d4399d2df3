/*
 * Runs as a service that places a full-screen system overlay holding three panels and tints them
 * from preferences: a color panel, a grey contrast panel and a black night panel. onCreate
 * registers a receiver for an app-defined broadcast action, adds the overlay and calls
 * applyFilter. applyFilter reads every value into fields and sets the panel colors. Unless the
 * notification is hidden, it posts an ongoing notification and moves the service to the foreground
 * through reflection. onDestroy undoes these steps in turn: receiver, overlay, then notification
 * and foreground state.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.reflect.Method;

public class Filter extends Service{
  
	Context context=this;
	WindowManager windowManager;
  
  LinearLayout rootView,colorPanel,tintPanel,nightPanel;
  
	/**
	 * Filled by applyFilter from preferences; channels and alpha feed Color.argb, which expects
	 * values from 0 to 255.
	 */
	int red=0,green=0,blue=0,alpha=0,contrast=0,nightLevel=0;
	boolean colorFilterEnabled=false,nightFilterEnabled=false,hideScreenNotification=false;
	
	 private BroadcastReceiver screenReceiver =new FilterReceiver(this);
	 
	 
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	  super.onConfigurationChanged(newConfig);
	  
	}

	@Override
	public IBinder onBind(Intent intent) {
	  return null;
	}
  /**
   * Must run after onCreate has found the three panels, since it writes their colors directly.
   */
  final void applyFilter() {
    
   SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
     red=prefs.getInt("filter_r", 0);
     green=prefs.getInt("filter_g", 0);
     blue=prefs.getInt("filter_b", 0);
     alpha=prefs.getInt("filter_a", 0);
     contrast=prefs.getInt("filter_c", 0);
     nightLevel=prefs.getInt("filter_n", 0);
     nightFilterEnabled=prefs.getBoolean("enable_night_filter", false);
     colorFilterEnabled=prefs.getBoolean("enable_color_filter", false);
     hideScreenNotification=prefs.getBoolean("hide_screen_noti", false);

      // The stored alpha is discarded: alpha becomes the channel sum divided by the number of
      // non-zero channels plus one. For red 90, green 30, blue 0 the sum is 120 and the count is
      // 2+1=3, so alpha is 40. All channels at zero give alpha 0, a fully transparent color panel.
      int sum=red+green+blue;
      
      int count=0;
      if (red>0) {
      count++;
      }
      if (green>0) {
      count++;
      }
      if (blue>0) {
      count++;
      }
      
      if (sum==0) { 
      alpha=0; 
      }
      else {
      count++;
      alpha=sum/count;
      }
      
      
  
      
      // The contrast panel is a grey of level 100 with the contrast value as alpha; at contrast 0
      // the color stays 0, fully transparent.
      int lLevel=100;
      int ctColor=Color.argb(alpha,red,green,blue);
      int contrastColor=0;
       
       if (contrast>0) {
         contrastColor=Color.argb(contrast, lLevel, lLevel, lLevel);
         }
         
       
      if (colorFilterEnabled) {
     colorPanel.setVisibility(View.VISIBLE);
     tintPanel.setVisibility(View.VISIBLE);
      colorPanel.setBackgroundColor(ctColor);
      
      tintPanel.setBackgroundColor(contrastColor);
      }
      else {
     colorPanel.setBackgroundColor(0);
     tintPanel.setBackgroundColor(0);
      }
      
      
      if ( nightFilterEnabled && (nightLevel>0))  {
       
       nightPanel.setVisibility(View.VISIBLE);
       
       // The night alpha starts at 64 so any positive level is visible; nightLevel 80 gives alpha
       // 144.
       lLevel=64;
       int nColor=Color.argb(lLevel+nightLevel, 0, 0, 0);
       
        nightPanel.setBackgroundColor(nColor);
      }
      else {
       
       
       nightPanel.setBackgroundColor(0);
      }
      
      
     // Hiding the notification also skips the switch to the foreground, since both happen in
     // showNotification.
     if (!hideScreenNotification) {
     showNotification(true);
      }
    
}

/**
 * Kept so that startForeground receives the same notification that was posted.
 */
private Notification notification=null;

/**
 * With show true, posts notification 12400 and enters the foreground via startForeground if it
 * exists, else setForeground. With show false, it leaves the foreground and cancels the
 * notification. The methods are looked up by reflection so the service runs whichever pair the
 * platform has.
 */
private void showNotification(boolean show) {
     
     NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

     Intent intent = new Intent(context, BigMenu.class);
              
     
     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
               
     // FLAG_UPDATE_CURRENT updates any existing pending intent for BigMenu with request code 0
     // rather than creating another.
     PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                             
     Notification notification1 = new Notification(
      R.drawable.title_small_icon45s,
      context.getString(R.string.color_filter),
         System.currentTimeMillis()
         );
  
           
            
  notification1.flags |= Notification.FLAG_ONGOING_EVENT;
  notification1.flags |= Notification.FLAG_NO_CLEAR;
     
     String str="";
                 
     if (colorFilterEnabled) {
     str+=context.getString(R.string.screen_noti1)+" ";
     }
     if (nightFilterEnabled) {
     // The night level is shown as a percentage of 160: level 80 shows 50% and level 40 shows 25%.
     str+=context.getString(R.string.screen_noti2)+" "+(nightLevel*100/160)+"%";
     }
                
         notification1.setLatestEventInfo(context,context.getString(R.string.color_filter), str, contentIntent);
         if (show) {
         notificationManager.notify(12400, notification1);
          this.notification=notification1;

              try {
                    // If either startForeground or stopForeground is missing, both are cleared and
                    // setForeground is looked up instead, so one pair is used for both entering
                    // and leaving the foreground.
                    startForegroundMethod = getClass().getMethod("startForeground", startForegroundArgs);
                    stopForegroundMethod = getClass().getMethod("stopForeground", stopForegroundArgs);
                    
                  } catch (Exception ex) {
                    startForegroundMethod = stopForegroundMethod = null;
                       
           try {
            setForegroundMethod = getClass().getMethod("setForeground", setForegroundArgs);
           } catch (Exception e5) {
             
           e5.printStackTrace();
            }    
                  }
              
              
          if (startForegroundMethod != null) {
            startArgs[0] = Integer.valueOf(12400);
            startArgs[1] = notification;
            if (this.notification!=null)
            invokeReflective(startForegroundMethod, startArgs);
          } else {
            boolArgs[0] = Boolean.TRUE;
            invokeReflective(setForegroundMethod, boolArgs);
          }            
                       

         }
         else {
             // Relies on lookups made by an earlier call with show true; without one, both methods
             // are null, invokeReflective does nothing and only the cancel takes effect.
             if (stopForegroundMethod != null) {
               stopArgs[0] = Boolean.TRUE;
               invokeReflective(stopForegroundMethod, stopArgs);
             } else {
               boolArgs[0] = Boolean.FALSE;
               invokeReflective(setForegroundMethod, boolArgs);
             }
   
             
             
             notificationManager.cancel(12400);
           }
         }
         
    
        
    /**
     * Parameter type lists for getMethod; they must match the platform signatures exactly or the
     * lookup throws.
     */
    private static final Class[] startForegroundArgs = {int.class, Notification.class};
    private static final Class[] stopForegroundArgs = {boolean.class};
    
    private static final Class[] setForegroundArgs = {boolean.class};

    private Method setForegroundMethod, startForegroundMethod, stopForegroundMethod;
    /**
     * The argument arrays are reused for every reflective call.
     */
    private Object[] boolArgs = new Object[1];
         private Object[] startArgs = new Object[2];
    private Object[] stopArgs = new Object[1];

    
    /**
     * Skips null methods and prints any invocation failure, so a missing or failing platform
     * method does not stop the service.
     */
    private void invokeReflective(Method method, Object[] args) {
        if (method!=null){
         try {
           method.invoke(this, args);
         } catch (Exception e) {
        e.printStackTrace();
         }
       }
     }

 
 
 	@Override
 	public void onCreate() {
		  
  super.onCreate();
 
  windowManager=(WindowManager) this.getSystemService(WINDOW_SERVICE);
           
        
  // The receiver listens only for this app-defined action; on SDK 33 and above it is registered
  // with RECEIVER_NOT_EXPORTED so other apps cannot send it.
  IntentFilter screenStateFilter = new IntentFilter("gpc.myweb.hinet.net.TaskManager.ScreenFilter");
  if (android.os.Build.VERSION.SDK_INT >= 33) registerReceiver(screenReceiver, screenStateFilter, RECEIVER_NOT_EXPORTED);
  else registerReceiver(screenReceiver, screenStateFilter);
		  
  
  // A full-screen system overlay with a transparent pixel format.
  WindowManager.LayoutParams params=new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,280,PixelFormat.TRANSPARENT);
     
  
     LayoutInflater inflater= LayoutInflater.from(context);
     rootView=(LinearLayout) inflater.inflate(R.layout.filter,null);
     
    
     colorPanel=(LinearLayout) rootView.findViewById(R.id.panel);
     tintPanel=(LinearLayout) rootView.findViewById(R.id.panel2);
     nightPanel=(LinearLayout) rootView.findViewById(R.id.panel3);
     
       
  // The panels are found before addView and applyFilter because applyFilter colors them
  // immediately.
  windowManager.addView(rootView,params);
     
  
  applyFilter();
    
	}

@Override
public void onDestroy() {
  super.onDestroy();
  
     if (screenReceiver!=null) {
     unregisterReceiver(screenReceiver);
     }
     
     if (rootView!=null) {
     windowManager.removeView(rootView);
     }
     
     
     
  // Leaves the foreground state and cancels notification 12400, whether or not it was shown.
  showNotification(false);
}
  
 }
