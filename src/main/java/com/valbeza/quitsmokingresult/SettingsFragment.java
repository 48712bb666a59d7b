/*
 * Settings screen for the stop date, stop time and smoking habits. onCreate loads the preference
 * XML, looks up each preference and attaches the numeric and currency listeners, which save
 * through the shared PrefsStore and retitle preferences through the package-visible fields here.
 * The date and time preferences open pickers that edit stopCalendar and then call saveStopDate,
 * which refuses a moment in the future. refreshSummaries shows already-saved values once the
 * screen is built.
 */
package com.valbeza.quitsmokingresult;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.Toast;

import com.valbeza.quitsmokingresult.timing.DateFormats;
import com.valbeza.quitsmokingresult.timing.PrefsStore;

import java.util.Calendar;
import java.util.Date;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * The shared store, written by this fragment and its listeners and read by both widget
     * providers. It is assigned in onCreate, so no listener can save before then.
     */
    PrefsStore prefs;
    private Preference dateStopPref;
    private ListPreference currencyPref;
    EditTextPreference cigarettesPerDayPref;
    EditTextPreference cigarettesInPackagePref;
    EditTextPreference packagePricePref;
    private Preference timeStopPref;
    /**
     * Working copy of the stop moment, edited by both pickers. It starts at the current time
     * rather than the saved stop time, so the pickers open on now.
     */
    Calendar stopCalendar;
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {

    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Keys are compared through string resources, so they must match the keys defined in
        // R.xml.preference.
        if (preference.getKey().equals(getString(R.string.key_day_stop_smoking))) {
            new DatePickerDialog(getActivity(), dateSetListener,
                    stopCalendar.get(Calendar.YEAR),
                    stopCalendar.get(Calendar.MONTH),
                    stopCalendar.get(Calendar.DAY_OF_MONTH)).show();

        } else if (preference.getKey().equals(getString(R.string.key_time_stop_smoking))) {
            new TimePickerDialog(getActivity(), timeSetListener,
                    stopCalendar.get(Calendar.HOUR_OF_DAY),
                    stopCalendar.get(Calendar.MINUTE),
                    true).show();
        }
        // Returning false does not consume the click, so the preference's own click handling can
        // still run.
        return false;
    }
    private DatePickerDialog.OnDateSetListener dateSetListener = new StopDateSetListener(this);


    private TimePickerDialog.OnTimeSetListener timeSetListener = new StopTimeSetListener(this);



    /**
     * Zero or null means a value was never saved, and that preference keeps its resource title.
     * For example, a stored 20 per day gives the cigg_per_day text, a space and "20".
     */
    private void refreshSummaries() {
        long timeStopInTimeMillis = prefs.getLong("user_time_stop_smoking");
        int cigarettesPerDay = prefs.getInt("user_cig_per_day");
        float pricePackage = prefs.getFloat("user_package_price");
        int cigarettesInPackage = prefs.getInt("user_cig_in_package");
        String currency = prefs.getString("user_currency_type");
        if (!(cigarettesPerDay == 0)) {
            cigarettesPerDayPref.setTitle(getString(R.string.cigg_per_day) + " " + String.valueOf(cigarettesPerDay));
        }
        if (!(timeStopInTimeMillis == 0)) {
            dateStopPref.setTitle(getString(R.string.date_stop_smoking) + DateFormats.dateFormat.format(timeStopInTimeMillis));
            timeStopPref.setTitle(getString(R.string.time_stop_smoking) + DateFormats.timeFormat.format(timeStopInTimeMillis));
        }
        if (!(pricePackage == 0)) {
            // The price is printed through String.valueOf of the float, so a saved 4.5 shows as
            // "4.5" even if it was typed as "4.50".
            packagePricePref.setTitle(getString(R.string.package_price) + " " + String.valueOf(pricePackage));
        }
        if (!(cigarettesInPackage == 0)) {
            cigarettesInPackagePref.setTitle(getString(R.string.cigg_in_package) + " " + String.valueOf(cigarettesInPackage));
        }
        if (!(currency == null)) {
            currencyPref.setSummary(currency);
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the findPreference lookups below, which search the hierarchy this call
        // inflates.
        addPreferencesFromResource(R.xml.preference);
        prefs = PrefsStore.getInstance(getActivity());
        stopCalendar = Calendar.getInstance();
        stopCalendar.setTime(new Date());
        dateStopPref = findPreference(getString(R.string.key_day_stop_smoking));
        dateStopPref.setOnPreferenceClickListener(this);
        currencyPref = (ListPreference) findPreference(getString(R.string.key_currency));
        currencyPref.setOnPreferenceChangeListener(new CurrencyChangeListener(this));

        cigarettesPerDayPref = (EditTextPreference) findPreference(getString(R.string.key_cigg_per_day));
        cigarettesPerDayPref.setOnPreferenceChangeListener(new CigarettesPerDayListener(this));

        cigarettesInPackagePref = (EditTextPreference) findPreference(getString(R.string.key_cigg_in_package));
        cigarettesInPackagePref.setOnPreferenceChangeListener(new CigarettesInPackageListener(this));

        packagePricePref = (EditTextPreference) findPreference(getString(R.string.key_package_price));
        packagePricePref.setOnPreferenceChangeListener(new PackagePriceListener(this));

        timeStopPref = findPreference(getString(R.string.key_time_stop_smoking));
        timeStopPref.setOnPreferenceClickListener(this);

        // Runs last, because it writes to every preference field assigned above.
        refreshSummaries();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only while the fragment is resumed and is removed again in
        // onPause.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }
    /**
     * Rejects a stop moment later than the current time: it shows a toast and resets stopCalendar
     * to now, leaving the stored value and titles unchanged. Otherwise it stores the millis and
     * rewrites both titles from the same calendar. For example, choosing 09:00 today at 08:30 is
     * refused.
     */
    final void saveStopDate() {
        if (stopCalendar.getTimeInMillis() > System.currentTimeMillis()) {
            Toast.makeText(getActivity(), getString(R.string.text_check_dates), Toast.LENGTH_LONG).show();
            stopCalendar.setTime(new Date());
        } else {
        prefs.setLong("user_time_stop_smoking", stopCalendar.getTimeInMillis());
        dateStopPref.setTitle(getString(R.string.date_stop_smoking) + DateFormats.dateFormat.format(stopCalendar.getTime()));
        timeStopPref.setTitle(getString(R.string.time_stop_smoking) + DateFormats.timeFormat.format(stopCalendar.getTime()));
        }
    }
}
