/*
 * Dialog button handler that starts a background scan for one item: it shows a progress dialog,
 * then hands itself and the item index to a ScanThread, then closes the confirming dialog.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class AdFreeDownloadListener implements DialogInterface.OnClickListener {

    final ADFree adFree;
    private final String msg;
    private final int    index;

    AdFreeDownloadListener(ADFree adFree, String msg, int index) {
        this.adFree = adFree;
        this.msg    = msg;
        this.index  = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The progress message stacks msg, the download text and the wait text on three lines.
        ADFree.showProgressDialog(this.adFree,
                this.adFree.context.getString(R.string.ad_free),
                msg + '\n' +
                this.adFree.context.getString(R.string.ad_free_download) + '\n' +
                this.adFree.context.getString(R.string.plz_wait));
        new ScanThread(this, this.index).start();
        dialog.dismiss();
    }

}
