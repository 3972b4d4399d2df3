package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

final class OpenFileClickListener implements DialogInterface.OnClickListener {
    private final int position;
    final TaskManager manager;

    OpenFileClickListener(TaskManager taskmanager, int i) {
        manager = taskmanager;
        position = i;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Setting openedExternally first stops the transfer thread from sending its completion message,
        // and it keeps ContinueClickListener from setting copyCancelled.
        manager.openedExternally = true;
        try {
            Intent intent = new Intent();
            intent.putExtra("SENDER", manager.context.getClass().getName());
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("ORG_NAME", ((TaskItem)manager.appAdapter.items.get(position)).pkgName);
            // The viewer opens the fixed temp file "tmp_file" in baseDir; the MIME type is taken
            // from the item's extra field.
            File file = new File((new StringBuilder(String.valueOf(manager.baseDir))).append("/tmp_file").toString());
            android.net.Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, ((TaskItem)manager.appAdapter.items.get(position)).extra);
            manager.startActivity(intent);
        }
        catch(Exception exception) {
            manager.openedExternally = false;
        }
    }
}
