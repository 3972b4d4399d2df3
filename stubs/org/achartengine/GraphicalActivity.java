// Stand-in for achartengine (not served by any registry): only what the app calls.
package org.achartengine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import org.achartengine.chart.TimeChart;

/** Shows the chart of the "chart" extra full screen; the "title" extra, when not empty, is the window title. */
public class GraphicalActivity extends Activity {
  private TimeChart mChart;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle extras = getIntent().getExtras();
    mChart = (TimeChart) extras.getSerializable("chart");
    String title = extras.getString("title");
    if (title == null) {
      requestWindowFeature(Window.FEATURE_NO_TITLE);
    } else if (title.length() > 0) {
      setTitle(title);
    }
    setContentView(new ChartView(this));
  }

  private class ChartView extends View {
    private final Paint mPaint = new Paint();

    ChartView(Context context) {
      super(context);
      setBackgroundColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
      if (mChart != null) mChart.draw(canvas, 0, 0, getWidth(), getHeight(), mPaint);
    }
  }
}
