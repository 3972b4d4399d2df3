package gpc.myweb.hinet.net.chart;

import java.util.Date;
import java.util.List;

/**
 * Base class for building a chart.
 */
public abstract class BaseChartBuilder {
  /**
   * Builds a renderer with one series renderer per color and point style.
   */		
  protected static org.achartengine.c.d createRenderer(int[] colors, org.achartengine.a.d[] styles) {
	org.achartengine.c.d renderer = new org.achartengine.c.d();
	int length = colors.length;
	for (int i = 0; i < length; i++) {
	  org.achartengine.c.f r = new org.achartengine.c.f();
	  r.a(colors[i]);
	  r.a(styles[i]);
	  renderer.a(r);
	}
	return renderer;
  }

  /**
   * values holds Date[] and values2 holds Double[], one of each per title and with the same
   * length; a shorter y array throws.
   */
  protected static org.achartengine.b.b createDataset(String[] titles, List values, List values2) {
    org.achartengine.b.b dataset = new org.achartengine.b.b();
    int length = titles.length;
    for (int i = 0; i < length; i++) {
      org.achartengine.b.c series = new org.achartengine.b.c(titles[i]);
      Date[] xValues = (Date[]) values.get(i);
      Double[] yValues = (Double[]) values2.get(i);
      int seriesLength = xValues.length;
      for (int k = 0; k < seriesLength; k++) {
        // x is stored as epoch milliseconds.
        series.a(xValues[k].getTime(), yValues[k].doubleValue());
      }
      dataset.a(series);
    }
    return dataset;
  }

}
