/*
 * Home-screen widget that, on update, builds the widget_fm layout and makes its button open
 * BigMenu with extra "fp" set to 3 and data "3". Its receive callback prints exceptions instead of
 * letting them propagate.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

public class Widget_fm extends AppWidgetProvider {
	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context)
	{
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context)
	{
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// An exception thrown while the framework dispatches the broadcast is printed and
		// swallowed.
		try {
			super.onReceive(context, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_fm);
		Intent intent = new Intent(context, BigMenu.class);
		intent.putExtra("fp", 3);
        intent.setData(Uri.parse("3"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent and creates a new one, so
		// the button always carries this intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		views.setOnClickPendingIntent(R.id.ImageButton01, pendingIntent);
		
	    ComponentName thisWidget = new ComponentName(context, Widget_fm.class);
	    AppWidgetManager manager = AppWidgetManager.getInstance(context);
	    // Pushes the layout to every instance of this provider, not only the ids passed in.
	    manager.updateAppWidget(thisWidget, views);
	}
}
