package com.valbeza.quitsmokingresult;

import android.preference.Preference;

/**
 * Mirrors the per-day count into PrefsStore as an int.
 */
class CigarettesPerDayListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    CigarettesPerDayListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        fragment.cigarettesPerDayPref.setTitle(fragment.getString(R.string.cigg_per_day) + o);
        // Integer.valueOf throws NumberFormatException for non-numeric text. By then the title has
        // already changed.
        fragment.prefs.setInt("user_cig_per_day", Integer.valueOf(String.valueOf(o)));
        return true;
    }
}
