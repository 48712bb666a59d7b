package com.valbeza.quitsmokingresult;

import android.preference.Preference;

/**
 * Mirrors the per-package count into PrefsStore as an int.
 */
class CigarettesInPackageListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    CigarettesInPackageListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        fragment.cigarettesInPackagePref.setTitle(fragment.getString(R.string.cigg_in_package) + o);
        // Integer.valueOf throws NumberFormatException for non-numeric text. The title has already
        // changed by then.
        fragment.prefs.setInt("user_cig_in_package", Integer.valueOf(String.valueOf(o)));
        return true;

    }
}
