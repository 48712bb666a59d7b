/*
 * Drives the settings screen through Robolectric the way a user would: each test launches the
 * launcher's activity, taps a preference row, fills or picks in the dialog that opens and presses
 * its button. It then checks both the "UserData" store and the titles or summaries the screen
 * shows. The helpers depend on one order: open sets the activity and fragment that preference,
 * tap, title and type all use. Tap and press idle the main looper, so dialogs and click handlers
 * have run before the next step reads them. Tests that seed stored values do so before open,
 * because the screen reads them when it is built.
 */
package com.valbeza.quitsmokingresult;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.google.android.gms.analytics.Tracker;
import com.valbeza.quitsmokingresult.timing.DateFormats;
import com.valbeza.quitsmokingresult.timing.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private MainActivity activity;
    private SettingsFragment fragment;
    /**
     * The app's own store is read directly, so tests check what was saved and not only what the
     * screen shows; its key names differ from the preference keys.
     */
    private SharedPreferences userData;

    /**
     * Clearing the singleton makes PrefsStore bind to this test's application, whose store is the
     * one userData opens; left set, it would keep an earlier test's context.
     */
    @Before
    public void freshStore() {
        // PrefsStore keeps the first context it is given for the whole process.
        ReflectionHelpers.setStaticField(PrefsStore.class, "instance", null);
        // Mode 0 is MODE_PRIVATE, and this opens the same file the app writes, so values seeded
        // here before open are visible to the screen.
        userData = RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0);
    }

    private void open() throws Exception {
        // The cast holds only while the launcher intent names MainActivity, and the settings
        // fragment is expected to fill the activity's content view.
        activity = (MainActivity) Start.launch(RuntimeEnvironment.getApplication());
        fragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private Preference preference(int key) {
        // Keys are string resources, so each lookup first turns the id into the key text the
        // preference was declared with.
        return fragment.findPreference(activity.getString(key));
    }

    private String title(int key) {
        return String.valueOf(preference(key).getTitle());
    }

    /** Taps the preference's row in the settings list. */
    private void tap(int key) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are matched by identity with the preference object, so a key absent from the
            // list clicks nothing and the caller's next getLatestDialog returns whatever dialog
            // was shown before.
            if (list.getItemAtPosition(i) == preference(key)) {
                shadowOf(list).performItemClick(i);
            }
        }
        // Idling runs the posted click handling, so the preference's dialog exists when the caller
        // asks for the latest one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(AlertDialog dialog, int button) {
        // Idling after the click lets the button's listener finish saving and retitling before any
        // assertion reads the store.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int key, String text) {
        tap(key);
        ((EditTextPreference) preference(key)).getEditText().setText(text);
        // Relies on tap having just shown this EditTextPreference's dialog; text set on its edit
        // field is committed only through the positive button.
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void launcherOpensTheSettingsScreenAndNamesItForAnalytics() throws Exception {
        open();
        assertTrue(fragment.isVisible());
        Tracker tracker = activity.getTracker(TrackerType.APP_TRACKER);
        // A tracker is cached per type: asking twice for APP_TRACKER gives the same object, while
        // GLOBAL_TRACKER gives a different one.
        assertSame(tracker, activity.getTracker(TrackerType.APP_TRACKER));
        assertNotSame(tracker, activity.getTracker(TrackerType.GLOBAL_TRACKER));
        // "&cd" is the Analytics screen-name field, expected to hold the preferences_window string
        // once the screen is open.
        assertEquals(activity.getString(R.string.preferences_window), tracker.get("&cd"));
    }

    @Test
    public void aPastDatePickedIsSavedAndShownInBothTitles() throws Exception {
        open();
        tap(R.string.key_day_stop_smoking);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // With nothing stored, the date picker opens on today.
        assertEquals(day.get(Calendar.DAY_OF_MONTH), dialog.getDatePicker().getDayOfMonth());
        // Ten days back is clearly in the past, so the save path runs and not the rejection path.
        day.add(Calendar.DAY_OF_MONTH, -10);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        // The moment is stored under user_time_stop_smoking and not under the preference key; only
        // the formatted date is compared, since the picker sets just the day.
        long saved = userData.getLong("user_time_stop_smoking", 0);
        assertEquals(DateFormats.dateFormat.format(day.getTime()), DateFormats.dateFormat.format(saved));
        assertEquals(activity.getString(R.string.date_stop_smoking) + DateFormats.dateFormat.format(saved),
                title(R.string.key_day_stop_smoking));
        // Both titles derive from the one stored moment, so picking a date also refreshes the time
        // row's title.
        assertEquals(activity.getString(R.string.time_stop_smoking) + DateFormats.timeFormat.format(saved),
                title(R.string.key_time_stop_smoking));
    }

    @Test
    public void aFutureMomentShowsTheToastAndKeepsTheStoredOne() throws Exception {
        // Seeded before open so the screen starts from a known stored moment that the refused pick
        // has to leave untouched.
        userData.edit().putLong("user_time_stop_smoking", 1234567890L).commit();
        open();
        tap(R.string.key_day_stop_smoking);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        // Tomorrow lies in the future whatever the current time of day, so the check has to refuse
        // it.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        dialog.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        // A refused pick shows the text_check_dates toast, and both the store and the date title
        // stay on the seeded value.
        assertEquals(activity.getString(R.string.text_check_dates), ShadowToast.getTextOfLatestToast());
        assertEquals(1234567890L, userData.getLong("user_time_stop_smoking", 0));
        assertEquals(activity.getString(R.string.date_stop_smoking) + DateFormats.dateFormat.format(1234567890L),
                title(R.string.key_day_stop_smoking));
    }

    @Test
    public void aPastTimePickedInTheTwentyFourHourDialogIsSaved() throws Exception {
        open();
        tap(R.string.key_time_stop_smoking);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The shadow reports whether the dialog was built in 24-hour mode.
        assertTrue(shadowOf(dialog).getIs24HourView());
        // Midnight of the current day is not after now, so this time passes the future check and
        // is saved.
        dialog.updateTime(0, 0);
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        long saved = userData.getLong("user_time_stop_smoking", 0);
        assertEquals("00:00", DateFormats.timeFormat.format(saved));
        assertEquals(activity.getString(R.string.time_stop_smoking) + "00:00", title(R.string.key_time_stop_smoking));
    }

    @Test
    public void numbersTypedAreSavedUnderTheWidgetsKeysAndShownInTheirTitles() throws Exception {
        open();
        // Typed text is parsed into an int or, for the price, a float, and saved under user_* keys
        // that differ from the preference keys.
        type(R.string.key_cigg_per_day, "20");
        type(R.string.key_cigg_in_package, "25");
        type(R.string.key_package_price, "5.5");

        assertEquals(20, userData.getInt("user_cig_per_day", 0));
        assertEquals(25, userData.getInt("user_cig_in_package", 0));
        assertEquals(5.5f, userData.getFloat("user_package_price", 0), 0);
        assertTrue(title(R.string.key_cigg_per_day).endsWith("20"));
        assertTrue(title(R.string.key_cigg_in_package).endsWith("25"));
        assertTrue(title(R.string.key_package_price).endsWith("5.5"));

        // Empty input is ignored: each stored number and its title keep the earlier value rather
        // than becoming 0.
        type(R.string.key_cigg_per_day, "");
        type(R.string.key_cigg_in_package, "");
        type(R.string.key_package_price, "");
        assertEquals(20, userData.getInt("user_cig_per_day", 0));
        assertEquals(25, userData.getInt("user_cig_in_package", 0));
        assertEquals(5.5f, userData.getFloat("user_package_price", 0), 0);
        assertTrue(title(R.string.key_cigg_per_day).endsWith("20"));
        assertTrue(title(R.string.key_cigg_in_package).endsWith("25"));
    }

    @Test
    public void theCurrencyPickedIsSavedAndItsEntryShownAsSummary() throws Exception {
        open();
        tap(R.string.key_currency);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 of the currency list is expected to carry the value € and the entry Euro; the
        // value goes to the store and the entry becomes the summary.
        shadowOf(choices).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("€", userData.getString("user_currency_type", null));
        assertEquals("Euro", String.valueOf(preference(R.string.key_currency).getSummary()));
    }

    @Test
    public void reopeningShowsTheStoredValuesAndDefaultsForUnsetOnes() throws Exception {
        // Only some values are seeded, so the handling of set and unset values can be compared
        // within one launch.
        userData.edit().putInt("user_cig_per_day", 20).putFloat("user_package_price", 5.5f)
                .putString("user_currency_type", "£").commit();
        // The currency list is expected to take its selection from the default shared preferences
        // under key_currency, so £ is seeded there as well as in UserData.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("key_currency", "£").commit();
        open();

        // A stored number is appended to its label after a space.
        assertTrue(title(R.string.key_cigg_per_day).endsWith(" 20"));
        assertTrue(title(R.string.key_package_price).endsWith(" 5.5"));
        assertEquals("Pound", String.valueOf(preference(R.string.key_currency).getSummary()));
        // An unset number or date shows the bare label, with no default value appended.
        assertEquals(activity.getString(R.string.cigg_in_package), title(R.string.key_cigg_in_package));
        assertEquals(activity.getString(R.string.date_stop_smoking), title(R.string.key_day_stop_smoking));
    }
}
