/*
 * A list preference whose summary always shows the label of the selected entry.
 */
package com.valbeza.quitsmokingresult.ui;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class ListPreferenceWithSummary extends ListPreference {

    public ListPreferenceWithSummary(Context context) {
        super(context);
    }

    public ListPreferenceWithSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSummary(CharSequence summary) {
        // The argument is ignored, so summary text set elsewhere is replaced by the label of the
        // current value.
        super.setSummary(getEntry());
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // Refreshes the shown label after each value change.
        setSummary(value);
    }
}
