/*
 * Puts the package names of every selected TaskItem in the app adapter on the clipboard and shows
 * a confirmation message.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.text.ClipboardManager;

import java.util.List;

final class ClipboardListener
	implements DialogInterface.OnClickListener
{
	final MessageHandler2 outer;

	ClipboardListener(MessageHandler2 outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		ClipboardManager cb = (ClipboardManager)this.outer.outer.getSystemService("clipboard");

		String pkgName = "";
		// Each name ends with a carriage return, so selected packages a and b give "a\rb\r"; with
		// none selected an empty string is copied.
		for (TaskItem item : (List<TaskItem>) this.outer.outer.appAdapter.items)
		{
			if (item.selected)
			{
				pkgName = pkgName + item.pkgName + "\r";
			}
		}

		cb.setText(pkgName);

		TaskManager.showMessage(this.outer.outer, R.string.clipboard_ok);
	}
}
