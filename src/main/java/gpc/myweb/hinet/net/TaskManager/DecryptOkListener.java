/*
 * OK button of the decryption result dialog: saves the list scroll position, then redraws the file
 * view with refreshView(9).
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class DecryptOkListener
	implements DialogInterface.OnClickListener
{
	final MessageHandler2 outer;

	DecryptOkListener(MessageHandler2 outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.outer.outer.saveScrollPosition();
		this.outer.outer.refreshView(9);
	}
}
