// Stand-in for achartengine (not served by any registry): only what the app calls.
package org.achartengine.renderer;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Titles, axis ranges and label settings of a chart, plus one renderer per series. */
public class XYMultipleSeriesRenderer implements Serializable {
  private final List<XYSeriesRenderer> mRenderers = new ArrayList<XYSeriesRenderer>();
  private String mChartTitle = "";
  private String mXTitle = "";
  private String mYTitle = "";
  /**
   * A range bound that is never set stays 0 here and is not fitted to the data, unlike
   * achartengine, which works out any unset bound from the series.
   */
  private double mXMin, mXMax, mYMin, mYMax;
  private int mAxesColor = Color.LTGRAY;
  private int mLabelsColor = Color.LTGRAY;
  private int mXLabels = 5;
  private int mYLabels = 5;
  private boolean mShowGrid;

  public void addSeriesRenderer(XYSeriesRenderer renderer) {
    mRenderers.add(renderer);
  }

  public XYSeriesRenderer getSeriesRendererAt(int index) {
    return mRenderers.get(index);
  }

  public int getSeriesRendererCount() {
    return mRenderers.size();
  }

  public void setChartTitle(String title) { mChartTitle = title; }
  public String getChartTitle() { return mChartTitle; }
  public void setXTitle(String title) { mXTitle = title; }
  public String getXTitle() { return mXTitle; }
  public void setYTitle(String title) { mYTitle = title; }
  public String getYTitle() { return mYTitle; }
  public void setXAxisMin(double min) { mXMin = min; }
  public double getXAxisMin() { return mXMin; }
  public void setXAxisMax(double max) { mXMax = max; }
  public double getXAxisMax() { return mXMax; }
  public void setYAxisMin(double min) { mYMin = min; }
  public double getYAxisMin() { return mYMin; }
  public void setYAxisMax(double max) { mYMax = max; }
  public double getYAxisMax() { return mYMax; }
  public void setAxesColor(int color) { mAxesColor = color; }
  public int getAxesColor() { return mAxesColor; }
  public void setLabelsColor(int color) { mLabelsColor = color; }
  public int getLabelsColor() { return mLabelsColor; }
  public void setXLabels(int count) { mXLabels = count; }
  public int getXLabels() { return mXLabels; }
  public void setYLabels(int count) { mYLabels = count; }
  public int getYLabels() { return mYLabels; }
  public void setShowGrid(boolean show) { mShowGrid = show; }
  public boolean isShowGrid() { return mShowGrid; }
}
