/*
 * Saves the SMB profile form to baseDir/smb/<name>.vsmb as four lines, then reopens the SMB dialog
 * whether or not the save worked. The keyboard is hidden first, and the name and host must be
 * non-empty. The password is passed through CryptoUtil.encryptToCsv before it is written.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

final class SaveSmbProfileClickListener implements DialogInterface.OnClickListener
{
  final TaskManager manager;
  private final EditText profileName;
  private final EditText hostField;
  private final EditText userField;
  private final EditText passwordField;
  private final EditText pathField;

  SaveSmbProfileClickListener(TaskManager manager, EditText profileName, EditText hostField, EditText userField, EditText passwordField, EditText pathField)
  {
    this.manager = manager;
    this.profileName = profileName;
    this.hostField = hostField;
    this.userField = userField;
    this.passwordField = passwordField;
    this.pathField = pathField;
  }

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		InputMethodManager imm = (InputMethodManager) manager.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(profileName.getWindowToken(), 0);
		String name = profileName.getText().toString();
		String host = hostField.getText().toString();
		String user = userField.getText().toString();
		String pass = passwordField.getText().toString();
		String path = pathField.getText().toString();
		boolean ok = true;
		// An empty name or host shows the smb_profile_err toast and no file is written. User and
		// path may be blank.
		if (name.length()==0 || host.length()==0)
		{
			ok = false;
			Toast.makeText(manager.context, manager.getString(R.string.smb_profile_err), Toast.LENGTH_SHORT).show();
		}
		if (ok)
		{
			// This is the path form DeleteSmbChoiceListener rebuilds before calling
			// loadSmbProfile. An existing profile with the same name is overwritten.
			String ftpPath = manager.baseDir+"/smb/"+name+".vsmb";
			try
			{
				File f = new File(ftpPath);
				BufferedWriter out = new BufferedWriter(new FileWriter(f));
				// Line order is host, user, encrypted password, path. Code reading these files
				// must use the same order.
				out.write(host+"\n");
				out.write(user+"\n");
				out.write(CryptoUtil.encryptToCsv(pass)+"\n");
				out.write(path+"\n");
				out.close();
			}
			catch (Exception ex3)
			{
				// A write failure shows a long toast, and the SMB dialog is still reopened below.
				Toast.makeText(manager.context, ex3.toString(), Toast.LENGTH_LONG).show();
			}
		}
		manager.showSmbDialog();
	}
}
