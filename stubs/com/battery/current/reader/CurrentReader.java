// Stand-in for the battery-current reader library (com.battery.current.*, com.current.battery.reader.*),
// which no registry serves. It reads the kernel's power_supply files: battery current in mA, positive
// while charging, negative while discharging, 0 where the kernel gives none.
package com.battery.current.reader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public final class CurrentReader {
	static final File ROOT = new File("/sys/class/power_supply");

	public static long getCurrent() {
		File[] dirs = ROOT.listFiles();
		if (dirs == null) {
			return 0;
		}
		java.util.Arrays.sort(dirs);
		for (File dir : dirs) {
			String type = line(new File(dir, "type"));
			if (!"Battery".equalsIgnoreCase(type) && !dir.getName().equals("battery")) {
				continue;
			}
			// current_now is in microamperes (kernel ABI), the older batt_current files in milliamperes
			Long value = number(new File(dir, "current_now"));
			if (value != null) {
				value /= 1000;
			} else if ((value = number(new File(dir, "batt_current"))) == null
					&& (value = number(new File(dir, "batt_current_now"))) == null) {
				continue;
			}
			String status = line(new File(dir, "status"));
			if (status == null) {
				return value;
			}
			return "Charging".equalsIgnoreCase(status) || "Full".equalsIgnoreCase(status)
					? Math.abs(value) : -Math.abs(value);
		}
		return 0;
	}

	static String line(File file) {
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			String s = in.readLine();
			return s == null ? null : s.trim();
		} catch (Exception e) {
			return null;
		}
	}

	static Long number(File file) {
		try {
			return Long.parseLong(line(file));
		} catch (Exception e) {
			return null;
		}
	}
}
