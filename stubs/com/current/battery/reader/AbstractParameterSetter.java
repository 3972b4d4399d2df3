// Stand-in (see com.battery.current.reader.CurrentReader): reads the number after a key in a kernel
// battery attribute file ("key: value" or "key value" lines); null when the file or the key is absent.
package com.current.battery.reader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public final class AbstractParameterSetter {
	public static Long getItemVaule(File file, String key) {
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			for (String s; (s = in.readLine()) != null;) {
				s = s.trim();
				if (s.startsWith(key)) {
					String rest = s.substring(key.length()).replace(":", " ").trim().split("\\s+")[0];
					return Long.parseLong(rest);
				}
			}
		} catch (Exception e) {
		}
		return null;
	}
}
