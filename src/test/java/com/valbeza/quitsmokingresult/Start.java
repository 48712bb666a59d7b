/*
 * Plays the phone's part in a Robolectric run: launch starts the launcher's activity, and
 * placeWidget binds widget ids and feeds a provider the broadcasts a home screen would cause. Tick
 * fires the alarms the providers scheduled, and widgetView and texts read back what was drawn.
 * Widgets have to be placed before tick, because the alarms it sends are scheduled while the
 * placement broadcasts are handled. SettingsScreenTest and WidgetTest reuse these helpers, and
 * nextId is shared by every placement in the process.
 */
package com.valbeza.quitsmokingresult;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): plays the phone's part. It starts the launcher's activity, places
 * one large and one small widget as a home screen does, fires their first alarm tick and prints
 * what the settings screen and the two widgets show.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = launch(context);
        PreferenceScreen screen = ((PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(android.R.id.content)).getPreferenceScreen();
        System.out.println("== Settings screen");
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference preference = screen.getPreference(i);
            // The summary is appended after " | " only when one is set.
            System.out.println(preference.getTitle() + (preference.getSummary() == null ? "" : " | " + preference.getSummary()));
        }

        int large = placeWidget(context, QuitSmokingWidgetProvider.class);
        int small = placeWidget(context, QuitSmokingWidgetProviderSmall.class);
        // A single tick after both placements, so each widget has been drawn once from the stored
        // data before it is printed.
        tick(context);
        System.out.println("== Large widget\n" + texts(widgetView(context, large)));
        System.out.println("== Small widget\n" + texts(widgetView(context, small)));
    }

    /** Starts the activity that the launcher's intent names. */
    static Activity launch(Context context) throws ClassNotFoundException {
        // The launch intent comes from the manifest's launcher entry; if the package has none,
        // this is null and the next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start, resume and visible, so its fragments
        // are attached when this returns.
        return Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    /** Sends each scheduled alarm's PendingIntent once, as the alarm going off does. */
    static void tick(Context context) throws PendingIntent.CanceledException {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Each alarm is sent once whatever its interval; repeats are not simulated.
            alarm.operation.send();
        }
        // Idling lets the broadcasts the sends queued reach their receivers before the caller
        // reads the widgets.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Binds a new widget id to the provider and hands the provider the broadcasts that the phone's
     * widget service sends it: ENABLED for the first one, then UPDATE.
     */
    static int placeWidget(Context context, Class<?> provider) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Without this flag the shadow refuses bindAppWidgetIdIfAllowed and the id stays unbound.
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        ComponentName component = new ComponentName(context, provider);
        // Ids only increase, so each placement gets an id that no earlier placement used.
        int id = nextId++;
        // Checked before binding: once the new id is bound the list is no longer empty, so only a
        // provider's first widget triggers ENABLED.
        if (manager.getAppWidgetIds(component).length == 0) {
            deliver(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(component));
        }
        manager.bindAppWidgetIdIfAllowed(id, component);
        // UPDATE names just the new id, so earlier widgets of the same provider are not redrawn by
        // it.
        deliver(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(component)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        return id;
    }

    /** Robolectric hands an explicit broadcast to every receiver of its action; the phone only to the one named. */
    static void deliver(Context context, Intent intent) {
        for (ShadowApplication.Wrapper registered : shadowOf((Application) context).getRegisteredReceivers()) {
            // The receiver's class name must match the intent's component exactly, and onReceive
            // runs directly on this thread, so the provider has finished when deliver returns.
            if (registered.broadcastReceiver.getClass().getName().equals(intent.getComponent().getClassName())) {
                registered.broadcastReceiver.onReceive(context, intent);
            }
        }
    }

    private static int nextId = 1;

    static View widgetView(Context context, int id) {
        return shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id);
    }

    /**
     * Flattens a view tree depth first, giving each TextView's text followed by a space. A line
     * break follows any group whose first child is an image, so each image-led block prints on its
     * own line.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
            if (group.getChildCount() > 0 && group.getChildAt(0) instanceof android.widget.ImageView) {
                out.append('\n');
            }
        }
        return out.toString();
    }
}
