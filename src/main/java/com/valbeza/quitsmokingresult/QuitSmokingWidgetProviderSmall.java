/*
 * Runs the small home-screen widget in the same way as the large provider, but on
 * widgetlayoutsmall and with its own refresh action. A repeating alarm, armed in onEnabled and
 * cancelled in onDisabled, broadcasts every second while an instance exists. Each broadcast
 * rebuilds all instances from the stored settings, and the counters are filled only when all four
 * numeric settings are nonzero. This layout gets no stop-date text, and onUpdate wires its three
 * images to open MainActivity.
 */
package com.valbeza.quitsmokingresult;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.valbeza.quitsmokingresult.timing.PrefsStore;
import com.valbeza.quitsmokingresult.timing.TimeCalculator;

import java.util.Calendar;

public class QuitSmokingWidgetProviderSmall extends AppWidgetProvider {
    private static final String logTag = QuitSmokingWidgetProvider.class.getSimpleName();
    /**
     * This action must differ from the large provider's, or the two would share one PendingIntent
     * and alarm, and each onDisabled could cancel the other's refresh.
     */
    public static String refreshAction = "com.yourapp.quitsmokingresult.provider.small";


	@Override
	public void onDisabled(Context context) {

        super.onDisabled(context);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancels using an equal PendingIntent (same action, request code 0), so the alarm from
        // onEnabled stops once the last small widget is gone.
        am.cancel(createAlarmIntent(context));
	}

