/*
 * Takes the clicked view's tag string, adds it to the favorite items list, and saves that list
 * together with the list loaded with argument 2.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

import java.util.List;

// Long click adds the tagged item to the favorites if it is not there yet.
final class FavoriteAddListener implements View.OnLongClickListener {
    final CoreService service;

    FavoriteAddListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Nothing is read or changed unless isVerified passes.
        if (service.isVerified()) {
            List files = AppUtils.getFavorItems(service.context);
            List apps = AppUtils.loadFavorLists(service.context, 2);
            // A tag that is already listed is skipped, so no duplicate is written and no feedback
            // is given.
            if (!files.contains((String) view.getTag())) {
                files.add((String) view.getTag());
                AppUtils.saveFavorLists(files, apps);
                CoreService.longClickFeedback(service);
                service.loadFavorites();
            }
        }
        // Returns true on every path, so the long click is consumed even when nothing was added.
        return true;
    }
}
