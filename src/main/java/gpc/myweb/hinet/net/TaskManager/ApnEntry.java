/*
 * Holds one row read from the telephony carriers provider: its row id, APN name and type.
 */
package gpc.myweb.hinet.net.TaskManager;

public final class ApnEntry
{
	long rowId;
	String apn;
	String type;

	public ApnEntry(long rowId, String apn, String type)
	{
		this.rowId = rowId;
		this.apn = apn;
		this.type = type;
	}
}
