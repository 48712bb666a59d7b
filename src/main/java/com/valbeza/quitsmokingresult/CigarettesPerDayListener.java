/*
 * Validates and saves the daily cigarette count: a whole number is stored under
 * "user_cig_per_day", which the widgets read, and is shown after the cigg_per_day title text.
 */
package com.valbeza.quitsmokingresult;

import android.preference.Preference;

class CigarettesPerDayListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    CigarettesPerDayListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        // Empty or non-numeric text is refused: nothing is saved and the title stays.
        int count;
        try {
            // Integer.valueOf accepts only an optional sign and digits, so "15" saves 15, while
            // "15.0" or "" goes to the catch.
            count = Integer.valueOf(String.valueOf(o));
        } catch (NumberFormatException e) {
            return false;
        }
        fragment.cigarettesPerDayPref.setTitle(fragment.getString(R.string.cigg_per_day) + o);
        fragment.prefs.setInt("user_cig_per_day", count);
        // Accepting the change also lets the preference keep the raw text it was given.
        return true;
    }
}
