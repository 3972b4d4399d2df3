/*
 * Converts a string to an int, picking the radix from its prefix: "0x", "0X" or "#" means hex, any
 * other leading "0" means octal, and anything else is decimal. Null or empty input returns -1.
 */
package com.android.helper.number;

public final class NumberParser {
	
	public static final int parseInt(String str) {
		if (str == null)
			return -1;
		
        int value;
        int newRadix = -1;
        int start=0, len;
        
        str = str.toString();
        
        len = str.length();
        if (len == 0)
            return -1;
        
        if ('0' == str.charAt(0)) {
            // A lone "0" returns 0 here, so charAt(1) below is only read when a second character
            // exists.
            if (len - 1 == 0)
                return 0;
            
            char c = str.charAt(1);
            
            if('x' == c || 'X' == c) {
                /* A hex number, probably */
                newRadix = 16;
                start = 2;
            } else {
                /* An octal number */
                newRadix = 8;
                start = 1;
            }
        } else if ('#' == str.charAt(0)) {
            newRadix = 16;
            start = 1;
        }
        
        if (newRadix == -1)
            newRadix = 10;
        
        // The text is parsed as a long and then cast, which keeps its low 32 bits; "0x10" sets
        // start to 2 and parses "10" in base 16, giving 16.
        value = (int) Long.parseLong(str.substring(start), newRadix);
        
        return value;
	}
}
