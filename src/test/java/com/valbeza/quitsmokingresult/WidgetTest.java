/*
 * Checks the home-screen widgets through Robolectric: tests seed the UserData store, place widgets
 * with Start.placeWidget, fire the alarm with Start.tick and read the digit views of the drawn
 * layout. The large and small providers count the same way and differ in layout and refresh
 * action. ProviderUpdates is registered for the whole class, so a layout pushed by component
 * reaches every bound widget. Tests that expect drawn numbers call store before tick, because the
 * tick reads the store.
 */
package com.valbeza.quitsmokingresult;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.valbeza.quitsmokingresult.timing.DateFormats;
import com.valbeza.quitsmokingresult.timing.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.ProviderUpdates.class)
public class WidgetTest {
    /** Robolectric drops a layout pushed to a provider's widgets; the phone draws it on each of them. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Forwards to the per-id overload with every id bound to the provider, so a provider
            // with no bound widgets draws nothing.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /** 1 day, 3 hours, 5 minutes and 30 seconds. */
    private static final long QUIT_AGO = ((27 * 60 + 5) * 60 + 30) * 1000L;
    private Context context;
    private long quitMoment;

    @Before
    public void freshStore() {
        // PrefsStore keeps the first context it is given for the whole process.
        ReflectionHelpers.setStaticField(PrefsStore.class, "instance", null);
        context = RuntimeEnvironment.getApplication();
        // Fixed once per test from the clock, so the span seen at tick is QUIT_AGO plus the few
        // milliseconds the test takes.
        quitMoment = System.currentTimeMillis() - QUIT_AGO;
    }

    private void store(boolean allNumbers) {
        // Passing false sets cigarettes per day to 0, which the widgets treat as unset; every
        // other value stays the same.
        context.getSharedPreferences("UserData", 0).edit()
                .putLong("user_time_stop_smoking", quitMoment).putString("user_currency_type", "€")
                .putInt("user_cig_per_day", allNumbers ? 20 : 0).putInt("user_cig_in_package", 20)
                .putFloat("user_package_price", 5f).commit();
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static String text(View widget, int id) {
        return String.valueOf(((TextView) widget.findViewById(id)).getText());
    }

    private static String texts(View widget, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            out.append(text(widget, id));
        }
        return out.toString();
    }

    private void assertCounters(View widget) {
        // Digits are read most significant first: 01 days, 03 hours, 05 minutes, matching
        // QUIT_AGO.
        assertEquals("010305", texts(widget, R.id.day_2st_number, R.id.day_1st_number, R.id.hours_2st_number,
                R.id.hours_1st_number, R.id.minutes_2st_number, R.id.minutes_1st_number));
        // Below a month, the three pairs are titled days, hours and minutes.
        assertEquals("days hours minutes", text(widget, R.id.text_view_first_date_title) + " "
                + text(widget, R.id.text_view_second_date_title) + " " + text(widget, R.id.text_view_thr_date_title));
        // 1625 minutes at 20 a day: 22 cigarettes, at 5 for 20: 5.64 saved.
        assertEquals("000022", texts(widget, R.id.cigg_smocked_6st_number, R.id.cigg_smocked_5st_number,
                R.id.cigg_smocked_4st_number, R.id.cigg_smocked_3st_number, R.id.cigg_smocked_2st_number,
                R.id.cigg_smocked_1st_number));
        // Money has four whole digits and two after the point, so 5.64 reads as 000564.
        assertEquals("000564", texts(widget, R.id.money_saved_4st_number, R.id.money_saved_3st_number,
                R.id.money_saved_2st_number, R.id.money_saved_1st_number, R.id.money_saved_2st_point_number,
                R.id.money_saved_1st_point_number));
        assertEquals("€", text(widget, R.id.current_currency));
    }

