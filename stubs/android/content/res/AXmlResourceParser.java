// Stand-in for AXMLPrinter2's AXmlResourceParser, which no registry serves (see the class comment).
package android.content.res;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for android4me's AXmlResourceParser (AXMLPrinter2), which no package registry serves:
 * a small pull parser of Android's binary XML (string pool, namespace, element and text chunks)
 * with only the members AxmlPrinter calls. Events: 0 start document, 1 end document, 2 start tag,
 * 3 end tag, 4 text.
 */
public class AXmlResourceParser {
	private ByteBuffer buf;
	private String[] strings = new String[0];
	private final List<int[]> namespaces = new ArrayList<int[]>(); // {prefix, uri} in scope
	private int[] nsCounts = new int[16];
	private int depth, event = -1, prefix, name, text;
	private boolean popDepth;
	private int[] attrs = new int[0]; // 5 ints each: ns, name, raw value, type, data

	public void open(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) != -1;) out.write(b, 0, n);
		in.close();
		buf = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
		if ((buf.getInt(0) & 0xffff) != 0x0003) throw new IOException("not a binary XML file");
		buf.position(8);
	}

	public int next() throws IOException {
		if (event == -1) return event = 0;
		if (popDepth) {
			depth--;
			popDepth = false;
		}
		while (buf.remaining() >= 8) {
			int start = buf.position(), type = buf.getShort(start) & 0xffff, header = buf.getShort(start + 2) & 0xffff;
			int size = buf.getInt(start + 4);
			if (size < 8 || start + size > buf.limit()) break;
			buf.position(start + size);
			int body = start + header;
			switch (type) {
			case 0x0001:
				readStrings(start);
				break;
			case 0x0100:
				namespaces.add(new int[] { buf.getInt(body), buf.getInt(body + 4) });
				break;
			case 0x0101:
				if (!namespaces.isEmpty()) namespaces.remove(namespaces.size() - 1);
				break;
			case 0x0102: {
				prefix = buf.getInt(body);
				name = buf.getInt(body + 4);
				int attrStart = buf.getShort(body + 8) & 0xffff, attrSize = buf.getShort(body + 10) & 0xffff;
				int count = buf.getShort(body + 12) & 0xffff;
				attrs = new int[count * 5];
				for (int i = 0; i < count; i++) {
					int a = body + attrStart + i * attrSize;
					attrs[i * 5] = buf.getInt(a);
					attrs[i * 5 + 1] = buf.getInt(a + 4);
					attrs[i * 5 + 2] = buf.getInt(a + 8);
					attrs[i * 5 + 3] = buf.get(a + 15) & 0xff;
					attrs[i * 5 + 4] = buf.getInt(a + 16);
				}
				if (++depth >= nsCounts.length) nsCounts = java.util.Arrays.copyOf(nsCounts, depth * 2);
				nsCounts[depth] = namespaces.size();
				return event = 2;
			}
			case 0x0103:
				prefix = buf.getInt(body);
				name = buf.getInt(body + 4);
				attrs = new int[0];
				popDepth = true;
				return event = 3;
			case 0x0104:
				text = buf.getInt(body);
				return event = 4;
			default:
				break;
			}
		}
		return event = 1;
	}

	private void readStrings(int start) {
		int count = buf.getInt(start + 8), flags = buf.getInt(start + 16), data = start + buf.getInt(start + 20);
		boolean utf8 = (flags & 0x100) != 0;
		strings = new String[count];
		for (int i = 0; i < count; i++) {
			int p = data + buf.getInt(start + (buf.getShort(start + 2) & 0xffff) + i * 4);
			if (utf8) {
				p += (buf.get(p) & 0x80) != 0 ? 2 : 1;
				int len = buf.get(p) & 0xff;
				if ((len & 0x80) != 0) len = ((len & 0x7f) << 8) | (buf.get(++p) & 0xff);
				strings[i] = new String(buf.array(), p + 1, len, StandardCharsets.UTF_8);
			} else {
				int len = buf.getShort(p) & 0xffff;
				if ((len & 0x8000) != 0) {
					len = ((len & 0x7fff) << 16) | (buf.getShort(p + 2) & 0xffff);
					p += 2;
				}
				strings[i] = new String(buf.array(), p + 2, len * 2, StandardCharsets.UTF_16LE);
			}
		}
	}

	private String string(int index) {
		return index >= 0 && index < strings.length ? strings[index] : null;
	}

	private String prefixOf(int uri) {
		for (int i = namespaces.size() - 1; i >= 0; i--)
			if (namespaces.get(i)[1] == uri) return string(namespaces.get(i)[0]);
		return null;
	}

	public int getDepth() {
		return depth;
	}

	/**
	 * The last start or end tag's name stays here through later text and end-document events,
	 * unlike android4me's parser, which returns null for a name outside start and end tags.
	 */
	public String getName() {
		return string(name);
	}

	public String getPrefix() {
		return prefixOf(prefix);
	}

	/**
	 * The last text index survives later tag events, so this can return earlier text, unlike
	 * android4me's parser, which returns null unless the current event is text.
	 */
	public String getText() {
		return string(text);
	}

	public int getNamespaceCount(int d) {
		return d <= 0 ? 0 : nsCounts[Math.min(d, depth)];
	}

	public String getNamespacePrefix(int pos) {
		return string(namespaces.get(pos)[0]);
	}

	public String getNamespaceUri(int pos) {
		return string(namespaces.get(pos)[1]);
	}

	public int getAttributeCount() {
		return attrs.length / 5;
	}

	public String getAttributePrefix(int i) {
		return prefixOf(attrs[i * 5]);
	}

	public String getAttributeName(int i) {
		return string(attrs[i * 5 + 1]);
	}

	public String getAttributeValue(int i) {
		String raw = string(attrs[i * 5 + 2]);
		return raw != null ? raw : attrs[i * 5 + 3] == 3 ? string(attrs[i * 5 + 4]) : String.valueOf(attrs[i * 5 + 4]);
	}

	public int getAttributeValueType(int i) {
		return attrs[i * 5 + 3];
	}

	public int getAttributeValueData(int i) {
		return attrs[i * 5 + 4];
	}
}
