package com.valbeza.quitsmokingresult;

import android.preference.Preference;

/**
 * Mirrors the package price into PrefsStore as a float.
 */
class PackagePriceListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment fragment;

    PackagePriceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        // Float.parseFloat throws NumberFormatException for non-numeric text, before the title is
        // changed.
        fragment.prefs.setFloat("user_package_price", Float.parseFloat(String.valueOf(o)));
        fragment.packagePricePref.setTitle(fragment.getString(R.string.package_price) + o);
        return true;
    }
}
