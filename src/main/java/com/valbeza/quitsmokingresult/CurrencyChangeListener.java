/*
 * Copies the currency picked in the list preference into the shared store under
 * "user_currency_type", which both widgets display on every refresh.
 */
package com.valbeza.quitsmokingresult;

import android.preference.Preference;

class CurrencyChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    CurrencyChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        fragment.prefs.setString("user_currency_type", String.valueOf(o));
        // Accepting every value lets the ListPreference keep its own selection too.
        return true;
    }
}
