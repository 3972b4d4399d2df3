/*
 * manager.flagO marks the worker as running, and manager.flagP2 asks it to stop; both are reset on
 * exit. Rows are replaced in appAdapter.items with what the manager's loaders return: loadAppInfo
 * in modes 1 and 3, loadArchiveItem in mode 4, and loadApkItem for group 7 in mode 5. In mode 5,
 * group 2 icons go to iconCache and group 5 track titles to labelCache. cancelled2 suppresses
 * replacements and the closing message; otherwise the run ends with message 111 after a forced
 * refresh, or with 11.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.graphics.drawable.Drawable;
import android.os.Message;

/**
 * Background worker that drains pathStack, fills in missing icons or labels for list rows
 * according to viewMode, and posts message 12 when a visible row changes.
 */
final class IconLoadThread extends Thread {
    final TaskManager manager;

    IconLoadThread(TaskManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void run() {
        Message message;
        int visibleStart = 0, visibleEnd = 0;
        // The visible row count is read once at the start; the window later pairs it with the
        // current firstVisibleItem.
        int visibleRows = manager.getVisibleItemCount();

        try {
            manager.flagO = true;
            // With forceRefresh, or when firstVisibleItem lies past the last item, the initial
            // window covers every row.
            if (manager.forceRefresh || manager.firstVisibleItem > manager.appAdapter.items.size() - 1) {
                visibleStart = 0;
                visibleEnd = manager.appAdapter.items.size();
            } else {
                visibleStart = manager.firstVisibleItem;
                visibleEnd = manager.firstVisibleItem + visibleRows + 2;
            }
            // The loop runs until pathStack is empty or flagP2 is set; each pass handles one
            // popped row index.
            while (manager.pathStack.size() > 0 && !manager.flagP2) {
                int idx = (Integer) manager.pathStack.pop();
                // An index past the end of the list is discarded before cancellation is checked.
                if (idx > manager.appAdapter.items.size() - 1) {
                    continue;
                }
                if (manager.cancelled2) {
                    break;
                }
                // a redraw is requested only for rows currently on screen
                visibleStart = manager.firstVisibleItem;
                // With firstVisibleItem 10 and 8 visible rows, the window is rows 10 through 19,
                // two rows beyond the screen; recomputing it for each item follows scrolling.
                visibleEnd = manager.firstVisibleItem + visibleRows + 2;

                TaskItem item = (TaskItem) manager.appAdapter.items.get(idx);

                switch (TaskManager.viewMode) {

                    case 1:
                    case 3: {
                        // Only rows still lacking an icon are resolved, so rows already filled
                        // cost nothing on later passes.
                        if (item.icon == null) {
                            TaskItem resolved = manager.loadAppInfo(item.appName, item);
                            if (resolved != null) {
                                // cancelled2 is checked again after the slow load, so a cancelled
                                // run does not overwrite the list.
                                if (!manager.cancelled2) {
                                    manager.appAdapter.items.set(idx, resolved);
                                    if (idx >= visibleStart && idx < visibleEnd) {
                                        message = manager.handler.obtainMessage(12);
                                        manager.handler.sendMessage(message);
                                    }
                                }
                            }
                        }
                    }
                    break;

                    case 4: {
                        if (item.icon == null) {
                            TaskItem resolved = manager.loadArchiveItem(item.pkgName, item);
                            if (resolved != null) {
                                if (!manager.cancelled2) {
                                    manager.appAdapter.items.set(idx, resolved);
                                    if (idx >= visibleStart && idx < visibleEnd) {
                                        message = manager.handler.obtainMessage(12);
                                        manager.handler.sendMessage(message);
                                    }
                                }
                            }
                        }
                    }
                    break;

                    case 5: {
                        if (item.icon == null) {
                            if (item.group == 2) {
                                try {
                                    // The icon is cached per pkgName instead of being stored in
                                    // the item, so the item stays unchanged and later pops of the
                                    // same path skip the load.
                                    if (!manager.iconCache.containsKey(item.pkgName)) {
                                        Drawable icon = manager.cacheStore.loadIcon(item.pkgName, item.lastActive);
                                        if (icon != null) {
                                            manager.iconCache.put(item.pkgName, icon);
                                            if (idx >= visibleStart && idx < visibleEnd) {
                                                message = manager.handler.obtainMessage(12);
                                                manager.handler.sendMessage(message);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any failure while loading an icon empties the whole icon
                                    // cache rather than just skipping this row.
                                    manager.iconCache.clear();
                                }

                            } else if (item.group == 7) {
                                TaskItem resolved = manager.loadApkItem(item.pkgName, item);
                                if (resolved != null) {
                                    if (!manager.cancelled2) {
                                        manager.appAdapter.items.set(idx, resolved);
                                        if (idx >= visibleStart && idx < visibleEnd) {
                                            message = manager.handler.obtainMessage(12);
                                            manager.handler.sendMessage(message);
                                        }
                                    }
                                }
                            }
                        }
                        // The title lookup sits outside the icon test, so a group 5 row that
                        // already has an icon but no className still gets its title.
                        if (item.group == 5 && !manager.cancelled2
                                && (item.className == null || item.className.length() == 0)) {
                            try {
                                if (!manager.labelCache.containsKey(item.pkgName)) {
                                    item.className = Mp3TagReader.readTrackTitle(item.pkgName);
                                    manager.labelCache.put(item.pkgName, item.className);
                                } else {
                                    item.className = (String) manager.labelCache.get(item.pkgName);
                                }
                                // items.set puts back the same object that was changed in place,
                                // so the redraw message is what makes the new title appear.
                                manager.appAdapter.items.set(idx, item);
                                if (idx >= visibleStart && idx < visibleEnd) {
                                    message = manager.handler.obtainMessage(12);
                                    manager.handler.sendMessage(message);
                                }
                            } catch (Exception e) {
                                // Any failure reading the title empties the entire label cache.
                                manager.labelCache.clear();
                            }
                        }
                    }
                    break;
                    // In other view modes, indices are popped and discarded without loading
                    // anything.
                    default:
                        break;
                }



            }
        } catch (Exception e) {
            // An error ends the loop but still falls through to the finally block, which resets
            // the flags.
            e.printStackTrace();

        } finally {
            manager.flagO = false;
            manager.flagP2 = false;
            // A cancelled run posts neither completion message.
            if (manager.cancelled2) {
                return;
            }
            // forceRefresh is cleared here, so each forced run is followed by exactly one 111
            // message; PackageChangeReceiver is what sets it.
            if (manager.forceRefresh) {
                manager.forceRefresh = false;
                message = manager.handler.obtainMessage(111);
                manager.handler.sendMessage(message);
            } else {
                message = manager.handler.obtainMessage(11);
                manager.handler.sendMessage(message);
            }

        }

    }
}
