/*
 * Validates and saves the cigarettes-per-package setting: text that parses as a whole number is
 * stored under "user_cig_in_package" and shown in the preference title, and other text is
 * rejected.
 */
package com.valbeza.quitsmokingresult;

import android.preference.Preference;

class CigarettesInPackageListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    CigarettesInPackageListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        // Empty or non-numeric text is refused: nothing is saved and the title stays.
        int count;
        try {
            // For example, "20" gives 20 and a title made of the cigg_in_package text followed
            // directly by "20". Input such as " 20" or "2.5" throws and is refused.
            count = Integer.valueOf(String.valueOf(o));
        } catch (NumberFormatException e) {
            return false;
        }
        fragment.cigarettesInPackagePref.setTitle(fragment.getString(R.string.cigg_in_package) + o);
        fragment.prefs.setInt("user_cig_in_package", count);
        // Returning true lets the EditTextPreference keep the typed text as its own value as well.
        return true;

    }
}
