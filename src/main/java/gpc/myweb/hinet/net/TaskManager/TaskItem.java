/*
 * A task-list entry whose compareTo reads static settings on TaskManager. In view mode 3 with
 * favoritesFirst, favourites go first; otherwise pinnedFirst puts pinned items first. Failing
 * both, group-100 items are moved by sortDirection and then hidden items go first unless mixHidden
 * is set. Priority-0 items go first unless confirmAction is set. Any tie is settled by
 * compareBySortMode.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.graphics.drawable.Drawable;

public final class TaskItem implements Comparable
  {
    int lockLevel = 0;
    int flags = 0;
    int priority = 0;
    int state = 0;
    int order = -1;
    int hits = 0;
    int group = 0;
    int pid = -1;
    int uid = -1;
    int category = 0;
    String pkgName = "";
    String appName = "";
    String label = "";
    String className = null;
    String note = "";
    String extra = "";
    Drawable icon = null;
    long lastUsed = 0;
    long lastActive = 0;
    long startTime = 0;
    boolean hidden = false;
    boolean pinned = false;
    boolean favorite = false;
    boolean selected = false;

    /**
     * Compares by the sortMode code, converted with Integer.valueOf. Codes 1 and 21 use lastUsed,
     * newest first or oldest first. Codes 2 and 22 use lastActive the same way. Code 3 puts the
     * newest startTime first. Codes 4 and 24 sort labels A to Z or Z to A. Code 5 uses order,
     * highest first, then lastUsed. Code 6 sorts by group ascending.
     */
    private int compareBySortMode(Object arg) {
      try {
        switch (Integer.valueOf(TaskManager.sortMode).intValue())
        {
        case 1:
          if (lastUsed > ((TaskItem)arg).lastUsed)
            return -1;
          if (lastUsed < ((TaskItem)arg).lastUsed)
            return 1;
          return 0;
        // Example: lastUsed 100 against 200 returns -1, so the older item comes first.
        case 21:
          if (lastUsed > ((TaskItem)arg).lastUsed)
            return 1;
          if (lastUsed < ((TaskItem)arg).lastUsed)
            return -1;
          return 0;
        case 2:
          if (lastActive > ((TaskItem)arg).lastActive)
            return -1;
          if (lastActive < ((TaskItem)arg).lastActive)
            return 1;
          return 0;
        case 22:
          if (lastActive > ((TaskItem)arg).lastActive)
            return 1;
          if (lastActive < ((TaskItem)arg).lastActive)
            return -1;
          return 0;
        case 3:
          if (startTime > ((TaskItem)arg).startTime)
            return -1;
          if (startTime < ((TaskItem)arg).startTime)
            return 1;
          return 0;
        case 4:
          if (label.compareToIgnoreCase(((TaskItem)arg).label) < 0)
            return -1;
          if (label.compareToIgnoreCase(((TaskItem)arg).label) > 0)
            return 1;
          return 0;
        case 24:
          if (label.compareToIgnoreCase(((TaskItem)arg).label) < 0)
            return 1;
          if (label.compareToIgnoreCase(((TaskItem)arg).label) > 0)
            return -1;
          return 0;
        case 5:
          if (order > ((TaskItem)arg).order)
            return -1;
          if (order < ((TaskItem)arg).order)
            return 1;
          if (lastUsed > ((TaskItem)arg).lastUsed)
            return -1;
          if (lastUsed < ((TaskItem)arg).lastUsed)
            return 1;
          return 0;
        case 6:
          if (group < ((TaskItem)arg).group)
            return -1;
          if (group > ((TaskItem)arg).group)
            return 1;
          // Unknown codes, and any exception such as a null label or a non-numeric sortMode,
          // return 0, so the items count as equal.
          return 0;
        }
      } catch (Exception e)
      {
      }
      return 0;
    }

    @Override
    public final int compareTo(Object arg) {
      boolean bool1=TaskManager.favoritesFirst;
      boolean bool2=TaskManager.confirmAction;
      boolean bool3=TaskManager.pinnedFirst;
      boolean bool4=TaskManager.mixHidden;
      int myGroup=group;
      int otherGroup=((TaskItem)arg).group;
      // Sign of the order for items in group 100; 0 leaves them unsorted
      int n = TaskManager.sortDirection;
      int sortGroup=TaskManager.viewMode;

      // The favourites rule is tested before the pinned rule and always returns, so pinnedFirst
      // has no effect while favoritesFirst applies.
      if (bool1 && sortGroup == 3) {
        if (favorite && !((TaskItem)arg).favorite) {
          return -1;
        }
        if (!favorite && ((TaskItem)arg).favorite) {
          return 1;
        }
        // With confirmAction off, an item with priority 0 goes before one with a positive
        // priority.
        if (!bool2) {
          if ((priority == 0) && (((TaskItem)arg).priority > 0))
            return -1;
          if ((priority > 0) && (((TaskItem)arg).priority == 0))
            return 1;
          return compareBySortMode(arg);
        }
        return compareBySortMode(arg);
      }

      if (bool3 && sortGroup == 3) {
        if (pinned && !((TaskItem)arg).pinned) {
          return -1;
        }
        if (!pinned && ((TaskItem)arg).pinned) {
          return 1;
        }
        if (!bool2) {
          if ((priority == 0) && (((TaskItem)arg).priority > 0))
            return -1;
          if ((priority > 0) && (((TaskItem)arg).priority == 0))
            return 1;
          return compareBySortMode(arg);
        }
        return compareBySortMode(arg);
      } else if ((n != 0) && (myGroup == 100) && (otherGroup != 100))
        return n * -1;
      else if ((n != 0) && (myGroup != 100) && (otherGroup == 100))
        return n;
      else if (!bool4) {
        if (hidden && !((TaskItem)arg).hidden)
          return -1;
        if (!hidden && ((TaskItem)arg).hidden)
          return 1;
        return compareBySortMode(arg);
      } else if (!bool2) {
        if ((priority == 0) && (((TaskItem)arg).priority > 0))
          return -1;
        if ((priority > 0) && (((TaskItem)arg).priority == 0))
          return 1;
        return compareBySortMode(arg);
      } else {
        return compareBySortMode(arg);
      }
    }
  }
