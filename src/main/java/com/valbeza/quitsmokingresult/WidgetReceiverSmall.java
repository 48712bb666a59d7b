/*
 * Handles the same two action names as the large receiver: "COM_CLOCK" opens the system date
 * settings and "COM_MENUB" opens MainActivity. It then pushes an unfilled copy of the small layout
 * to every QuitSmokingWidgetProviderSmall instance, whatever the action was.
 */
package com.valbeza.quitsmokingresult;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class WidgetReceiverSmall extends BroadcastReceiver {
    private AppWidgetManager widgetManager;
    @Override
    public void onReceive(Context context, Intent intent) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widgetlayoutsmall);
        String action = intent.getAction();
        if (action.equals("COM_CLOCK")) {
            Intent iClockSettings = new Intent(
                    android.provider.Settings.ACTION_DATE_SETTINGS);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a receiver
            // context rather than from an activity.
            iClockSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(iClockSettings);

        } else if (action.equals("COM_MENUB")) {
            Intent iWireless = new Intent(context, MainActivity.class);
            iWireless.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(iWireless);
        }
        widgetManager = AppWidgetManager.getInstance(context);
        ComponentName watchWidget = new ComponentName(context, QuitSmokingWidgetProviderSmall.class);
        // Every small widget instance shows the layout's default text until the provider's next
        // alarm refresh rewrites it.
        widgetManager.updateAppWidget(watchWidget, remoteViews);

    }
}
