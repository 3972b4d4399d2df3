// Stand-in for achartengine (not served by any registry): only what the app calls.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/** A chart of series over time: x is epoch milliseconds, labelled with the date format. */
public class TimeChart implements Serializable {
  private final XYMultipleSeriesDataset mDataset;
  private final XYMultipleSeriesRenderer mRenderer;
  /**
   * The date format defaults to "MM/dd HH:mm" in this stub, while achartengine leaves it unset and
   * picks a format from the span of the x values.
   */
  private String mDateFormat = "MM/dd HH:mm";

  public TimeChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
    mDataset = dataset;
    mRenderer = renderer;
  }

  public void setDateFormat(String format) {
    mDateFormat = format;
  }

  public String getDateFormat() {
    return mDateFormat;
  }

  /** Draws title, axes, labels, grid, the points of each series and a legend in the given box. */
  public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
    XYMultipleSeriesRenderer r = mRenderer;
    float text = Math.max(12f, height / 40f);
    paint.setAntiAlias(true);
    paint.setTextSize(text);
    int left = x + (int) (text * 3.5f), right = x + width - (int) text;
    int top = y + (int) (text * 2.5f), bottom = y + height - (int) (text * 4);
    double xMin = r.getXAxisMin(), xMax = r.getXAxisMax(), yMin = r.getYAxisMin(), yMax = r.getYAxisMax();
    double xSpan = xMax > xMin ? xMax - xMin : 1, ySpan = yMax > yMin ? yMax - yMin : 1;
    paint.setColor(r.getLabelsColor());
    paint.setTextAlign(Paint.Align.CENTER);
    canvas.drawText(r.getChartTitle(), x + width / 2f, y + text * 1.5f, paint);
    SimpleDateFormat format = new SimpleDateFormat(mDateFormat);
    int xl = Math.max(1, r.getXLabels()), yl = Math.max(1, r.getYLabels());
    for (int i = 0; i <= xl; i++) {
      float px = left + (right - left) * i / (float) xl;
      paint.setColor(r.getLabelsColor());
      paint.setTextAlign(Paint.Align.CENTER);
      canvas.drawText(format.format(new Date((long) (xMin + xSpan * i / xl))), px, bottom + text * 1.3f, paint);
      if (r.isShowGrid()) {
        paint.setColor(r.getAxesColor() & 0x66ffffff);
        canvas.drawLine(px, top, px, bottom, paint);
      }
    }
    for (int i = 0; i <= yl; i++) {
      float py = bottom - (bottom - top) * i / (float) yl;
      paint.setColor(r.getLabelsColor());
      paint.setTextAlign(Paint.Align.RIGHT);
      canvas.drawText(String.valueOf(Math.round(yMin + ySpan * i / yl)), left - text / 3, py + text / 3, paint);
      if (r.isShowGrid()) {
        paint.setColor(r.getAxesColor() & 0x66ffffff);
        canvas.drawLine(left, py, right, py, paint);
      }
    }
    // The x and y titles set on the renderer are never drawn in this stub, unlike achartengine,
    // which shows them beside the axes.
    paint.setColor(r.getAxesColor());
    canvas.drawLine(left, top, left, bottom, paint);
    canvas.drawLine(left, bottom, right, bottom, paint);
    paint.setTextAlign(Paint.Align.LEFT);
    int n = Math.min(mDataset.getSeriesCount(), r.getSeriesRendererCount());
    for (int s = 0; s < n; s++) {
      XYSeries series = mDataset.getSeriesAt(s);
      XYSeriesRenderer sr = r.getSeriesRendererAt(s);
      paint.setColor(sr.getColor());
      for (int i = 0; i < series.getItemCount(); i++) {
        float px = (float) (left + (series.getX(i) - xMin) / xSpan * (right - left));
        float py = (float) (bottom - (series.getY(i) - yMin) / ySpan * (bottom - top));
        // Each point is drawn as a filled circle whatever the series' point style is, whereas
        // achartengine draws a POINT-style series as single points.
        canvas.drawCircle(px, py, Math.max(2f, text / 6), paint);
      }
      float ly = y + height - text * (n - s);
      canvas.drawRect(left, ly - text * 0.7f, left + text * 0.7f, ly, paint);
      canvas.drawText(series.getTitle(), left + text, ly, paint);
    }
  }
}
