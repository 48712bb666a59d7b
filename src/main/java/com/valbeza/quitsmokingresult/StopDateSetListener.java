/*
 * Receives the day chosen in the date picker and writes year, month and day into the fragment's
 * stopCalendar, keeping its time of day. It then asks the fragment to validate and save the
 * result.
 */
package com.valbeza.quitsmokingresult;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class StopDateSetListener implements DatePickerDialog.OnDateSetListener {


    final SettingsFragment fragment;

    StopDateSetListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        fragment.stopCalendar.set(Calendar.YEAR, year);
        // DatePicker reports monthOfYear zero-based, as Calendar.MONTH expects, so it is passed on
        // unchanged.
        fragment.stopCalendar.set(Calendar.MONTH, monthOfYear);
        fragment.stopCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        fragment.saveStopDate();
    }
}
