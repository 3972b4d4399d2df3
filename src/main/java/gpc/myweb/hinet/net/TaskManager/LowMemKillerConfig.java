package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;

/**
 * The low memory killer configuration class. Reading the thresholds needs no
 * root; writing them goes through rootShell, whose state can be checked with
 * {@link RootShell#isRunning()}.
 */
public final class LowMemKillerConfig {
	/** A root shell instance to set low memory killer thresholds. */
	RootShell rootShell = null;
	/** While rootActive is true, the {@link RootShell} instance rootShell can be used. */
	boolean rootActive = false, rootEnabled = false;
	Context context;
	
	/**
	 * A simple constructor.
	 */
	public LowMemKillerConfig() {}
	
	/** 
	 * A constructor that will check preferences to get ready for root shell usage.
	 * @param context the calling activity context, to create RootShell instance.
	 * @see RootShell#RootShell(Context)
	 * @see android.content.SharedPreferences
	 * @see android.preference.PreferenceManager
	 */
	public LowMemKillerConfig(Context context) {
		this.context = context;
		// The root shell is only created when the enable_root5 preference is on; otherwise
		// rootShell stays null and rootActive false.
		rootEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_root5", false);
		if (rootEnabled == true) {
			rootShell = new RootShell(this.context);
			rootActive = rootShell.isRunning();
		}
	}
	
	/**
	 * Closes the root shell if one was created; safe to call when root was never enabled.
	 */
	public final void release() {
		if (rootShell != null) {
			rootShell.close();
		}
	}
	
	/**
	 * Reads the six minfree values of the low memory killer, multiplied by 4.
	 * All values stay 0 when the file can't be read or doesn't hold six values.
	 */
	public static int[] readLowMemThresholds() {
		final int[] mem = new int[6];
		try {
			final File file = new File("/sys/module/lowmemorykiller/parameters/minfree");
			FileInputStream fr = new FileInputStream(file);
			// The buffer is sized by available(), so only the bytes readable at once are taken.
			byte[] b = new byte[fr.available()];
			fr.read(b);
			fr.close();
			final String config = new String(b);
			// Only the first line counts; without a newline indexOf gives -1, substring throws and
			// all values stay 0.
			final String lmk = config.substring(0, config.indexOf("\n"));
			final String[] split = lmk.split(",");
			if (split.length == 6) {
				for (int i = 0; i < split.length; i++) {
					// Each value is multiplied by 4, so a file value of 1536 becomes 6144;
					// LowMemDialogButtonListener divides by 4 before writing back.
					mem[i] = Integer.valueOf(split[i]) * 4;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mem;
	}

}
