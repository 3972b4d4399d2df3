/*
 * Copies the MD5 value shown in the details dialog to the clipboard and shows it as a toast.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.text.ClipboardManager;

final class CopyMd5Listener
	implements DialogInterface.OnClickListener
{
	private final String md5Text;
	final MessageHandler2 outer;

	CopyMd5Listener(MessageHandler2 outer, String md5Text)
	{
		this.outer = outer;
		this.md5Text = md5Text;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		ClipboardManager clipboard = (ClipboardManager)this.outer.outer.getSystemService("clipboard");
		// Adding 6 skips the five characters of "\nMD5:" and one more, so "...\nMD5: abc" yields
		// "abc"; the marker is present, as MessageHandler2 adds this button only then.
		String md5 = this.md5Text.substring(6 + this.md5Text.indexOf("\nMD5:"));
		clipboard.setText(md5);
		this.outer.outer.showToast(md5);
	}
}
