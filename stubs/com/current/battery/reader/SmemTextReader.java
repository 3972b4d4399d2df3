// Stand-in (see com.battery.current.reader.CurrentReader): the current line of the smem_text battery file.
package com.current.battery.reader;

import java.io.File;

public final class SmemTextReader {
	public static Long getHuaweiVaule() {
		return AbstractParameterSetter.getItemVaule(new File("/sys/class/power_supply/battery/smem_text"), "eval_current");
	}
}
