/*
 * Reads and switches the device's mobile data. getMobileDataStatus returns 0, 1 or 2 from the
 * state of the mobile NetworkInfo. switchMobileData turns data on or off through hidden platform
 * methods reached by reflection, choosing the ConnectivityManager route or the ITelephony route by
 * SDK level. The APN helpers read the preferred APN from the telephony carriers provider. They
 * disable that APN by adding "_off" to its apn and type, and enable it by removing the suffix.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MobileDataController
{
	TelephonyManager telephony;
	Context context;
	ContentResolver resolver;
	private final String offSuffix;
	private final Uri carriersUri;
	private final Uri preferApnUri;

	/**
	 * Calls the hidden getMobileDataEnabled by reflection; any failure, such as the method being
	 * absent, gives false.
	 */
	private boolean readMobileDataEnabled()
	{
		ConnectivityManager connMgr = (ConnectivityManager)this.context.getSystemService("connectivity");
		try
		{
			Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled", null);
			method.setAccessible(true);
			return (Boolean) method.invoke(connMgr, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public MobileDataController(Context context1)
	{
		this.offSuffix = "_off";
		this.carriersUri = Uri.parse("content://telephony/carriers");
		this.preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
		this.telephony = null;
		this.telephony = (TelephonyManager)context1.getSystemService("phone");
		this.context = context1;
		this.resolver = context1.getContentResolver();
	}

	// switches mobile data through hidden APIs called by reflection
	private boolean setMobileDataEnabled(boolean on)
	{
		ConnectivityManager connMgr = (ConnectivityManager)this.context.getSystemService("connectivity");

		Class<TelephonyManager> teleMgr;
		// The SDK level is parsed from the Build.VERSION.SDK string. From 9 up, the
		// ConnectivityManager setter is used and a MOBILEDATA_MODE broadcast follows. Below 9,
		// ITelephony's enable or disable method is used.
		if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 9)
		{
			Method method;
			try
			{
				method = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
				method.setAccessible(true);
				method.invoke(connMgr, on);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
			Log.i("gpc", "change API (API>=9), value=" + on);
			Intent intent = new Intent("android.intent.action.MOBILEDATA_MODE");
			intent.putExtra("state", on);
			intent.putExtra("sender", "MobileDataEnabler");
			this.context.sendBroadcast(intent);
		}
		else
		{
			try
			{
				teleMgr = TelephonyManager.class;
				Method method2 = teleMgr.getDeclaredMethod("getITelephony", null);
				method2.setAccessible(true);
				Object obj = method2.invoke(this.telephony, null);
				if (obj != null)
				{
					Log.i("gpc", "change API (API<9), value=" + on);
					if (on)
					{
						// Errors inside the enable or disable call are only logged, so the method
						// still returns true after them.
						try
						{
							method2 = obj.getClass().getDeclaredMethod("enableDataConnectivity", null);
							method2.setAccessible(true);
							method2.invoke(obj, null);						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						try
						{
							method2 = obj.getClass().getDeclaredMethod("disableDataConnectivity", null);
							method2.setAccessible(true);
							method2.invoke(obj, null);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	public final int getMobileDataStatus()
	{
		int status = 0;
		boolean switchOn = false;
		String useExtra = PreferenceManager.getDefaultSharedPreferences(this.context).getString("a3g_control2", "1");
		if ("1".equals("0"))
		{
			List apnList = queryApns("_id = ?", new String[]{String.valueOf(getPreferredApnId())});
			if ((apnList != null) && (apnList.size() != 0)) switchOn = !((ApnEntry)apnList.get(0)).apn.endsWith("_off");
			if (switchOn) status = 2;
		}
		else {
			// Network type 0 is TYPE_MOBILE. A null info, DISCONNECTED, SUSPENDED or UNKNOWN gives
			// 0, and CONNECTED gives 2. For other states, an SDK below 9 gives 1; otherwise the
			// hidden enabled flag chooses between 2 and 0.
			int SDK_INT = Integer.valueOf(Build.VERSION.SDK);
			final ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService("connectivity");
			final NetworkInfo mMobileNetInfo = connectivityManager.getNetworkInfo(0);
			if (mMobileNetInfo == null) status = 0;
			else{
				final NetworkInfo.State mobileState = mMobileNetInfo.getState();
				if (mobileState.equals(NetworkInfo.State.DISCONNECTED) || mobileState.equals(NetworkInfo.State.SUSPENDED) || mobileState.equals(NetworkInfo.State.UNKNOWN)) status = 0;
				else if (mobileState.equals(NetworkInfo.State.CONNECTED))  status = 2;
				else{
					if (SDK_INT < 9) status = 1;
					else if (readMobileDataEnabled()) status = 2;
					else  status = 0;
				}
			}
		}
		return status;
	}

	public final boolean switchMobileData(boolean on)
	{
		// Returns true whenever no exception reaches this catch, without regard to the boolean
		// that setMobileDataEnabled returns.
		boolean success = false;
		try
		{
			String useExtra = PreferenceManager.getDefaultSharedPreferences(this.context).getString("a3g_control2", "1");
			success = true;
			if ("1".equals("0"))
			{
				if (on) applyApnMode(1);
				else applyApnMode(2);
			}
			else  if (on) setMobileDataEnabled(true);
			else setMobileDataEnabled(false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * Returns the _id of the first preferapn row, or -1 when the provider returns no rows.
	 */
	private long getPreferredApnId()
	{
		String[] projection = new String[3];
		projection[0] = "_id";
		Cursor cursor = this.resolver.query(this.preferApnUri, projection, null, null, null);
		cursor.moveToFirst();

		long result = -1L;
		if ((cursor != null) && (cursor.getCount() > 0)) result = cursor.getLong(0);
		return result;
	}

	/**
	 * Returns one ApnEntry per matching carriers row, or null rather than an empty list when
	 * nothing matches, so callers check for both.
	 */
	private List queryApns(String selection, String[] selectionArgs)
	{
		String[] APN_PROJECTION = new String[]{"_id", "apn", "type"};
		Cursor cursor = this.resolver.query(this.carriersUri, APN_PROJECTION, selection, selectionArgs, null);
		List APNMap = null;
		if ((cursor != null) && (cursor.getCount() != 0))
		{
			APNMap = new ArrayList();
			while (cursor.moveToNext()) APNMap.add(new ApnEntry(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
		}
		return APNMap;
	}

	/**
	 * Removes only the last "_off": "a_off_off" becomes "a_off", and "internet" is returned
	 * unchanged.
	 */
	private static String stripOffSuffix(String suffix)
	{
		if (suffix.endsWith("_off")) suffix = suffix.substring(0, suffix.lastIndexOf("_off"));
		return suffix;
	}

	/**
	 * Appends "_off" once: "internet" becomes "internet_off", and a name that already ends so is
	 * left as it is.
	 */
	private static String addOffSuffix(String suffix)
	{
		if (!suffix.endsWith("_off")) suffix = suffix + "_off";
		return suffix;
	}

	// mode 1 enables the preferred APN by removing the "_off" suffix, mode 2 disables it by adding the suffix
	private boolean applyApnMode(int mode)
	{
		// Any mode other than 1 or 2 queries nothing and returns false.
		boolean success = false;
		String[] selectSuffix = new String[2];
		selectSuffix[0] = "%_off";
		selectSuffix[1] = "%_off";
		String[] selectionArgs = new String[1];
		selectionArgs[0] = String.valueOf(getPreferredApnId());
		List preferredApn = null;
		if(mode == 1) preferredApn = queryApns("_id = ?", selectionArgs);
		else if(mode == 2) preferredApn = queryApns("_id = ?", selectionArgs);
		if ((preferredApn != null) && (preferredApn.size() != 0))
		{
			Iterator apns = preferredApn.iterator();
			while (apns.hasNext())
			{
				ApnEntry entry = (ApnEntry)apns.next();
				ContentValues cv = new ContentValues();
				if(mode == 1)
				{
					cv.put("apn", stripOffSuffix(entry.apn));
					// An empty or null type is written as SQL NULL, so an untyped APN never turns
					// into a bare "_off" type.
					if ((entry.type == null) || (entry.type.equals(""))) cv.putNull("type");
					else cv.put("type", stripOffSuffix(entry.type));
				}
				else if(mode == 2)
				{
					cv.put("apn", addOffSuffix(entry.apn));
					if ((entry.type == null) || (entry.type.equals(""))) cv.putNull("type");
					else cv.put("type", addOffSuffix(entry.type));
				}
				String[] id = new String[1];
				id[0] = String.valueOf(entry.rowId);
				// Each row is updated by its own _id, and success is set after the update call
				// whatever row count it returns.
				this.resolver.update(this.carriersUri, cv, "_id=?", id);
				success = true;
			}
		}
		return success;
	}
}
