/*
 * Home-screen widget that, on update, builds the widget_tm layout and makes its button open
 * BigMenu with extra "fp" set to 1 and data "1". The other callbacks only defer to the framework.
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

public class Widget_tm extends AppWidgetProvider {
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
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_tm);
		Intent intent = new Intent(context, BigMenu.class);
		intent.putExtra("fp", 1);
        intent.setData(Uri.parse("1"));
		// NEW_TASK is needed because the activity is launched from outside any activity, namely
		// from the widget host.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Request code 0 is shared with the other widgets, but their intents still differ by data,
		// so the PendingIntents stay separate.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		views.setOnClickPendingIntent(R.id.ImageButton01, pendingIntent);
		
	    ComponentName thisWidget = new ComponentName(context, Widget_tm.class);
	    AppWidgetManager manager = AppWidgetManager.getInstance(context);
	    manager.updateAppWidget(thisWidget, views);
	}
}
