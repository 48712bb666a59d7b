/*
 * Validates the package price as a decimal number, stores it as a float under "user_package_price"
 * and shows the typed text in the preference title. Text that does not parse is refused.
 */
package com.valbeza.quitsmokingresult;

import android.preference.Preference;

class PackagePriceListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment fragment;

    PackagePriceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        // Empty or non-numeric text is refused: nothing is saved and the title stays.
        try {
            // Parsing and saving share one try block, so the store is written only after a
            // successful parse. For example, "4.50" saves 4.5f, and the title shows "4.50" as
            // typed.
            fragment.prefs.setFloat("user_package_price", Float.parseFloat(String.valueOf(o)));
        } catch (NumberFormatException e) {
            return false;
        }
        fragment.packagePricePref.setTitle(fragment.getString(R.string.package_price) + o);
        return true;
    }
}
