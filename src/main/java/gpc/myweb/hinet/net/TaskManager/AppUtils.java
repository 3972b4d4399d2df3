/*
 * Static helpers for a task-manager app: status-bar notifications, alert dialogs, asset and
 * storage access, package permission checks, memory and storage figures, and killing background
 * processes. The protected and favourite package lists persist as text files under
 * MyApplication.appDir, with items ended by "\r" and sections ended by "TsK!". The save methods
 * write that format and the load methods split it back, so the two must change together.
 * getProtectedList and loadFavorLists fill in defaults and save them whenever a section comes back
 * empty. killProcesses reads the blacklist to decide which packages it skips.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemProperties;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.RemoteViews;
import android.widget.TextView;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Common helper methods
 */

public final class AppUtils 
{	
	/**
	 * Set to -1 at the start of every checkDonationKey call and to 1 only when that call returns
	 * 2, so after the first check it is only ever -1 or 1.
	 */
	public static int donationStatus=0; //-1 neutral, 0 no, 1 yes
	
	/**
	 * One shared listener instance, attached to every dialog built by showDialogWithListener.
	 */
	public static DialogInterface.OnKeyListener backKeyListener = new MenuKeyListener();
	
	/**
	 * Decodes the image at roughly 72 pixels on its longer side, in two passes: the first reads
	 * only the dimensions and the second decodes with a sample size.
	 */
	public static Bitmap loadScaledBitmap(String path)
	{
		Bitmap bitmap = null;

		//sample size from max(height,width)
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns no
		// pixel data, so the recycle check below normally finds nothing to free.
		opts.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(path, opts);
		int iHeight = opts.outHeight;
		int iWidth = opts.outWidth;
		int iSize = 72;
		int scale;
		if (iHeight <= iWidth)
		{
			scale = iWidth;
		}
		else
		{
			scale = iHeight;
		}
		// Integer division by the 72-pixel target, e.g. 1024x768 gives 1024 / 72 = 14; images
		// smaller than 72 pixels give 0, which the next check raises to 1.
		int inSampleSize = scale / iSize;

		// Also covers an unreadable file, whose reported bounds are negative and so give a
		// non-positive quotient; the second decode then decides the result.
		if (inSampleSize <= 0) {
			inSampleSize = 1;
		}
		if (bitmap != null) {
			bitmap.recycle();
		}
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inSampleSize = inSampleSize;
		decodeOptions.inDither = false;
		bitmap = BitmapFactory.decodeFile(
				path, decodeOptions);

		return bitmap;
	}
	
