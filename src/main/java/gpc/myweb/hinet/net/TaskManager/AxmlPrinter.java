/*
 * Turns a binary Android XML file into indented XML text. decodeFile pulls parser events one by
 * one and writes each as lines into the shared static output through appendLine, adding a tab per
 * open tag. Attribute values are rendered by their value type, with decodeFloat and the unit
 * tables used for dimension and fraction values.
 */
package gpc.myweb.hinet.net.TaskManager;

import java.io.FileInputStream;
import java.io.IOException;

public final class AxmlPrinter
{
	/**
	 * Shared static buffer that each decodeFile call resets, so two calls running at once would
	 * mix their text.
	 */
	static String output = "";
	private static final float[] radixMultipliers;
	private static final String[] unitNames;
	private static final String[] fractionUnits;

	static
	{
		// decodeFloat indexes radixMultipliers by bits 4–5 of a value's data; type 5 values index
		// unitNames and type 6 values index fractionUnits by the low 4 bits.
		radixMultipliers = new float[]{0.00390625F, 3.051758e-05F, 1.192093e-07F, 4.656613e-10F};
		unitNames = new String[]{"px", "dip", "sp", "pt", "in", "mm", "", ""};
		fractionUnits = new String[]{"%", "%p", "", "", "", "", "", ""};
	}

	// decodes a binary Android XML file into readable XML text, null on error
	public static String decodeFile(String path)
	{
		AxmlPrinter.output = "";
		FileInputStream in = null;
		try
		{
			android.content.res.AXmlResourceParser xmlParser = new android.content.res.AXmlResourceParser();
			in = new FileInputStream(path);
			xmlParser.open(in);
			StringBuilder indent = new StringBuilder(10);
			while (true)
			{
				int type = xmlParser.next();
				// Event 1 ends parsing and returns the text. 0 writes the XML declaration, 2 opens
				// a tag, 3 closes one and 4 is text.
				if (type == 1) return AxmlPrinter.output;

				switch (type)
				{
					case 0:
						appendLine("<?xml version=\"1.0\" encoding=\"utf-8\"?>", new Object[0]);
					break;
					case 2:
						appendLine("%s<%s%s", new Object[]{indent, namespaceOf(xmlParser.getPrefix()), xmlParser.getName()});
						indent.append("\t");
						// The namespaces declared on this element are those between the count at
						// the parent depth and the count at this depth.
						int namespaceCountBefore = xmlParser.getNamespaceCount(xmlParser.getDepth() - 1);
						int namespaceCount = xmlParser.getNamespaceCount(xmlParser.getDepth());
						for (int i2 = namespaceCountBefore; i2 != namespaceCount; i2++) appendLine("%sxmlns:%s=\"%s\"", new Object[]{indent, xmlParser.getNamespacePrefix(i2), xmlParser.getNamespaceUri(i2)});
						for (int i3 = 0; i3 != xmlParser.getAttributeCount(); i3++)
						{
							Object[] printInfo = new Object[4];
							printInfo[0] = indent;
							printInfo[1] = namespaceOf(xmlParser.getAttributePrefix(i3));
							printInfo[2] = xmlParser.getAttributeName(i3);
							int attrType = xmlParser.getAttributeValueType(i3);
							int data = xmlParser.getAttributeValueData(i3);
							// Type 3 is printed as a string. 1 and 2 are printed as "@" or "?"
							// references with 8 hex digits, so data 0x01010000 of type 1 gives
							// "@android:01010000". 4 is a float from raw bits, 17 is hex and 18 is
							// a boolean. 5 and 6 are scaled numbers with a suffix, 28–31 are "#"
							// plus hex, and other types from 16 to 31 are decimal.
							printInfo[3] = attrType == 3 ? xmlParser.getAttributeValue(i3) : attrType == 2 ? String.format("?%s%08X", new Object[]{androidPrefix(data), Integer.valueOf(data)}) : attrType == 1 ? String.format("@%s%08X", new Object[]{androidPrefix(data), Integer.valueOf(data)}) : attrType == 4 ? String.valueOf(Float.intBitsToFloat(data)) : attrType == 17 ? String.format("0x%08X", new Object[]{Integer.valueOf(data)}) : attrType == 18 ? data != 0 ? "true" : "false" : attrType == 5 ? new StringBuilder(String.valueOf(Float.toString(decodeFloat(data)))).append(unitNames[(data & 0xF)]).toString() : attrType == 6 ? new StringBuilder(String.valueOf(Float.toString(decodeFloat(data)))).append(fractionUnits[(data & 0xF)]).toString() : (attrType >= 28) && (attrType <= 31) ? String.format("#%08X", new Object[]{Integer.valueOf(data)}) : (attrType >= 16) && (attrType <= 31) ? String.valueOf(data) : String.format("<0x%X, type 0x%02X>", new Object[]{Integer.valueOf(data), Integer.valueOf(attrType)});
							appendLine("%s%s%s=\"%s\"", printInfo);
						}
						appendLine("%s>", new Object[]{indent});
					break;
					case 3:
						// Drops the tab added by the matching start tag before the closing tag is
						// printed.
						indent.setLength(indent.length() - 1);
						appendLine("%s</%s%s>", new Object[]{indent, namespaceOf(xmlParser.getPrefix()), xmlParser.getName()});
					break;
					case 4:
						appendLine("%s%s", new Object[]{indent, xmlParser.getText()});
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException closeException)
				{
					closeException.printStackTrace();
				}
			}
		}
		// Reached only after an exception; the finally block has already closed the stream.
		return null;
	}

	private static String namespaceOf(String prefix)
	{
		String Prefix;
		if ((prefix == null) || (prefix.length() == 0)) Prefix = "";
		else Prefix = prefix + ":";
		return Prefix;
	}

	private static String androidPrefix(int packageId)
	{
		String Prefix;
		// Ids whose top byte is 1 get "android:", e.g. 0x01010000 >>> 24 is 1.
		if (packageId >>> 24 == 1) Prefix = "android:";
		else Prefix = "";
		return Prefix;
	}

	private static void appendLine(String format, Object... arguments)
	{
		AxmlPrinter.output += String.format(format, arguments) + "\n";
	}

	private static float decodeFloat(int data)
	{
		// Data 0x00000201: bits 4–5 are 0, giving 0.00390625; the masked value 0x200 is 512, and
		// 512 × 0.00390625 = 2.0, printed as "2.0dip" since the low 4 bits are 1.
		float i = radixMultipliers[(data >> 4 & 0x3)];
		float f = (data & 0xFFFFFF00) * i;
		return f;
	}
}
