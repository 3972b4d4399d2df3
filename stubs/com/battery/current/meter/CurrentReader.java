// Stand-in (see com.battery.current.reader.CurrentReader): battery current in mA, positive while charging.
package com.battery.current.meter;

public final class CurrentReader {
	public static Long read() {
		return com.battery.current.reader.CurrentReader.getCurrent();
	}
}
