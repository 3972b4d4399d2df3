/*
 * Displays the image at the launching intent's data path in an ImageSwitcher, with an info line of
 * path, type, megapixels, size and date and a thumbnail gallery. loadBitmap downsamples by the
 * longer screen side, fills the info fields that showImage prints and keeps only one decoded
 * bitmap. On the first resume an ImageScanThread is started with this activity. addThumbnail
 * appends to the paired path and thumbnail lists and sends message 12 to GalleryRefreshHandler.
 * Gallery clicks, image clicks and long clicks go to listener classes that receive this activity.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ImageSwitcher1 extends Activity 
        implements AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory {
	
 String imagePath="";
 
 boolean fitToScreen=true;
        
        GalleryImageAdapter galAdapter;
        
        /**
         * Parallel lists: the thumbnail at an index belongs to the path at the same index, since
         * addThumbnail appends both together or neither.
         */
        List imagePaths,thumbnails;
        TextView infoView;
     Gallery gallery;
        ImageSwitcher imageSwitcher;
        IconLoader thCache;
        String cachePath;
        boolean keepAspect=true;
          /**
           * Longer side of the display in pixels, used as the target size for downsampling.
           */
          int screenSize=0;
          boolean autoOrientation=true;
   boolean fullScreen=true;
   
   int imageWidth,imageHeight;
   String mimeType,lastModifiedDate;
   long imageSize;
   
   /**
    * Starts true; while it is set, onResume starts the scan once.
    */
   boolean  slideShow=true;  
   
   private boolean scanStarted=false;
   
   Bitmap currentBitmap=null;
   
  /**
   * Decodes bounds first to read size and type without allocating pixels, then decodes with
   * inSampleSize set to the longer side divided by reqSize, at least 1. A 4000x3000 file on a 1280
   * screen gives 4000/1280 = 3, which the decoder rounds down to a power of two, 2.
   */
  final Bitmap loadBitmap(String path, int reqSize){
    
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    
    BitmapFactory.decodeFile(path, options);
    
    // File size and modification time are also read from disk and stored for the info line.
    File imgFile=new File(path);
  imageWidth=options.outWidth;
  imageHeight=options.outHeight;
  mimeType=(String) options.outMimeType;
    imageSize=imgFile.length();
    
    Calendar dateTime = Calendar.getInstance();
    
    dateTime.setTimeInMillis(imgFile.lastModified());
  lastModifiedDate=dateTime.getTime().toLocaleString();
    
    int longSide= (imageHeight>imageWidth) ? imageHeight : imageWidth;
    
    
    int scale = longSide/reqSize;
       
       if (scale <= 0) {
      scale=1;
     }

  
       BitmapFactory.Options opts = new BitmapFactory.Options();
          opts.inSampleSize = scale;
          
          // The previous bitmap is detached from the switcher before being recycled, so the view
          // does not draw a recycled bitmap.
          try {
          if (currentBitmap!=null) {
          imageSwitcher.setImageDrawable(null);
          currentBitmap.recycle();
          System.gc();
          }
          }
          catch (Exception e1) {
           e1.printStackTrace();
          }
          try {
    currentBitmap= BitmapFactory.decodeFile(path,opts);
        
      } catch (Exception e) {
       
    e.printStackTrace();
      }
    
   return currentBitmap;
  }

  // Adds the thumbnail of an image to the gallery and asks the handler to refresh it
  static void addThumbnail(ImageSwitcher1 switcher, String path) {
    Drawable thumb=switcher.thCache.loadIcon(path, new File(path).length());
    if (thumb!=null) {
      switcher.imagePaths.add(path);
      switcher.thumbnails.add(thumb);
      Message msg=switcher.handler.obtainMessage(12);
      switcher.handler.sendMessage(msg);
    }
  }

  /**
   * Matches an extension anywhere after the first character of the lower-cased path, not only at
   * the end, so a name like a.jpg.txt also counts.
   */
  static boolean isImageFile(String path) {
    String lower=path.toLowerCase();
    return lower.indexOf(".jpg")>0 || lower.indexOf(".bmp")>0 || lower.indexOf(".gif")>0 || lower.indexOf(".gif")>0
        || lower.indexOf(".png")>0 || lower.indexOf(".jpeg")>0;
  }

   @Override
   protected void onDestroy() {
    // thCache is null if onCreate stopped early on a missing URI or failed before creating it.
    if (thCache!=null) {
    thCache.close();
    }
    super.onDestroy();
    
   }
   
   
   
   final Handler handler = new GalleryRefreshHandler(this);
   
   
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
    try {
    Intent inten=getIntent();
    
    Uri uri=inten.getData();
    // Without a data URI the activity finishes and none of the fields below are set.
    if (uri==null) {
      finish();
    }
     else {
     imagePath=uri.getPath();
    
    
    SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(this);
   fullScreen= prefs.getBoolean("full_screen", true);
   autoOrientation=prefs.getBoolean("auto_rotation", true);
    
    Display defaultDisplay = getWindowManager().getDefaultDisplay();
  int dw=defaultDisplay.getWidth();
  int dh=defaultDisplay.getHeight();
  
  // Uses the longer side so the same target serves both orientations.
  if (dw>=dh) {
  screenSize=dw;
  }
  else {
  screenSize=dh;
  }
  
  
   cachePath=AppUtils.getStoragePath(this);    
  thCache=new IconLoader(cachePath);
  
  imagePaths=new ArrayList();
  thumbnails=new ArrayList();
  
   // Window flags and feature requests have to come before setContentView.
   if (fullScreen) {
   this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
   }
    this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
            
            
        setContentView(R.layout.image_switcher_1);
        
        
        infoView=(TextView) this.findViewById(R.id.tv1);
        
        imageSwitcher = (ImageSwitcher) findViewById(R.id.switcher);
        // The factory must be set before any image is shown, because the switcher builds its two
        // child views through makeView.
        imageSwitcher.setFactory(this);
        imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
       imageSwitcher.setOnLongClickListener(new GalleryLongClickListener(this));
       imageSwitcher.setOnClickListener(new GalleryToggleClickListener(this));
          
        // Shown before the gallery exists; the thumbnails are filled in later.
        showImage(imagePath);
          
            gallery = (Gallery) findViewById(R.id.gallery);
            galAdapter=new GalleryImageAdapter(this,this);
            gallery.setAdapter(galAdapter);
         gallery.setOnItemClickListener(new GalleryItemClickListener(this));
            
   
       }
      }
      catch (Exception e) {
        e.printStackTrace();
        this.finish();
      }
      
      }
	
         
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
      
    }

    public void onNothingSelected(AdapterView parent) {
    }

    
    public View makeView() {
        ImageView i = new ImageView(this);
        i.setBackgroundColor(android.graphics.Color.BLACK);
        
        // fitToScreen is read only when a view is made, and the switcher creates its views when
        // the factory is set, so a later change affects only newly made views.
        if (fitToScreen) {
        i.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        else {
        i.setScaleType(ImageView.ScaleType.CENTER);
        }
        i.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        return i;
    }

 
  final void showImage(String path) {
       currentBitmap= loadBitmap(path, screenSize);
       imageSwitcher.setImageDrawable(new BitmapDrawable(currentBitmap));
                 DecimalFormat d= new DecimalFormat("0.0");
                 // For 4000x3000 this gives 12.0MP; the size is shown in whole KB through integer
                 // division.
                 double mpix=imageWidth*imageHeight/1000000.0;
                 String mpixStr=d.format(mpix)+"MP ";
                 
                 infoView.setText(path+"\n"+mimeType+" "+mpixStr+imageWidth+"x"+imageHeight+" "+imageSize/1024+" KB"+"\n"+lastModifiedDate);
  }
    @Override
    protected void onResume() {
    
     // Orientation either follows the sensor or ignores it, per the preference, and is reapplied
     // on every resume.
     if (autoOrientation) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
     }
     else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
     }
     
    // The scanning thread is started only on the first resume of this activity instance.
    if (slideShow && !scanStarted) {
     scanStarted=true;
     ImageScanThread scanThread=new ImageScanThread(this);
    scanThread.start();
    }
        super.onResume();
    }
  
     
         
  }
