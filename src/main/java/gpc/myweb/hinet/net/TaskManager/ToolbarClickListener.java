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
        // Buttons are matched by identity against the toolbarButtons array slots, so the slot
        // order sets each action.
        ImageButton button = (ImageButton)view;
        if(button == manager.toolbarButtons[0]) {
            TaskManager.showSortMenu(manager);
            return;
        }
        if(button == manager.toolbarButtons[1]) {
            TaskManager.showSearchDialog(manager);
            return;
        }
        if(button == manager.toolbarButtons[2]) {
            TaskManager.showFilter(manager);
            return;
        }
        if(button == manager.toolbarButtons[3]) {
            TaskManager.showSettings(manager);
            return;
        }
        if(button == manager.toolbarButtons[4]) {
            TaskManager.refreshApps(manager);
            return;
        }
        if(button == manager.toolbarButtons[5]) {
            TaskManager.sortList(manager);
            return;
        }
        if(button == manager.toolbarButtons[6]) {
            // toggle selection of all items after the first one
            if(manager.countSelected() > 0) {
                // Index 0 is never changed. If anything is selected, everything is cleared;
                // otherwise everything is selected. The icon shows the new state.
                for(int i = 1; i < manager.itemList.items.size(); i++) {
                    TaskItem taskitem3 = (TaskItem)manager.itemList.items.get(i);
                    taskitem3.selected = false;
                    manager.itemList.items.set(i, taskitem3);
                }

                button.setImageResource(R.drawable.toolbar_icon6);
            } else {
                int i1 = 1;
                while(i1 < manager.itemList.items.size())  {
                    TaskItem taskitem4 = (TaskItem)manager.itemList.items.get(i1);
                    taskitem4.selected = true;
                    manager.itemList.items.set(i1, taskitem4);
                    i1++;
                }
                button.setImageResource(R.drawable.toolbar_icon6s);
            }
            manager.appListView.invalidateViews();
            return;
        }
        if(button == manager.toolbarButtons[7]) {
            if(manager.countSelected() > 0) {
            // Only selected items in group 100 get an uninstall request; all other selected items
            // are ignored.
            for(Iterator iterator2 = manager.itemList.items.iterator(); iterator2.hasNext();) {
                TaskItem taskitem2 = (TaskItem)iterator2.next();
                if(taskitem2.selected && taskitem2.group == 100)
                                TaskManager.uninstallPackage(taskitem2.pkgName);
            }

            manager.appListView.invalidateViews();
            return;
            } else {
                TaskManager.showErrorToast(manager, R.string.switch_err);
                return;
            }
        }
        if(button == manager.toolbarButtons[8]) {
            TaskManager.showAbout(manager);
            return;
        }
        if(button == manager.toolbarButtons[9]) {
            manager.toggleSearch();
            return;
        }
        if(button == manager.toolbarButtons[10]) {
            TaskManager.sendBackup(manager);
            return;
        }
        if(button == manager.toolbarButtons[11]) {
            TaskManager.showHelp(manager);
            return;
        }
        if(button == manager.toolbarButtons[12]) {
            TaskManager.openLog(manager);
            return;
        }
        if(button == manager.toolbarButtons[13]) {
            TaskManager.showOptions(manager);
            return;
        }
        if(button == manager.toolbarButtons[14]) {
            TaskManager.exportList(manager);
            return;
        }
        if(button == manager.toolbarButtons[15]) {
            TaskManager.shareItem(manager);
            return;
        }
        if(button == manager.toolbarButtons[16]) {
            TaskManager.clearHistory(manager);
            return;
        }
        if(button == manager.toolbarButtons[17]) {
            manager.toggleFilter();
            return;
        }
        if(button == manager.toolbarButtons[18]) {
            TaskManager.showAdvanced(manager);
            return;
        }
        if(button == manager.toolbarButtons[19]) {
            manager.toggleHidden();
            return;
        }
        if(button == manager.toolbarButtons[20]) {
            manager.toggleSort();
            return;
        }
        if(button == manager.toolbarButtons[21]) {
            // only the first selected item of group 5 is used
            if(manager.countSelected() > 0) {
                for(Iterator iterator = manager.itemList.items.iterator(); iterator.hasNext();) {
                    TaskItem taskitem1 = (TaskItem)iterator.next();
                    if(taskitem1.selected && taskitem1.group == 5) {
                        TaskManager.launchActivity(manager, taskitem1.pkgName, taskitem1.className);
                        return;
                    }
                }
            }

            TaskManager.showErrorToast(manager, R.string.ringtone_err);
            return;
        }
        if(button == manager.toolbarButtons[22]) {
            TaskManager.showPermissions(manager);
        }
    }
}
