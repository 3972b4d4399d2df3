/*
 * Java side of a native library loaded once when the class initializes; the catch ends the process
 * with status -1. Most members are native entry points whose behaviour lives in that library. The
 * constructor fills the static acc field, and verify passes acc and the stored context to the
 * native getCode. A code passes verify when the hex form of getCode's numeric result, followed by
 * its octal form, equals it and is longer than six characters; getCheckCode returns getCode's
 * output only after that check passes.
 */
package gpc.myweb.hinet.net.SmartDialTW;

import android.content.Context;

import gpc.myweb.hinet.net.TaskManager.BluetoothToggle;
import gpc.myweb.hinet.net.TaskManager.MyApplication;

public class SmartDialTW {
	static {
		try {
			System.load(MyApplication.keygenPath);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}
	
	Context context;
	/**
	 * Shared by every instance, so the last constructor that took a Context decides the value
	 * verify uses.
	 */
	public static String acc = "0";
	
	public static String byte2hex(byte[] b) {
		String buf = "";
		for (int i = 0; i < b.length; i++) {
			// toHexString drops leading zeros, so a byte below 0x10 adds a single digit: bytes
			// {0x0A, 0xFF} give "AFF".
			String stmp = Integer.toHexString(b[i] & 0xFF);
			buf += stmp;
		}
		return buf.toUpperCase();
	}
	
	public SmartDialTW() {
	}
	
	public SmartDialTW(Context context) {
		int sdkVer = 0;
		this.context = context;
		try {
			// A non-numeric SDK string falls back to 0, which takes the "0" branch below.
			sdkVer = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (Exception e) {
			e.printStackTrace();
			sdkVer = 0;
		}
		if (sdkVer >= 5) {
			BluetoothToggle bt = new BluetoothToggle();
			acc = bt.acc(this.context);
		} else {
			acc = "0";
		}
	}
	
	/**
	 * 驗證是否為有效的授權碼
	 */
	public boolean verify(String authCode) {
		String resultCode = getCode(authCode, acc, context, 4);
		boolean checkCode = false;
		if (resultCode != null) {
			// A getCode result of "100" gives hex "64" plus octal "144", so "64144"; a non-numeric
			// result makes Long.valueOf throw NumberFormatException out of verify.
			String code = new StringBuilder(Long.toHexString(Long
					.valueOf(resultCode))).append(
					Long.toOctalString(Long.valueOf(resultCode))).toString();
			
			if (code.length() > 6 && code.equals(authCode)) {
				checkCode = true;
			} else {
				checkCode = false;
			}
		}
		
		return checkCode;
	}
	
	/**
	 * 產生密碼
	 */
	public String getCheckCode(String password) {
		if (!verify(password)) {
			return null;
		} else {
			return getCode(password, acc, context, 4);
		}
	}
	
	public static native byte[] getFrameBuffer(int id);
	
	public static native String setupDonation(Object context);
	
	public static native String setupFTP(Object context);
	
	public static native int fEnc(String fileName, int key, String bcode);
	
	public static native String fRead(String fileName);
	
	public static native int fWrite(String fileName, String data, long key);
	
	public static native String getType(String fileName);
	
	public static native int fCopy(String fileName, String targetfileName);
	
	public static native int getValue(String data);
	
	public static native String getPhone(Object context);
	
	public static native int getPM(Object context);
	
	public static native String getCode(String authCode, String access_code,
			Object context, int index);
	
	public static native int runCmd(String cmd);
	
	public static native String getScript(String cmd, int pos);
	
	public static native long parser(String cmd, int base);
	
	public static native String getString2(int which);
	
	public static native String[] getPROJ();
	
	public static native long procMem(int index);
	
	public static native String getCpuMem(int index);
	
	public static native int isTimeout(int pos);
	
	public static native int SPM(int val);
	
	public static native int isRW();
	
	public static native int isGood();
	
	
}
