// Stand-in for achartengine (not served by any registry): only what the app calls.
package org.achartengine.renderer;

import android.graphics.Color;

import java.io.Serializable;

import org.achartengine.chart.PointStyle;

/** Colour and point style of one series. */
public class XYSeriesRenderer implements Serializable {
  private int mColor = Color.BLUE;
  private PointStyle mPointStyle = PointStyle.POINT;

  public void setColor(int color) {
    mColor = color;
  }

  public int getColor() {
    return mColor;
  }

  public void setPointStyle(PointStyle style) {
    mPointStyle = style;
  }

  public PointStyle getPointStyle() {
    return mPointStyle;
  }
}
