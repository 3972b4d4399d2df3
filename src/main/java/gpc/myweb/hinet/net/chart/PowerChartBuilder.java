/*
 * Reads the app's current.log file, parses each record into a timestamp and a battery reading, and
 * returns an Intent that opens achartengine's GraphicalActivity with a time chart of those
 * readings. A mode of 0 or below plots the percentage field, and a positive mode plots the mAH
 * field as a non-negative drain. starttime and endtime limit the records used unless starttime is
 * 0. The collected arrays go through createRenderer and createDataset from BaseChartBuilder. It
 * returns null when the file is absent or unreadable, or when it gives no usable point.
 */
package gpc.myweb.hinet.net.chart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import gpc.myweb.hinet.net.TaskManager.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.GraphicalActivity;
import org.achartengine.chart.PointStyle;
import org.achartengine.chart.TimeChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Builds the battery power chart from the current log file.
 */
public final class PowerChartBuilder extends BaseChartBuilder {
 
  public static Intent buildPowerChartIntent(Context context, int mode, long starttime, long endtime) {
	  
	String filePath = context.getFilesDir().getAbsolutePath() + File.separator + "current.log";
	String [] lines = null;
	
	if((new File(filePath).exists()))
	{
		try
		{
			FileInputStream f = new FileInputStream(filePath);
			// available() sizes the buffer for the whole file, which is then filled by a single
			// read call.
			byte [] contents = new byte[f.available()];
			f.read(contents);
			f.close();
			
			String content = new String(contents);
			// Records are split on carriage returns, and each needs at least three comma fields:
			// milliseconds, a value ending in mAH, and a value ending in %.
			lines = content.split("\r");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return null;
		} 
	}
	
	if(lines == null || lines.length <= 0)
		return null;
	
	String[] titles = null;
	if(mode == 0)
	  titles = new String[] { context.getString(R.string.power1) };
	else
	  titles = new String[] { context.getString(R.string.power2) };
	  
	List<Date[]> x = new ArrayList<Date[]>();
	List<Double[]> y = new ArrayList<Double[]>();
	
	List xiArray=new ArrayList();
	List yiArray=new ArrayList();
	List yiPercentArray=new ArrayList();
	
	// Seeds for the running max and min, replaced by the first value read; only mAH mode uses them
	// to scale the y-axis.
	Double max = -999999D;
	Double min = 99999D;
	
	for(int i=0; i<lines.length; i++)
	{
		String line = lines[i];
		
		String [] words = line.split(",");
		if(words.length < 3)
			continue;
		
		// This parse sits outside the try below, so a first field that is not a number propagates
		// NumberFormatException out of the method.
		Long timemills = Long.valueOf(words[0]);
		
		// With starttime 0 every record passes; otherwise only times from starttime to endtime
		// inclusive are kept.
		if(!(timemills <= endtime && timemills >= starttime) && starttime != 0)
			continue;
		
		try
		{
			if(words[1].contains("mAH") && mode > 0)
			{
				//caculate via mAH
				Double value = Double.valueOf(words[1].replace("mAH", ""));
				// A positive reading becomes 0 and a negative one is flipped, so "-250mAH" plots
				// as 250.
				if(value > 0)
					value = 0D;
				else
					value = value*-1;
				
				yiArray.add(value);
				
				if(value > max)
					max = value;
				
				if(value < min)
					min = value;
			}
			else if(mode <= 0 && words[2].contains("%"))
			{
				// For example "87%" plots as 87.
				Double value = Double.valueOf(words[2].replace("%", ""));
				yiPercentArray.add(value);
				
				if(value > max)
					max = value;
				
				if(value < min)
					min = value;
			}
			else
				continue;
			// A date is added only when a value was added, so x and y stay the same length.
			xiArray.add(new Date(timemills));
		}
		catch(Exception ex)
		{
			// A bad number skips only its own line, and no date is added for it because the date
			// is added after the parse.
			ex.printStackTrace();
		}
	}
	
	if(xiArray.size() == 0)
		return null;
	
	x.add((Date[])xiArray.toArray(new Date[xiArray.size()]));
	
	double scaleYMin = 0;
	double scaleYMax = 0;
	
	if(mode > 0)
	{
		//mAH mode
		y.add((Double[])yiArray.toArray(new Double[yiArray.size()]));
		// Starts 10 below the smallest drain but never under 0, and ends 10% above the largest:
		// min 40 and max 200 give 30 to 220.
		scaleYMin = min-10 >= 0 ? min-10 : 0;
		scaleYMax = max*1.1;
	}
	else
	{
		    //% mode
		    scaleYMin = 0;
		    // Percent values use a fixed 0 to 105 range, leaving room above 100.
		    scaleYMax = 105;
			y.add((Double[])yiPercentArray.toArray(new Double[yiPercentArray.size()]));		
	}
	
    int[] colors = new int[] { Color.MAGENTA};
    PointStyle[] styles = new PointStyle[] { PointStyle.POINT};
    XYMultipleSeriesRenderer renderer = createRenderer(colors, styles);
    String title = context.getString(R.string.power0);
    XYMultipleSeriesDataset dataset = createDataset(titles, x, y);
    
    renderer.setChartTitle(title);
    renderer.setXTitle("");
    renderer.setYTitle("");
    // The x-axis spans the first to the last kept record in file order.
    renderer.setXAxisMin((double) ((Date)xiArray.get(0)).getTime());
    renderer.setXAxisMax((double) ((Date)xiArray.get(xiArray.size()-1)).getTime());
    renderer.setYAxisMin(scaleYMin);
    renderer.setYAxisMax(scaleYMax);
    renderer.setAxesColor(Color.LTGRAY);
    renderer.setLabelsColor(Color.LTGRAY);
    renderer.setXLabels(5);
    renderer.setYLabels(10);
    renderer.setShowGrid(true);
	    
    // Both helpers built exactly one series above, so this check passes for the arrays built here.
    if (dataset == null || renderer == null || dataset.getSeriesCount() != renderer.getSeriesRendererCount()) {
      throw new IllegalArgumentException("Dataset and renderer should be not null and should have the same number of series");
    }
    Intent intent = new Intent(context, GraphicalActivity.class);
    TimeChart aChart=new TimeChart(dataset,renderer);	
    // Time-axis labels show month/day hour:minute.
    aChart.setDateFormat("MM/dd HH:mm");
    
    intent.putExtra("chart", aChart);
    intent.putExtra("title", "");

    return intent;    
  }

}