	/**
	 * Shows an auto-cancelling notification with the package name as ticker text, only when both
	 * scan preferences are true; the tap intent opens Security.
	 */
	public static void showInstallNotification(Context context,String appPkg)
	{
		try
		{
			// Reads the same two preference keys as updateScanNotification; "apk_bodyguard_noti2"
			// defaults to true, so auto scan alone decides until that key is set.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			boolean enabled = prefs.getBoolean("enable_apk_auto_scan", false);
			boolean enabled2 = prefs.getBoolean("apk_bodyguard_noti2", true);
			NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (enabled && enabled2)
			{
				Intent notificationIntent = new Intent(context,Security.class);
				notificationIntent.setData(Uri.parse("98"));
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				// Request code 0 with no flags, so every call with an equal intent shares one
				// PendingIntent.
				PendingIntent contentIntent = PendingIntent.getActivity(
						context, 0, notificationIntent, 0);
				Notification notification = new Notification(
						R.drawable.scan,
						appPkg,
						System.currentTimeMillis());
				notification.setLatestEventInfo(
						context.getApplicationContext(),
						context.getString(R.string.scan_installed_app),
						context.getString(R.string.apk_bodyguard_realtime1),
						contentIntent);
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				nm.notify(2499, notification);
				nm.cancel(2499);
			}
		}
		catch(Exception e)
		{
			// Any failure, including a missing resource string, is only logged, and no
			// notification is shown.
			e.printStackTrace();
		}
	}
	/**
	 * Keeps ongoing notification 2899 in step with the two scan preferences: it is posted while
	 * both are true and cancelled otherwise, so it can be called after any change to either.
	 */
	public static void updateScanNotification(Context context)
	{
		try
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			boolean enabled = prefs.getBoolean("enable_apk_auto_scan", false);
			boolean enabled2 = prefs.getBoolean("apk_bodyguard_noti2", true);
			NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (enabled && enabled2)
			{
				Intent notificationIntent = new Intent(context,Security.class);
				notificationIntent.setData(Uri.parse("98"));
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				PendingIntent contentIntent = PendingIntent.getActivity(
						context, 0, notificationIntent, 0);
				Notification notification = new Notification(
						R.drawable.title_small_icon48,
						null,
						System.currentTimeMillis());
				notification.setLatestEventInfo(
						context.getApplicationContext(),
						context.getString(R.string.apk_bodyguard),
						context.getString(R.string.apk_bodyguard_realtime1),
						contentIntent);

				// NO_CLEAR together with ONGOING_EVENT stops the user from swiping it away; it is
				// removed only by the cancel branch.
				notification.flags |= Notification.FLAG_NO_CLEAR;
				notification.flags |= Notification.FLAG_ONGOING_EVENT;
				nm.notify(2899, notification);
			}
			else
			{
				nm.cancel(2899);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Returns 0 when the package named by myTaskKEY is missing or any lookup fails, 1 when its
	 * first signature matches this app's first signature, and 2 when it also has versionCode 5.
	 */
	public static int checkDonationKey(Context context)
	{
		donationStatus=-1; 
		int ret=0;
		try
		{	
			final String myTaskKEY= "gpc.myweb.hinet.net.TaskManagerDonationKey";
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(myTaskKEY, PackageManager.GET_SIGNATURES);
			byte[] sig = pkgInfo.signatures[0].toByteArray();

			PackageInfo myInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);		

			// Compares the raw signature bytes, so only a package signed with the same certificate
			// as this app gets past this check.
			if (Arrays.equals(myInfo.signatures[0].toByteArray(),sig))
			{
				ret=1;
				if (pkgInfo.versionCode==5)
				{
					ret=2;
					donationStatus=1;
				}
			}
		}
		catch (Exception e) {
			ret=0;
		}
		return ret;
	}
	
	/**
	 * Reads the secure ADB_ENABLED setting; any non-zero value counts as enabled, and an exception
	 * gives false.
	 */
	public static boolean isAdbEnabled(Context context)
	{
		boolean isTrue=false;
		try
		{
			if (Settings.Secure.getInt(context.getContentResolver(),Settings.Secure.ADB_ENABLED, 0)!=0)
			{
				isTrue=true;
			}
		}
		catch (Exception e) {	
		}
		return isTrue;
	}
	
	/**
	 * Returns the saved "global_storage_path" preference when it is set. With no saved path and
	 * storage mounted, it starts LocationSelect and still returns the fixed default for this call.
	 * With storage not mounted it returns "/".
	 */
	public static String getStoragePath(Context context)
	{
		String path="/mnt/sdcard/SuperTaskManager";
	
		SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(context);
		
		String path2 = prefs.getString("global_storage_path", "");

		if (path2.length() == 0)
		{
			if (!AppUtils.getExternalStoragePath().equals("/"))
			{
				//need to init
				Intent alertSetting = new Intent(context, LocationSelect.class);
				// NEW_TASK is needed because the context passed in may not be an Activity;
				// CLEAR_TOP reuses an existing LocationSelect instead of stacking another.
				alertSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(alertSetting);
			}
			else
			{
				path = "/";
			}
		}
		else
		{
			path=path2;
		}

		return path;
	}
	
	/**
	 * "/" is the result when external storage is not mounted; getStoragePath compares against that
	 * exact value.
	 */
	public static String getExternalStoragePath()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)?Environment.getExternalStorageDirectory().getAbsolutePath():"/";
	}
	
	public static void showDialogFromResource(Context context,int idTitle,int idContent)
	{
		showDialogWithListener(context,idTitle,context.getString(idContent),null);
	}
	public static void showDialog(Context context,int idTitle,String text)
	{
		showDialogWithListener(context,idTitle,text,null);
	}
	/**
	 * Builds a non-cancelable dialog with one OK button and clickable web links; a null listener
	 * is swapped for DialogDismissListener.
	 */
	public static void showDialogWithListener(Context context,int idTitle,String text,DialogInterface.OnClickListener listener)
	{
		try {
			AlertDialog.Builder ad_bui = new AlertDialog.Builder(
					context);
			ad_bui.setTitle(idTitle);
			// Linkify adds URL spans to the text so that web addresses in the message can be
			// tapped.
			SpannableString s = new SpannableString(text);
			Linkify.addLinks(s, Linkify.WEB_URLS);
			ad_bui.setMessage(s);
			ad_bui.setCancelable(false);
			if (listener==null)
			{
				listener = new DialogDismissListener();
			}
			ad_bui.setOnKeyListener(backKeyListener);		
			ad_bui.setPositiveButton(context.getString(R.string.ok),
					listener);
			// The message TextView is looked up after show(), once the dialog's content view
			// exists; the LinkMovementMethod is what makes the linked spans respond to taps.
			AlertDialog dialog=ad_bui.show();
			((TextView) dialog.findViewById(android.R.id.message))
					.setMovementMethod(LinkMovementMethod.getInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads a whole asset in the given encoding and picks one section by default locale. Two
	 * sections are default then "zh", and three are default, "zh", then "ru". Any other count
	 * keeps the full text, markers included.
	 */
	public static String readLocalizedAsset(String path,String enc,Context context)
	{
		//i18n asset helper
		//sections separated by "LOCALE"
		String txt=null;
		boolean zh=false;
		try{
			AssetManager am = context.getAssets();
			InputStream is = am.open(path);
			// The buffer is sized from available() and filled by one read, so the whole asset is
			// taken in a single call.
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			txt= new String(buffer,enc);
			if (txt.contains("LOCALE"))
			{
				String[] str = txt.split("LOCALE");
				if (str.length==2)
				{
					// Matches on the locale string, so "zh_TW" and "zh_CN" both pick the second
					// section.
					zh=Locale.getDefault().toString().contains("zh");
					if (zh)
					{
						txt=str[1];
					}else
					{
						txt=str[0];
					}
				}
				else if (str.length==3)
				{
					String pref = Locale.getDefault().toString();
					// "ru" is tested before "zh", so only locale strings without "ru" reach the
					// "zh" branch.
					if (pref.contains("ru"))
					{
						txt=str[2];
					}else if (pref.contains("zh"))
					{
						txt=str[1];
					}else
					{
						txt=str[0];
					}
				}
			}
			// Carriage returns are stripped after the section is chosen; if the open or decode
			// throws, txt stays null and null is returned.
			txt = txt.replaceAll("\r", "");
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return txt;
	}
	
	/**
	 * Reads Build.CPU_ABI by reflection and lowercases it; any exception leaves the default
	 * "armeabi".
	 */
	public static String getCpuAbi()
	{
		String str="armeabi";
		try {
			str = Build.class.getField("CPU_ABI").get(new Build()).toString().toLowerCase();
		}catch (Exception e) 
		{

		}
		return str;
	}
	
	public static boolean copyAssetToFile(
			String assetPath, String filePath,Context context)
	{
		return writeAssetBytes(assetPath, filePath,context);
	}
	
	/**
	 * Copies an asset to filePath, creating missing parent directories and overwriting any
	 * existing file. Returns true only after the write and close finish; a path with no parent
	 * directory, or any I/O error, gives false.
	 */
	private static boolean writeAssetBytes(String assetPath, String filePath,Context context)
	{

		boolean ret = false;
		byte[] out;
		int size;
		try {
			AssetManager am  = context.getAssets();
			InputStream is = am.open(assetPath);
			size = is.available();
			out = new byte[size];
			is.read(out);
			is.close();
			File file = new File(filePath);
			File fold = file.getParentFile();
			if (!fold.exists())
			{
				fold.mkdirs();
			}

			FileOutputStream fos = new FileOutputStream(filePath, false);
			try {
				fos.write(out);
				fos.flush();
			} finally {
				fos.close();
			}
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * True when the package requests any of the seven listed permissions, except that
	 * "com.android.launcher" always yields false. An unknown package also gives false.
	 * getProtectedList uses this result to build the default whitelist.
	 */
	public static boolean hasSensitiveAppPermission(String appPackage,PackageManager pm) {
		boolean hasPermission2 = false;
		try {
			PackageInfo pInfo = pm.getPackageInfo(appPackage,
					PackageManager.GET_PERMISSIONS);
			String[] requestedPermissions = pInfo.requestedPermissions;
			if (requestedPermissions != null) {
				for (String permission : requestedPermissions) {
					// Once a match is found the flag stays set and later permissions are skipped.
					if (!hasPermission2) {
						if ((permission.equals("android.permission.RESTART_PACKAGES"))
								|| (permission.equals("android.permission.INSTALL_PACKAGES"))
								|| (permission.equals("android.permission.CLEAR_APP_USER_DATA"))
								|| (permission.equals("android.permission.DELETE_PACKAGES"))
								|| (permission.equals("android.permission.FORCE_BACK"))
								|| (permission.equals("android.permission.GET_TASKS"))|| (permission.equals("android.permission.READ_LOGS"))) 
						{
							hasPermission2 = true;
							if (appPackage.equals("com.android.launcher"))
								hasPermission2 = false;
						}
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return hasPermission2;
	}
	
	/**
	 * Writes both lists into bw_list.txt as items ended by "\r", with "TsK!" after each section.
	 * For example, blacklist [a, b] and an empty whitelist give "a\rb\rTsK!\rTsK!", and an empty
	 * list writes a lone "\r" so that its section still exists.
	 */
	public static boolean saveBlackWhiteLists(List blacklist,List whitelist)
	{
		boolean success=false;

		// Only the case where both lists are null is rejected here; any exception in the body is
		// swallowed and returns false.
		if (blacklist==null && whitelist==null) return false;
		try {
			StringBuilder sb = new StringBuilder();
			//blacklist
			if (blacklist.size() == 0) {
				sb.append("\r");
			}
			else
			{
				for (String packageProtected : (List<String>)blacklist) {
					sb.append(packageProtected + "\r");
				}
			}
			sb.append("TsK!");
			//whitelist
			if (whitelist.size() == 0) {
				sb.append("\r");
			}
			else
			{
				for (String packageProtected : (List<String>)whitelist) {
					sb.append(packageProtected + "\r");
				}
			}
			sb.append("TsK!");
			String content = sb.toString();

			//save
			SmartDialTW.fWrite(MyApplication.appDir+"bw_list.txt", content, content.getBytes().length);

			success = true;

		} catch (Exception e) {
		}
		return success;
	}
	
	/**
	 * Writes favor_list.txt in the same format as bw_list.txt. It adds a trailing "\r" after the
	 * final marker, and a null or empty pinnedDir writes a lone "\r" section.
	 */
	public static boolean saveFavorLists(List favorites,List pinnedDir)
	{
		boolean success=false;
		
		if (favorites==null) return false;
		try {
			StringBuilder sb = new StringBuilder();
			//apps
			if (favorites.size() == 0) {
				sb.append("\r");
			}
			else
			{
				for (String packageProtected : (List<String>)favorites) {
					sb.append(packageProtected + "\r");
				}
			}
			sb.append("TsK!");
			
			//directories
			if (pinnedDir != null && pinnedDir.size() != 0) {
				for (String s2: (List<String>)pinnedDir) 
				{
					sb.append(s2 + "\r");
				}
			} else {
				sb.append("\r");
			}
			
			sb.append("TsK!\r");

			String content = sb.toString();

			//save
			SmartDialTW.fWrite(MyApplication.appDir+"favor_list.txt", content, content.getBytes().length);
		
			success = true;
				

		} catch (Exception e) {
		}
		return success;
	}
	
	/**
	 * Copies six data files to or from hidden "._cache" files in the storage directory; restore
	 * uses the same pairs as backup with each source and target swapped.
	 */
	public static boolean backupOrRestoreData(Context context,boolean restore) 
	{
		boolean success=false;
		try {
			String file_bw_list = MyApplication.appDir+"bw_list.txt";
			String file_favor_list = MyApplication.appDir+"favor_list.txt";		
			String file_vip_list = MyApplication.appDir+"viplist";
			String file_prof = MyApplication.appDir+"profile";	
			String file_prof2 = MyApplication.appDir+"profile_location";
			// getStoragePath may launch LocationSelect when no path is saved, and the fixed
			// default path is then used for this run.
			String extStorage = getStoragePath(context);
			
			String fdata6 = extStorage+"/._cache2";		
			String fdata7 = extStorage+"/._cache3";
			String fdata4 = extStorage+"/._cache5";
			String fdata5 = extStorage+"/._cache6";
			String fdata8 = extStorage+"/._cache7";
			String fdata3 = extStorage+"/._cache4";

			if (restore) {

				//restore files
				SmartDialTW.fCopy(fdata6, file_bw_list);
				SmartDialTW.fCopy(fdata7, file_favor_list);
				SmartDialTW.fCopy(fdata4, file_vip_list);
				SmartDialTW.fCopy(fdata5, file_prof);
				SmartDialTW.fCopy(fdata8, file_prof2);
				SmartDialTW.fCopy(fdata3, "/data/data/gpc.myweb.hinet.net.TaskManager/shared_prefs/gpc.myweb.hinet.net.TaskManager_preferences.xml");

				
			}
			else 
			{		
				
				//backup files
				SmartDialTW.fCopy(
						file_bw_list,
						fdata6);
				SmartDialTW.fCopy(
						file_favor_list,
						fdata7);
				SmartDialTW.fCopy(
						file_vip_list,
						fdata4);
				SmartDialTW.fCopy(
						file_prof,
						fdata5);		
				SmartDialTW.fCopy(
						file_prof2,
						fdata8);
				SmartDialTW.fCopy(
						"/data/data/gpc.myweb.hinet.net.TaskManager/shared_prefs/gpc.myweb.hinet.net.TaskManager_preferences.xml",
						fdata3);
			}
			
			
			// Success means none of the copies threw; whatever fCopy reports in any other way is
			// not checked.
			success = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Returns the blacklist when type is 1 and the whitelist for any other value. Each list comes
	 * from bw_list.txt, or falls back to defaults when its section is missing or empty.
	 */
	public static List getProtectedList(Context context,int type) {
		boolean saveit = false;

		List blacklist = new ArrayList();
		List whitelist = new ArrayList();
		try {

			String list = SmartDialTW.fRead(MyApplication.appDir+"bw_list.txt");
			// With the save format, "a\rb\rTsK!\rTsK!" splits into "a\rb\r" and "\r"; the second
			// then splits into no items, because split drops trailing empty strings, so the
			// whitelist default is rebuilt.
			String[] lists = list.split("TsK!");
			// With fewer than two sections both lists stay empty, and both defaults apply.
			if (lists.length >= 2) {
				blacklist.clear();
				blacklist.addAll(Arrays.asList(lists[0].split("\r")));
				whitelist.clear();
				whitelist.addAll(Arrays.asList(lists[1].split("\r")));
			}
		} catch (Exception e) {

		}
		
		
		
		//default blacklist
		if (blacklist.size() == 0) {
			blacklist.add("com.android.phone");
			blacklist.add("android");
			blacklist.add("com.android.launcher");
			blacklist.add("android.process.acore");
			blacklist.add("com.android.inputmethod");
			blacklist.add("system");
			blacklist.add("com.htc.android.mail");
			blacklist.add("com.google.android.alarmclock");//alarmserver
			blacklist.add("com.google.android.deskclock");//alarmserver


			blacklist.add("gpc.myweb.hinet.net.PopupVideo");
			blacklist.add("gpc.myweb.hinet.net.PopupWeb");


			saveit=true;
		}

		//default whitelist
		if (whitelist.size() == 0) {
			whitelist.add("com.android.settings");
			whitelist.add("gpc.myweb.hinet.net.TaskManager");
			whitelist.add("com.android.vending");
			whitelist.add("com.android.mms");

			whitelist.add("com.google.android.gm");
			whitelist.add("com.google.android.email");

			saveit=true;
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> packages = pm.getInstalledPackages(0);
			for (PackageInfo packageInfo : packages) {
				String appPackage = packageInfo.packageName;
				try
				{
					if (hasSensitiveAppPermission(appPackage, pm))
					{
						// Removing before adding keeps a single copy of the package, now at the
						// end of the list.
						if(whitelist.contains(appPackage))
						{
							whitelist.remove(appPackage);
						}
						whitelist.add(appPackage);
					}
				}catch(Exception e)
				{

				}
			}
		}
		// Defaults are written back so the next load reads them from the file; the other list is
		// saved as loaded.
		if (saveit)
		{
			 saveBlackWhiteLists(blacklist,whitelist);
		}

		if (type==1)
		{
			return blacklist;
		}
		else
		{
			return whitelist;
		}
	}
	
	public static List getFavorItems(Context context)
	{
		return loadFavorLists(context,0);
	}
	
	/**
	 * Type 0 returns the favourite package list and any other value the pinned directory list.
	 * Each list falls back to defaults when its section is empty.
	 */
	public static List loadFavorLists(Context context,int type) 
	{
		boolean saveit = false;

		List list0 = new ArrayList();
		List list1 = new ArrayList();
		System.gc();

		try {


			String list = SmartDialTW.fRead(MyApplication.appDir + "favor_list.txt");
			String[] lists = list.split("TsK!");
			// Here one section is enough for the first list; the second is read only when a second
			// section exists.
			if (lists.length > 0) {
				list0.clear();
				list0.addAll(Arrays.asList(lists[0].split("\r")));
			}
			if (lists.length>=2)
			{
				list1.clear();
				list1.addAll(Arrays.asList(lists[1].split("\r")));
			}
		} catch (Exception e) {

		}

		//default items
		if (list0.size() == 0) {
			list0.add("gpc.myweb.hinet.net.PopupVideo");
			list0.add("gpc.myweb.hinet.net.PopupWeb");
			list0.add("gpc.myweb.hinet.net");
			list0.add("gpc.myweb.hinet.net.SmartDialTW");
			list0.add("com.android.vending");
			list0.add("com.google.android.gm");//gmail
			list0.add("com.android.settings");
			list0.add("com.android.mms");
			list0.add("com.android.browser");

			saveit=true;
		}
		
		if (list1.size() == 0) {
			// Directory entries are stored as "label#path", e.g. the root label, "#", then the
			// path separator.
			list1.add(context.getString(R.string.root_path)+"#"+File.separator);
			list1.add(context.getString(R.string.sd_card)+"#"+AppUtils.getExternalStoragePath());
			saveit=true;
		}

		if (saveit)
		{
			saveFavorLists(list0,list1);
		}

		if (type==0)
		{
			
			return list0;
		}
		else
		{
			return list1;
		}
	}
	
	/**
	 * Despite the name, this returns the free share of storage, not the used share. It uses the sd
	 * path from findExternalSdPath when isExternalSD is set and one is found, and primary external
	 * storage otherwise. It returns "0%" when storage is not mounted or StatFs fails.
	 */
	public static String getStorageUsagePercent(boolean isExternalSD)
	{
		DecimalFormat dF = new DecimalFormat("##");
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);  //check sdcard	
		String strSDRemain = "0%";
		try {
			if (sdCardExist) {                          
				File sdDir = Environment.getExternalStorageDirectory();  //get dir

				String sdPath = AppUtils.findExternalSdPath();

				StatFs sf = null;

				if (isExternalSD&&sdPath!=null)
				{
					sf = new StatFs(sdPath);
				}
				else
				{
					sf = new StatFs(sdDir.getPath());  //get data
				}
				int availCount = sf.getAvailableBlocks();  //get available size

				// Long integer division happens before the result is widened to double, so 333
				// free blocks out of 1000 give 33, not 33.3.
				double percent = (long)availCount*100/sf.getBlockCount(); //%
				strSDRemain = dF.format(percent)+"%";
			}
		} catch(Exception e)
		{

		}
		return strSDRemain;
	}
	public static String getSdUsagePercent()
	{
		return getStorageUsagePercent(false);
	}
	
	/**
	 * Returns the first of four fixed paths that exists, is readable and is a directory, or null
	 * if none is.
	 */
	private static String findExternalSdPath()
	{
		String ret=null;
		
		File mnt1= new File("/mnt/sdcard/_external");
		File mnt2= new File("/mnt/sdcard/_ExternalSD");
		File mnt3= new File("/mnt/sdcard/external_sd");
		File mnt4= new File("/mnt/sdcard-ext");
		
		if (mnt1.exists() && mnt1.canRead() && mnt1.isDirectory())
		{
			ret = "/mnt/sdcard/_external";
		}
		else if (mnt2.exists() && mnt2.canRead() && mnt2.isDirectory())
		{
			ret = "/mnt/sdcard/_ExternalSD";
		}
		else if (mnt3.exists() && mnt3.canRead() && mnt3.isDirectory())
		{
			ret = "/mnt/sdcard/external_sd";
		}
		else if (mnt4.exists() && mnt4.canRead() && mnt4.isDirectory())
		{
			ret = "/mnt/sdcard-ext";
		}
		
		return ret;
	}
	
	/**
	 * Free space in MiB for the same choice of storage as getStorageUsagePercent, returning "0.0M"
	 * when not mounted or on error.
	 */
	public static String formatSdFreeSpace(boolean isExternalSD)
	{
		DecimalFormat dF = new DecimalFormat("##");
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);  //check sdcard	
		String strSDRemain = "0.0M";
		try {
			if (sdCardExist) {                          
				File sdDir = Environment.getExternalStorageDirectory();  //get dir
				String sdPath = AppUtils.findExternalSdPath();
				StatFs sf = null;
				if (isExternalSD&&sdPath!=null)
				{
					sf = new StatFs(sdPath);
				}
				else
				{
					 sf = new StatFs(sdDir.getPath());  //get data
				}
				long blockSize = sf.getBlockSize();   //get block size
				long availCount = sf.getAvailableBlocks();  //get available size
				// For example, 4096-byte blocks times 25600 available blocks is 104857600 bytes,
				// which is exactly 100 MiB and gives "100M".
				double sdFreeMB = (double)blockSize*availCount/1024.0/1024.0;
				strSDRemain = dF.format(sdFreeMB)+"M";
			}
		} catch(Exception e)
		{

		}
		return strSDRemain;
	}
	public static String getSdFreeSpace()
	{
		return formatSdFreeSpace(false);
	}
	
	/**
	 * Free space on the data partition in MiB with one decimal. 1.5 GiB free gives "1536.0M", and
	 * values under 1 show with no leading digit, e.g. ".5M".
	 */
	public static String getDataFreeSpace()
	{
		DecimalFormat dF = new DecimalFormat("##.0");

		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());

		//get size
		double blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();

		double data_free = (availableBlocks*blockSize)/1024/1024;
		return dF.format(data_free)+"M";
	}
	
	/**
	 * Builds eight display strings in this order: free and total memory from /proc/meminfo in MB,
	 * the available-memory percent, available memory in MB, the same percent again, data free,
	 * data total, and the data free percent.
	 */
	public static String[] getSystemInfoStrings(Context context)
	{
		DecimalFormat dF = new DecimalFormat("##.0");
		DecimalFormat dF2 = new DecimalFormat("##");	

		//check memory
		double ava=0;

		//list
		String[] info = new String[8];

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);

		ava = mi.availMem;

		// Each call re-reads /proc/meminfo. meminfo values are in kB, so dividing by 1024 gives
		// MB; a missing key parses as 0.
		info[0]=dF.format(parseMemInfoValue(readMemInfo(),"MemFree:")/1024)+"M";
		info[1]=dF.format(parseMemInfoValue(readMemInfo(),"MemTotal:")/1024)+"M";
		// availMem is in bytes, so /1024 puts it in kB to match MemTotal. For example, 100 MB
		// available out of a 409600 kB total gives 102400 × 100 / 409600 = 25.0%.
		info[2]=dF.format(ava/1024*100/parseMemInfoValue(readMemInfo(),"MemTotal:"))+"%";
		info[3]=dF.format(ava/1024/1024)+"M";
		info[4]=dF.format(ava/1024*100/parseMemInfoValue(readMemInfo(),"MemTotal:"))+"%";

		
		info[5]=getDataFreeSpace();

		//data partition total size
		DecimalFormat dF3 = new DecimalFormat("##.0");
		File dataDir = Environment.getDataDirectory();
		StatFs stat = new StatFs(dataDir.getPath());
		double blockSize = stat.getBlockSize();
		double data_total = (stat.getBlockCount()*blockSize)/1024/1024;
		info[6]=dF3.format(data_total)+"M";

		//data partition free percentage
		DecimalFormat dF4 = new DecimalFormat("##0.0");
		File dataDir2 = Environment.getDataDirectory();
		StatFs stat2 = new StatFs(dataDir2.getPath());
		double blockCount = stat2.getBlockCount();
		// Multiplying by 100.0 keeps the fraction, so 1500 free blocks out of 6000 give "25.0%".
		double data_percent = stat2.getAvailableBlocks()*100.0/blockCount;
		info[7]=dF4.format(data_percent)+"%";
		
		return info;
	}
	
	/**
	 * Takes the text between the key and the next "k" after it and parses it. For example,
	 * "MemTotal:   512000 kB" yields "   512000 ", which Double.valueOf accepts as 512000 after
	 * trimming. A missing key or bad number gives 0.
	 */
	private static double parseMemInfoValue(String line,String key)
	{
		double temp=0;
		try
		{
			temp=Double.valueOf(line.substring(line.indexOf(key)+key.length(),line.indexOf("k",line.indexOf(key)+key.length())));
		}catch(Exception e)
		{

		}
		return temp;
	}
	/**
	 * Only the first 128 bytes of /proc/meminfo are read, so only keys within that prefix can be
	 * found by parseMemInfoValue; on failure the result is the empty string.
	 */
	private static String readMemInfo() 
	{
		String line="";
		try
		{
			FileInputStream in = new FileInputStream("/proc/meminfo");
			byte[] buf = new byte[128];
			in.read(buf);
			in.close();
			line = new String(buf);
		}catch(Exception e)
		{

		}
		return line;
	}
	
	/**
	 * Disables the status notification, which cancels ID 1912 and returns null; the other
	 * arguments are ignored.
	 */
	public static Notification cancelBatteryNotification(Context context)
	{
		return updateBatteryNotification(context,false,-1,false,"","","","",false);
	}
	
	/**
	 * Posts or cancels ongoing notification 1912 with a custom layout showing memory, battery,
	 * storage and network text. It returns the posted Notification, or null when disabled or when
	 * building fails before the Notification is created.
	 */
	public static Notification updateBatteryNotification(Context context,
            boolean isEnabled,int percent,boolean isPlugged,String mem,String power,String network,String storage,boolean transparent)
	{
		Notification notify3 = null;
		try {
			NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

			if (isEnabled) {
				int iconx;
				
				int sdk = Integer.valueOf(Build.VERSION.SDK); 
				
				
				// Tapping the notification sends this broadcast action rather than opening an
				// activity; FLAG_UPDATE_CURRENT keeps one PendingIntent and refreshes its extras.
				Intent notificationIntent2 = new Intent("gpc.myweb.hinet.net.TaskManager.ForceShow"); //force show the icons
				PendingIntent contentIntent2 = PendingIntent.getBroadcast(context, 0, notificationIntent2, PendingIntent.FLAG_UPDATE_CURRENT);

				if (!transparent) {
					if (sdk > 10 && new PSS().isTablet(context)) {
						iconx = R.drawable.overlay_p4;
					}//honeycomb
					else {
						iconx = R.drawable.overlay_p4d;
					}
					
				} else if (percent>=0&&percent<=100) {
					if (isPlugged) {
						// The per-percent icons are reached by adding percent to the ID of the
						// "_000" drawable, so this depends on those 101 drawables having
						// consecutive resource IDs in percent order.
						iconx = context.getResources().getIdentifier("gfs_cr_h_000", "drawable", context.getPackageName())+percent;
					} else {
						
						//check external file dir
						String extStorage = getStoragePath(context);
						// If a "givemecircle" file exists in the storage directory, icons are
						// looked up by name per percent instead of by ID offset; getStoragePath
						// here may also launch LocationSelect.
						File circlegive = new File(extStorage+"/givemecircle");

						if (circlegive.exists())
						{
							iconx = context.getResources().getIdentifier("stat_sys_battery_"+percent, "drawable", context.getPackageName());
						}
						else
						{
							if (sdk>= 9) {
								iconx = context.getResources().getIdentifier("wfs_cr_h_000", "drawable", context.getPackageName())+percent;
							}
							else
							{
								iconx = context.getResources().getIdentifier("bfs_cr_h_000", "drawable", context.getPackageName())+percent;
							}
						}
					}
				}
				else
				{
					// Used only in transparent mode when percent is outside 0 to 100.
					iconx = R.drawable.stat_sys_battery_unknown;
				}

				notify3 = new Notification(
						iconx,
						null,
						System.currentTimeMillis());
				

				int icon=0;
				if (isPlugged)
				{
					icon=R.drawable.power_charge;
				}
				else
				{
					// Negative percents also take the lowest band; an unplugged value above 100
					// leaves icon at 0.
					if (percent<20) {
						icon=R.drawable.battery0;}
					
					else if(percent>=20 && percent<40) {
						icon=R.drawable.battery1;}
					
					else if(percent>=40 && percent<60) {
						icon=R.drawable.battery2;}
					
					else if(percent>=60 && percent<80) {
						icon=R.drawable.battery3;}
					
					else if(percent>=80 && percent<=100) {
						icon=R.drawable.battery4;}
				}

				
		        //build custom views
		        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_noti);
		        contentView.setImageViewResource(R.id.battery_icon, icon);
		        contentView.setTextViewText(R.id.mem_text, mem);
		        contentView.setTextViewText(R.id.batt_text, power);
		        contentView.setTextViewText(R.id.storage_text, storage);
		        
		        
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		        int textColor = prefs.getInt("color_for_notification", Color.BLACK);
		        
		        // Text colours from the "color_for_notification" preference are applied only on
		        // SDK 8 and below; newer versions keep the layout's own colours.
		        if (sdk <= 8)	
		        {
		        	contentView.setTextColor(R.id.batt_text, textColor);
		        	contentView.setTextColor(R.id.storage_text, textColor);
			        contentView.setTextColor(R.id.network_text, textColor);
			        contentView.setTextColor(R.id.mem_text, textColor);

		        }
		        
		        // Without network text the label is cleared and network_icon keeps whatever the
		        // layout defines.
		        if ((network !=null)&&(network.length()>0))
		        {
		        	contentView.setImageViewResource(R.id.network_icon, R.drawable.network);
		        	contentView.setTextViewText(R.id.network_text, network);
		        }
		        else
		        {
		        	contentView.setTextViewText(R.id.network_text, "");
		        }
		 
		        notify3.contentView=contentView;
		 		 
				notify3.contentIntent=contentIntent2;
				notify3.flags |= Notification.FLAG_NO_CLEAR;
				notify3.flags |= Notification.FLAG_ONGOING_EVENT;

				nm.notify(1912, notify3);
			} else {
				nm.cancel(1912);
				notify3=null;
			}

		} catch (Exception e) {
               e.printStackTrace();
		}  
		
		// Forces null on the disabled path even when an exception skipped the cancel branch.
		if (!isEnabled)
		{
			notify3 = null;
		}
		
		return notify3;
	}
	
	/**
	 * Kills with the "kill_sys" preference deciding whether system apps are included, and no wait
	 * before memory is re-measured.
	 */
	public static long[] killBackgroundProcesses(Context context) {
		PackageManager pm = context.getPackageManager();

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context); 
		boolean kill_apps_all = prefs.getBoolean("kill_sys", false);

		return killProcesses(activityManager,pm,context,kill_apps_all,0);
	}
	
	/**
	 * Returns three longs: packages killed, the change in available memory in kB (which can be
	 * negative), and available memory after the run in kB. It stays all zeros if anything throws,
	 * since the array is filled only at the end.
	 */
	public static long[] killProcesses(
			ActivityManager am,PackageManager pm,Context context, boolean all, int delay) 
	{
		long[] results = new long[3];
		try {
			int killed_process = 0;
			
			// Type 1 selects the blacklist, so packages on it are never killed here.
			List protected_list = getProtectedList(context,1);

			ActivityManager.MemoryInfo my5 = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(my5);

			// Taking the package of the first running task lets the loop below spare the app in
			// the foreground.
			final List tasks = am.getRunningTasks(2);
			String topPackage = ((ActivityManager.RunningTaskInfo)tasks.get(0)).topActivity.getPackageName();

			double mem_before = my5.availMem;

			List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();

			final int sdk = Integer.valueOf(Build.VERSION.SDK);

			Calendar.getInstance();

			String killed_names="";
			for(int jk=0;jk<procList.size();jk++)
			{
				ActivityManager.RunningAppProcessInfo apinfo = procList.get(jk);

				// A process is skipped when it has no packages, has no positive pid, or lists this
				// app first.
				if (apinfo.pkgList!=null&&apinfo.pkgList.length>0&&apinfo.pid>0&&!apinfo.pkgList[0].equals("gpc.myweb.hinet.net.TaskManager"))
				{
					for(int pkgjk2=0;pkgjk2<apinfo.pkgList.length;pkgjk2++)
					{
						int ret=0;
						try
						{
							ApplicationInfo appinfo = pm.getApplicationInfo(apinfo.pkgList[pkgjk2],0 );

							//check system updated
							ret = (appinfo.flags&ApplicationInfo.FLAG_SYSTEM);
							// A system app that has been updated counts as non-system; a lookup
							// failure also counts as non-system, so without "all" only those
							// packages are candidates.
							if ((appinfo.flags&ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)!=0)
							{
								ret=0;
							}
						}catch(Exception e)
						{
							ret =0;
						}
						
						if (all||ret==0)
						{
							if (protected_list==null||!protected_list.contains(apinfo.pkgList[pkgjk2]))
							{
								if (!topPackage.equals(apinfo.pkgList[pkgjk2]))
								{
									// Each package is stopped twice on SDK 8 and up: through
									// restartPackage and then through DeviceLockRemove.KillPro.
									am.restartPackage(apinfo.pkgList[pkgjk2]);

									if (sdk>=8)
									{
										new DeviceLockRemove().KillPro(am, apinfo.pkgList[pkgjk2]);
									}

									killed_names+=(apinfo.pid+" ");
									// The count is per package, so a process hosting two eligible
									// packages adds 2.
									killed_process++;
								}
							}
						}
					}
				}
			}

			//wait for system
			if (delay > 0) {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			am.getMemoryInfo(my5);

			double mem_after = my5.availMem;

			double mbb = mem_after-mem_before;

			long mbb_long = (long)(mbb/1024);
			
			results[0]=killed_process;
			results[1]=mbb_long;
			results[2]=(long)(my5.availMem/1024); //kbs

		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}
	
	/**
	 * Checks five fixed packages and returns true when at least three are installed; a failed
	 * lookup simply does not count.
	 */
	public static boolean hasSecurityAppsInstalled(Context context)
	{
		int i = 0;
		boolean allSecurityApps=true;
		PackageManager pm = context.getPackageManager();
		try
		{
			pm.getPackageInfo("gpc.myweb.hinet.net",0);
			i++;
		}catch(Exception e)
		{
			
		}
		try
		{
			pm.getPackageInfo("gpc.myweb.hinet.net.PProtector",0);
			i++; //PProtector
		}catch(Exception e)
		{
			
		}
		try
		{
			pm.getPackageInfo("gpc.myweb.hinet.net.SmartDialTW",0);
			i++; //SmartDialTW
		}catch(Exception e)
		{
			
		}
		try
		{
			pm.getPackageInfo("gpc.myweb.hinet.net.Sleepy",0);
			i++; //Sleepy
		}catch(Exception e)
		{
			
		}
		try
		{
			pm.getPackageInfo("gpc.myweb.hinet.net.APKSecure",0);
			i++; //APKSecure
		}catch(Exception e)
		{
			
		}
		if (i<3)
		{
			allSecurityApps=false;
		}
		return allSecurityApps;
	}
	
	/**
	 * Estimates spare heap in bytes as one seventh of the "dalvik.vm.heapsize" property in MB
	 * (default 16) minus what the runtime currently uses. The result is never below 2 MiB.
	 */
	public static long getAvailableHeapSize() {
		long mem3=0;
		try
		{
			mem3=SystemProperties.getInt("dalvik.vm.heapsize", 16)*1024*1024;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		// Used heap is totalMemory minus freeMemory. For example, with a 32 MB heap, 33554432 / 7
		// = 4793490, and 3 MiB in use leaves 1647762, which is raised to the 2 MiB floor.
		mem3=mem3/7 - Runtime.getRuntime().totalMemory()+Runtime.getRuntime().freeMemory();
		if (mem3<2*1024*1024) {
			mem3=2*1024*1024;
		}
		return mem3;
	}
	
	public static boolean isLaunchablePackage(String pkg,PackageManager pm)
	{
		return pm.getLaunchIntentForPackage(pkg) != null;
	}
	
	/**
	 * True when the package requests any of the nine listed network, phone, messaging or Bluetooth
	 * permissions. An unknown package or any error gives false after logging.
	 */
	public static boolean hasNetworkPermission(String appPackage,PackageManager pm)
	{
		boolean hasPermission=false;
		try {
			PackageInfo pInfo = pm.getPackageInfo(appPackage,
					PackageManager.GET_PERMISSIONS);
			String[] requestedPermissions = pInfo.requestedPermissions;
			if (requestedPermissions != null) {
				for (String permission : requestedPermissions) {
					if (!hasPermission) {
						if ((permission.equals("android.permission.INTERNET"))
								|| (permission.equals("android.permission.CALL_PHONE"))
								|| (permission.equals("android.permission.CALL_PRIVILEGED"))
								|| (permission.equals("android.permission.SEND_SMS"))
								|| (permission.equals("android.permission.RECEIVE_SMS"))
								|| (permission.equals("android.permission.RECEIVE_MMS"))
								|| (permission.equals("android.permission.READ_SMS"))
								|| (permission.equals("android.permission.WRITE_SMS"))
								|| (permission.equals("android.permission.BLUETOOTH")))

						{
							hasPermission = true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasPermission;
	}
	
	/**
	 * True when the installed versionCode differs from the saved "vcode" preference, unless both
	 * popup packages are installed. The -8 default means a missing preference always counts as
	 * different.
	 */
	public static boolean shouldShowPopupMigration(Context c)
	{
		PackageManager pm = c.getPackageManager();
		boolean askMigration = false;
		try
		{
			int version = pm.getPackageInfo(c.getPackageName(), 0).versionCode;
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
			int version2 = prefs.getInt("vcode",-8);
			if (version2 != version)
			{
				//ask unless both popup apps are installed
				askMigration = true;
				boolean needCheckPopup = false;
				try
				{
					// The first lookup only records that package's presence; the second lookup
					// clears the flag only when both succeed.
					pm.getPackageInfo("gpc.myweb.hinet.net.PopupVideo",0);
					needCheckPopup = true;
				}catch(Exception e)
				{

				}
				try
				{
					pm.getPackageInfo("gpc.myweb.hinet.net.PopupWeb",0);
					if (needCheckPopup)
					{
						askMigration = false;
					}
				}catch(Exception e)
				{

				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return askMigration;
	}
}
