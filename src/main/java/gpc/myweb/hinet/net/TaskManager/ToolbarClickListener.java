/*
 * Dispatches toolbar taps by comparing the tapped view, by reference, with toolbarButtons entries
 * 0 through 22 in order. It calls the matching manager action and returns. Most buttons hand off
 * directly. Three act here: index 6 flips the selection of every item after the first, index 7
 * calls toggleNoMedia for selected group-100 items, and index 21 sets the first selected group-5
 * item as ringtone. A view that matches none of the 23 entries does nothing.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;
import android.widget.ImageButton;

import java.util.Iterator;

final class ToolbarClickListener implements View.OnClickListener {
    final TaskManager manager;

    ToolbarClickListener(TaskManager taskmanager) {
        manager = taskmanager;
    }

    @Override
    public final void onClick(View view) {
        // The listener must be attached only to ImageButtons; the cast throws for any other view.
        ImageButton button = (ImageButton)view;
        if(button == manager.toolbarButtons[0]) {
            TaskManager.goBack(manager);
            return;
        }
        if(button == manager.toolbarButtons[1]) {
            TaskManager.showFavoriteFolders(manager);
            return;
        }
        if(button == manager.toolbarButtons[2]) {
            TaskManager.copy(manager);
            return;
        }
        if(button == manager.toolbarButtons[3]) {
            TaskManager.cut(manager);
            return;
        }
        if(button == manager.toolbarButtons[4]) {
            TaskManager.paste(manager);
            return;
        }
        if(button == manager.toolbarButtons[5]) {
            TaskManager.deleteSelected(manager);
            return;
        }
        if(button == manager.toolbarButtons[6]) {
            // toggle selection of all items after the first one
            if(manager.countSelected() > 0) {
                // If anything is selected, every item from index 1 on is cleared and the icon
                // returns to toolbar_icon6. Otherwise every item from index 1 on is selected and
                // the icon becomes toolbar_icon6s. Index 0 is never changed.
                for(int i = 1; i < manager.appAdapter.items.size(); i++) {
                    TaskItem taskitem3 = (TaskItem)manager.appAdapter.items.get(i);
                    taskitem3.selected = false;
                    manager.appAdapter.items.set(i, taskitem3);
                }

                button.setImageResource(R.drawable.toolbar_icon6);
            } else {
                int i1 = 1;
                while(i1 < manager.appAdapter.items.size())  {
                    TaskItem taskitem4 = (TaskItem)manager.appAdapter.items.get(i1);
                    taskitem4.selected = true;
                    manager.appAdapter.items.set(i1, taskitem4);
                    i1++;
                }
                button.setImageResource(R.drawable.toolbar_icon6s);
            }
            // invalidateViews redraws the visible rows so the changed selected flags show.
            manager.listView.invalidateViews();
            return;
        }
        if(button == manager.toolbarButtons[7]) {
            // With nothing selected, switch_err is shown and nothing is toggled.
            if(manager.countSelected() > 0) {
            // Only selected items in group 100 get their .nomedia marker switched; all other selected items
            // are ignored.
            for(Iterator iterator2 = manager.appAdapter.items.iterator(); iterator2.hasNext();) {
                TaskItem taskitem2 = (TaskItem)iterator2.next();
                // The item's pkgName is what is passed to toggleNoMedia.
                if(taskitem2.selected && taskitem2.group == 100)
                                TaskManager.toggleNoMedia(taskitem2.pkgName);
            }

            manager.listView.invalidateViews();
            return;
            } else {
                TaskManager.showMessage(manager, R.string.switch_err);
                return;
            }
        }
        if(button == manager.toolbarButtons[8]) {
            TaskManager.toggleSelectMode(manager);
            return;
        }
        if(button == manager.toolbarButtons[9]) {
            manager.showSearch();
            return;
        }
        if(button == manager.toolbarButtons[10]) {
            TaskManager.createFolder(manager);
            return;
        }
        if(button == manager.toolbarButtons[11]) {
            TaskManager.showRenameDialog(manager);
            return;
        }
        if(button == manager.toolbarButtons[12]) {
            TaskManager.showDetails(manager);
            return;
        }
        if(button == manager.toolbarButtons[13]) {
            TaskManager.shareSelectedFiles(manager);
            return;
        }
        if(button == manager.toolbarButtons[14]) {
            TaskManager.installApks(manager);
            return;
        }
        if(button == manager.toolbarButtons[15]) {
            TaskManager.scanSelectedApks(manager);
            return;
        }
        if(button == manager.toolbarButtons[16]) {
            manager.showSortDialog();
            return;
        }
        if(button == manager.toolbarButtons[17]) {
            manager.zipSelectedItems();
            return;
        }
        if(button == manager.toolbarButtons[18]) {
            TaskManager.encryptSelectedFile(manager);
            return;
        }
        if(button == manager.toolbarButtons[19]) {
            manager.showFtpDialog();
            return;
        }
        if(button == manager.toolbarButtons[20]) {
            manager.showSmbDialog();
            return;
        }
        if(button == manager.toolbarButtons[21]) {
            // only the first selected item of group 5 is used
            if(manager.countSelected() > 0) {
                // The loop returns right after the first selected group-5 item. The ringtone_err
                // message below is therefore reached only when nothing is selected or no selected
                // item is in group 5.
                for(Iterator iterator = manager.appAdapter.items.iterator(); iterator.hasNext();) {
                    TaskItem taskitem1 = (TaskItem)iterator.next();
                    if(taskitem1.selected && taskitem1.group == 5) {
                        TaskManager.setAsRingtone(manager, taskitem1.pkgName, taskitem1.className);
                        return;
                    }
                }
            }

            TaskManager.showMessage(manager, R.string.ringtone_err);
            return;
        }
        if(button == manager.toolbarButtons[22]) {
            // As the last entry it needs no return, since nothing follows the check.
            TaskManager.showChmodDialog(manager);
        }
    }
}
