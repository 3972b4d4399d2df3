/*
 * Home-screen widget whose only behaviour is in onUpdate. There it builds the widget_apk layout
 * and makes its button open BigMenu with extra "fp" set to 2; the other callbacks defer to the
 * framework.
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

public class Widget_apk extends AppWidgetProvider {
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
				R.layout.widget_apk);
		Intent intent = new Intent(context, BigMenu.class);
		intent.putExtra("fp", 2);
        // Each widget sets its own data ("2" here, "1" and "3" in the others). Intent.filterEquals
        // ignores extras, so without it the three widgets' PendingIntents would match.
        intent.setData(Uri.parse("2"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		views.setOnClickPendingIntent(R.id.ImageButton01, pendingIntent);
		ComponentName thisWidget = new ComponentName(context, Widget_apk.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Updates every instance of this provider at once, not only the ids passed in.
		manager.updateAppWidget(thisWidget, views);
	}
}
