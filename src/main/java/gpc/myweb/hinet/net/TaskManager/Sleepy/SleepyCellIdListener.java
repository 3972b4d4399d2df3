/*
 * Handles clicks on a location dialog's buttons, keeping owner.cellId as an ampersand-separated
 * list of cell IDs in which "-1" means empty. The add button reads the current cell ID from the
 * telephony service and appends it once: CDMA goes through BluetoothToggle when sdkVersion is at
 * least 5, and GSM goes through GsmCellLocation. The delete button drops the last entry. After a
 * change, the owner's updateLocationText refreshes the display, while the cell button does
 * nothing.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import gpc.myweb.hinet.net.TaskManager.BluetoothToggle;

final class SleepyCellIdListener implements android.view.View.OnClickListener
{
	final SleepyScheduleLocation owner;
	
	private final ImageButton btnCell;
	private final Button btnAdd;
	private final Button btnDel;
	
	SleepyCellIdListener(SleepyScheduleLocation thisClass, 
			ImageButton btnCell, Button btnAdd, Button btnDel)
	{
		this.owner = thisClass;
		
		this.btnCell = btnCell;
		this.btnAdd = btnAdd;
		this.btnDel = btnDel;
	}
	
	public final void onClick(View v)
	{
		if(v == btnCell)
		{
			return;
		}
		else if(v == btnAdd)
		{				
			//add
			TelephonyManager tm = (TelephonyManager)owner.activity.getSystemService(Context.TELEPHONY_SERVICE);
			// Stays -1 when the phone is neither CDMA nor GSM, the SDK is below 5 on CDMA, or no
			// GSM location is available.
			int cellid = -1;
			            
			if(TelephonyManager.PHONE_TYPE_CDMA == tm.getPhoneType()) 
			{
				if(owner.sdkVersion >= 5)
	                cellid = new BluetoothToggle().getCdmaID(tm);
	        } 
			else if(TelephonyManager.PHONE_TYPE_GSM == tm.getPhoneType())  
			{
				GsmCellLocation  location = (GsmCellLocation)tm.getCellLocation();
				if(location != null)
	                cellid = location.getCid();
	        }
			
			// A failed read resets the whole list to "-1", dropping IDs added earlier, then
			// refreshes the text.
			if(cellid == -1)
			{
				owner.cellId = "-1";
				owner.updateLocationText();
	        	return;
			}
			else
			{
				String sCellid = String.valueOf(cellid);
				
				if(owner.cellId.equals("-1"))
				{
					owner.cellId = sCellid;
				}
				else if(("&"+owner.cellId+"&").contains("&"+sCellid+"&"))
				{
					// The ID is already listed, so nothing changes and no refresh runs; wrapping
					// both sides in & matches whole entries only, so with "12&345" an ID of 34 is
					// not found.
					return;
				}
				else
				{
					owner.cellId += "&"+sCellid;
				}				
			}
		}
		else if(v == btnDel)
		{
			//del
			if(owner.cellId.contains("&"))
			{
				// Cuts at the last separator, so "12&345" becomes "12"; a single entry falls back
				// to "-1" instead.
				int pos = owner.cellId.lastIndexOf("&");
				owner.cellId = owner.cellId.substring(0, pos);
			}
			else
			{
				owner.cellId = "-1";
			}
		}
		else
		{
			return;
		}
		
        owner.updateLocationText();
	}
}
