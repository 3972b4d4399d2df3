/*
 * Takes the clicked view's tag string out of the favorite items, saves both lists back, gives
 * feedback and reloads the favorites.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

import java.util.List;

// Long click removes the tagged item from the favorites.
final class FavoriteRemoveListener implements View.OnLongClickListener {
    final CoreService service;

    FavoriteRemoveListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (service.isVerified()) {
            List files = AppUtils.getFavorItems(service.context);
            List apps = AppUtils.loadFavorLists(service.context, 2);
            // Removal is by index, so only the first matching entry is deleted.
            files.remove(files.indexOf((String) view
                    .getTag()));
            AppUtils.saveFavorLists(files, apps);
            CoreService.longClickFeedback(service);
            service.loadFavorites();
        }
        // Returns true on every path, so the long click is always consumed.
        return true;
    }
}
