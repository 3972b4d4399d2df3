// Stand-in for achartengine (not served by any registry): only what the app calls.
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The series of one chart. */
public class XYMultipleSeriesDataset implements Serializable {
  private final List<XYSeries> mSeries = new ArrayList<XYSeries>();

  public synchronized void addSeries(XYSeries series) {
    mSeries.add(series);
  }

  public synchronized XYSeries getSeriesAt(int index) {
    return mSeries.get(index);
  }

  public synchronized int getSeriesCount() {
    return mSeries.size();
  }
}
