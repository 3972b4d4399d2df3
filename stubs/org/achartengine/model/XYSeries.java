// Stand-in for achartengine (not served by any registry): only what the app calls.
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A titled series of (x, y) points. */
public class XYSeries implements Serializable {
  private final String mTitle;
  final List<double[]> mPoints = new ArrayList<double[]>();

  public XYSeries(String title) {
    mTitle = title;
  }

  public synchronized void add(double x, double y) {
    mPoints.add(new double[] { x, y });
  }

  public String getTitle() {
    return mTitle;
  }

  public synchronized int getItemCount() {
    return mPoints.size();
  }

  public synchronized double getX(int index) {
    return mPoints.get(index)[0];
  }

  public synchronized double getY(int index) {
    return mPoints.get(index)[1];
  }
}