    @Test
    public void largeWidgetsTickEverySecondWhilePlaced() throws Exception {
        store(true);
        int first = Start.placeWidget(context, QuitSmokingWidgetProvider.class);
        int second = Start.placeWidget(context, QuitSmokingWidgetProvider.class);
        // Two placements leave a single repeating alarm of 1000 ms, so all widgets of a provider
        // share one refresh per second.
        assertEquals(1, alarms().size());
        assertEquals(1000, alarms().get(0).interval);
        assertEquals(QuitSmokingWidgetProvider.refreshAction, shadowOf(alarms().get(0).operation).getSavedIntent().getAction());

        // One tick redraws both widgets, because the provider's update reaches every bound id
        // through ProviderUpdates.
        Start.tick(context);
        for (int id : new int[] {first, second}) {
            View widget = Start.widgetView(context, id);
            assertCounters(widget);
            assertEquals(DateFormats.dateFormat.format(quitMoment), text(widget, R.id.date_stop));
        }

        // DISABLED is delivered directly without unbinding the ids, and it is expected to cancel
        // the alarm.
        Start.deliver(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED)
                .setComponent(new ComponentName(context, QuitSmokingWidgetProvider.class)));
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void smallWidgetTicksOnItsOwnAlarmAndLayout() throws Exception {
        store(true);
        int small = Start.placeWidget(context, QuitSmokingWidgetProviderSmall.class);
        // The small provider schedules its own alarm with its own refresh action, so the two kinds
        // of widget tick separately.
        assertEquals(QuitSmokingWidgetProviderSmall.refreshAction,
                shadowOf(alarms().get(0).operation).getSavedIntent().getAction());

        Start.tick(context);
        View widget = Start.widgetView(context, small);
        assertCounters(widget);
        // The small layout has no quit-date view at all, so findViewById returns null.
        assertNull(widget.findViewById(R.id.date_stop));

        Start.deliver(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED)
                .setComponent(new ComponentName(context, QuitSmokingWidgetProviderSmall.class)));
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void withANumberUnsetOnlyTheDateAndCurrencyChange() throws Exception {
        store(false);
        // The view is taken before the tick and still shows its effect afterwards, because the
        // shadow applies later updates to the existing view unless told to recreate it.
        View widget = Start.widgetView(context, Start.placeWidget(context, QuitSmokingWidgetProvider.class));
        Start.tick(context);

        // The minutes digit stays at the layout's 0 although five minutes have passed, so with
        // cigarettes per day at 0 the tick leaves every counter unchanged.
        assertEquals("0", text(widget, R.id.minutes_1st_number));
        assertEquals("0", text(widget, R.id.money_saved_1st_number));
        assertEquals(DateFormats.dateFormat.format(quitMoment), text(widget, R.id.date_stop));
        assertEquals("€", text(widget, R.id.current_currency));
    }

    @Test
    public void tappingAnImageOnEitherWidgetOpensTheSettings() {
        // Nothing is stored here: the click targets come with the layout drawn at placement,
        // without any tick.
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        for (Class<?> provider : new Class<?>[] {QuitSmokingWidgetProvider.class, QuitSmokingWidgetProviderSmall.class}) {
            View widget = Start.widgetView(context, Start.placeWidget(context, provider));
            for (int image : new int[] {R.id.image_view_day_not_smoked, R.id.image_view_cigg_not_smoked, R.id.image_view_money_saved}) {
                widget.findViewById(image).performClick();
                // getNextStartedActivity removes the intent it returns, so each click is checked
                // against its own start.
                assertEquals(MainActivity.class.getName(), application.getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void comClockOpensTheDateSettingsAndResetsEachWidgetToItsLayout() throws Exception {
        store(true);
        int large = Start.placeWidget(context, QuitSmokingWidgetProvider.class);
        int small = Start.placeWidget(context, QuitSmokingWidgetProviderSmall.class);
        // Ticked first so the counters hold 05 minutes; the 0 read later then shows the reset
        // really redrew the layout.
        Start.tick(context);
        // Draws each layout pushed anew, so that a bare one shows as such.
        shadowOf(AppWidgetManager.getInstance(context)).setAlwaysRecreateViewsDuringUpdate(true);
        // This implicit broadcast reaches both providers' receivers, so each one opens the date
        // settings and resets its own widgets.
        context.sendBroadcast(new Intent("COM_CLOCK"));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // Two starts are expected, one from each receiver.
        assertEquals(Settings.ACTION_DATE_SETTINGS, application.getNextStartedActivity().getAction());
        assertEquals(Settings.ACTION_DATE_SETTINGS, application.getNextStartedActivity().getAction());
        assertEquals("0", text(Start.widgetView(context, large), R.id.minutes_1st_number));
        // Each widget is reset to its own layout: the large one keeps its date view, and the small
        // one still has none.
        assertNotNull(Start.widgetView(context, large).findViewById(R.id.date_stop));
        assertEquals("0", text(Start.widgetView(context, small), R.id.minutes_1st_number));
        assertNull(Start.widgetView(context, small).findViewById(R.id.date_stop));
    }

    @Test
    public void comMenubOpensTheSettingsFromBothReceivers() {
        // No widget is placed here; both receivers still react to COM_MENUB by starting
        // MainActivity.
        context.sendBroadcast(new Intent("COM_MENUB"));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(MainActivity.class.getName(), application.getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), application.getNextStartedActivity().getComponent().getClassName());
    }
}