	@Override
	public void onEnabled(Context context) {
        super.onEnabled(context);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.SECOND, 1);
        // The first broadcast is due one second from now, then every 1000 ms. RTC does not wake a
        // sleeping device, so refreshes pause while it sleeps.
        am.setRepeating(AlarmManager.RTC, cal.getTimeInMillis(), 1000, createAlarmIntent(context));
    }

    private PendingIntent createAlarmIntent(Context context) {
        Intent intent = new Intent(refreshAction);
        // FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent instead of adding another,
        // which keeps setRepeating and cancel aligned.
        return PendingIntent.getBroadcast(context, 0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Standard widget broadcasts are handled by the base class. Only this provider's custom
        // action triggers the loop.
        super.onReceive(context, intent);
        String action = intent.getAction();

            if (refreshAction.equals(action)) {
            // Uses the runtime class name, so the large widget's instances are never touched here.
            // An empty id array means no work.
            ComponentName thisWidget = new ComponentName(context.getPackageName(), getClass().getName());
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            for (int appWidgetId : appWidgetIds) {
                updateWidget(context, appWidgetManager, appWidgetId);
            }
        }
    }
    /**
     * Static, so it can be called without a provider instance. It reads the stored settings,
     * builds a fresh widgetlayoutsmall view and pushes it to one widget id. Unlike the large
     * widget, no stop-date text is set.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        PrefsStore prefs = PrefsStore.getInstance(context);
        long millis = prefs.getLong("user_time_stop_smoking");
        float pricePackage = prefs.getFloat("user_package_price");
        int cigaretteInPackage = prefs.getInt("user_cig_in_package");
        int cigarettePerDay = prefs.getInt("user_cig_per_day");
        String currency = prefs.getString("user_currency_type");
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widgetlayoutsmall);
        // All four values must be nonzero, because zero marks a setting that was never saved.
        // Otherwise only the currency is written and the counters keep the layout's text.
        if ((millis != 0) && (pricePackage != 0) && (cigaretteInPackage != 0) && (cigarettePerDay != 0)) {
            // div[6] tells setElapsedTimeViews which unit titles to show above the six numbers
            // from div[0] to div[5].
            long[] div = TimeCalculator.elapsedTime(millis);
            setElapsedTimeViews(context, views, div);
            int[] cigaretteViews = TimeCalculator.cigarettesSmoked(millis, cigarettePerDay);
            setCigaretteViews(views, cigaretteViews);
            int[] moneyViews = TimeCalculator.moneySaved(millis, pricePackage, cigarettePerDay, cigaretteInPackage);
            setMoneySavedViews(views, moneyViews);
        }
        // The currency is set on every refresh, including when the counters are skipped.
        views.setTextViewText(R.id.current_currency, currency);
        appWidgetManager.updateAppWidget(appWidgetId, views);

    }
    /**
     * The six numbers go to the view pairs in order, and the titles follow div[6]: 0 gives year,
     * month and days; 1 gives month, days and hours; 2 gives days, hours and minutes. Other values
     * change no title.
     */
    private static void setElapsedTimeViews(Context context,RemoteViews views, long[] div) {
        views.setTextViewText(R.id.day_2st_number, String.valueOf(div[0]));
        views.setTextViewText(R.id.day_1st_number, String.valueOf(div[1]));
        views.setTextViewText(R.id.hours_2st_number, String.valueOf(div[2]));
        views.setTextViewText(R.id.hours_1st_number, String.valueOf(div[3]));
        views.setTextViewText(R.id.minutes_2st_number, String.valueOf(div[4]));
        views.setTextViewText(R.id.minutes_1st_number, String.valueOf(div[5]));
        switch((int) div[6])
        {
            case 0:
                views.setTextViewText(R.id.text_view_first_date_title, context.getString(R.string.year));
                views.setTextViewText(R.id.text_view_second_date_title, context.getString(R.string.month));
                views.setTextViewText(R.id.text_view_thr_date_title, context.getString(R.string.days));
                break;
            case 1:
                views.setTextViewText(R.id.text_view_first_date_title, context.getString(R.string.month));
                views.setTextViewText(R.id.text_view_second_date_title, context.getString(R.string.days));
                views.setTextViewText(R.id.text_view_thr_date_title, context.getString(R.string.hours));
                break;
            case 2:
                views.setTextViewText(R.id.text_view_first_date_title, context.getString(R.string.days));
                views.setTextViewText(R.id.text_view_second_date_title, context.getString(R.string.hours));
                views.setTextViewText(R.id.text_view_thr_date_title, context.getString(R.string.minutes));
                break;

        }
    }
    /**
     * Index 0 of the cigarettesSmoked array fills the 6st view and index 5 the 1st.
     */
    private static void setCigaretteViews(RemoteViews views, int[] moneyViews) {
        views.setTextViewText(R.id.cigg_smocked_6st_number, String.valueOf(moneyViews[0]));
        views.setTextViewText(R.id.cigg_smocked_5st_number, String.valueOf(moneyViews[1]));
        views.setTextViewText(R.id.cigg_smocked_4st_number, String.valueOf(moneyViews[2]));
        views.setTextViewText(R.id.cigg_smocked_3st_number, String.valueOf(moneyViews[3]));
        views.setTextViewText(R.id.cigg_smocked_2st_number, String.valueOf(moneyViews[4]));
        views.setTextViewText(R.id.cigg_smocked_1st_number, String.valueOf(moneyViews[5]));
    }

    /**
     * Four entries fill the whole-part views and the last two fill the views after the point,
     * matching the six-entry array from moneySaved.
     */
    private static void setMoneySavedViews(RemoteViews views, int[] moneyViews) {
        views.setTextViewText(R.id.money_saved_4st_number, String.valueOf(moneyViews[0]));
        views.setTextViewText(R.id.money_saved_3st_number, String.valueOf(moneyViews[1]));
        views.setTextViewText(R.id.money_saved_2st_number, String.valueOf(moneyViews[2]));
        views.setTextViewText(R.id.money_saved_1st_number, String.valueOf(moneyViews[3]));
        views.setTextViewText(R.id.money_saved_2st_point_number, String.valueOf(moneyViews[4]));
        views.setTextViewText(R.id.money_saved_1st_point_number, String.valueOf(moneyViews[5]));
    }

    @Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        super.onUpdate(context, appWidgetManager, appWidgetIds);

        Log.v(logTag,"onUpdate");
        RemoteViews remoteViews;

        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widgetlayoutsmall);
        Intent settingsIntent = new Intent(context, MainActivity.class);
        // Flags 0 and request code 0. The three image views share this single PendingIntent to the
        // settings activity.
        PendingIntent settingsPendingIntent = PendingIntent.getActivity(context, 0, settingsIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.image_view_day_not_smoked, settingsPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.image_view_cigg_not_smoked, settingsPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.image_view_money_saved, settingsPendingIntent);
        // Sets only the click targets, applied to all ids in one call.
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }

}
