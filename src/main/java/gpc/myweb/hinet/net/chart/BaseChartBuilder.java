/*
 * Static helpers that turn parallel arrays into achartengine objects. createRenderer builds one
 * series renderer per colour and point style, and createDataset builds one XYSeries per title from
 * matching date and value arrays. Subclasses pass both the same number of series so the dataset
 * and renderer line up.
 */
package gpc.myweb.hinet.net.chart;

import java.util.Date;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Base class for building a chart.
 */
public abstract class BaseChartBuilder {
  /**
   * Builds a renderer with one series renderer per color and point style.
   */		
  protected static XYMultipleSeriesRenderer createRenderer(int[] colors, PointStyle[] styles) {
	XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
	// The loop runs over colors only, so styles needs at least as many entries.
	int length = colors.length;
	for (int i = 0; i < length; i++) {
	  XYSeriesRenderer r = new XYSeriesRenderer();
	  r.setColor(colors[i]);
	  r.setPointStyle(styles[i]);
	  renderer.addSeriesRenderer(r);
	}
	return renderer;
  }

  /**
   * At each title's index, values holds a Date[] and values2 holds a Double[]; the value array
   * must be at least as long as the date array.
   */
  protected static XYMultipleSeriesDataset createDataset(String[] titles, List values, List values2) {
    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    int length = titles.length;
    for (int i = 0; i < length; i++) {
      XYSeries series = new XYSeries(titles[i]);
      Date[] xValues = (Date[]) values.get(i);
      Double[] yValues = (Double[]) values2.get(i);
      int seriesLength = xValues.length;
      for (int k = 0; k < seriesLength; k++) {
        // Each date becomes its millisecond timestamp as the x value, which the time chart shows
        // as a date again.
        series.add(xValues[k].getTime(), yValues[k].doubleValue());
      }
      dataset.addSeries(series);
    }
    return dataset;
  }

}
