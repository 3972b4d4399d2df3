/*
 * Holds one app entry (package, label, icon, lock flag, rank, type) and defines the order used
 * when such entries are sorted, either by label alone or by type, rank and then label.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.graphics.drawable.Drawable;

public final class AppItem implements Comparable
{
  String packageName;
  String label = "";
  String lockSetting = "0";
  boolean sortByLabel = false;
  int type;
  int rank;
  String summary = "";
  String defaultSetting = "0";
  Drawable icon;
  boolean locked;
  String className;

  public AppItem()
  {
  }

  public AppItem(String pkg, String name, int pos, int rank, Drawable d)
  {
    packageName = pkg;
    label = name;
    type = pos;
    this.rank = rank;
    locked = false;
    icon = d;
  }

  public AppItem(String pkg, String name, int pos, int rank, boolean lock, Drawable d, String className)
  {
    packageName = pkg;
    label = name;
    type = pos;
    this.rank = rank;
    locked = lock;
    icon = d;
    this.className = className;
  }

  @Override
  public final int compareTo(Object arg1)
  {
    // Null labels on both sides are replaced with "" in place, so the comparison never fails on
    // null and the items keep the empty label afterwards.
    if (label == null)
      label = "";
    if (((AppItem)arg1).label == null)
      ((AppItem)arg1).label = "";
    // With sortByLabel set, only the case-insensitive label counts, so "alpha" and "Alpha" compare
    // as equal.
    if (sortByLabel)
    {
      if (label.compareToIgnoreCase(((AppItem)arg1).label) < 0)
        return -1;
      if (label.compareToIgnoreCase(((AppItem)arg1).label) > 0)
        return 1;
      return 0;
    }
    // Type 0 goes after any non-zero type; within a type, higher rank comes first. For example,
    // rank 5 against rank 2 returns -1, and equal ranks fall through to the label.
    if ((type == 0) && (((AppItem)arg1).type != 0))
      return 1;
    if ((type != 0) && (((AppItem)arg1).type == 0))
      return -1;
    if (rank > ((AppItem)arg1).rank)
      return -1;
    if (rank < ((AppItem)arg1).rank)
      return 1;
    if (label.compareToIgnoreCase(((AppItem)arg1).label) < 0)
      return -1;
    if (label.compareToIgnoreCase(((AppItem)arg1).label) > 0)
      return 1;
    return 0;
  }
}
