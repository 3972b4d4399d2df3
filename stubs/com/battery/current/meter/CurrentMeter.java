// Stand-in (see com.battery.current.reader.CurrentReader): battery current in mA, positive while charging.
package com.battery.current.meter;

public final class CurrentMeter {
	public static long getCurrent() {
		return com.battery.current.reader.CurrentReader.getCurrent();
	}
}
