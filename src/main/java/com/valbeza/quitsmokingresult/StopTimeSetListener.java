/*
 * Receives the hour and minute chosen in the time picker and writes them into the fragment's
 * stopCalendar on its current date. It then asks the fragment to validate and save.
 */
package com.valbeza.quitsmokingresult;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class StopTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final SettingsFragment fragment;

    StopTimeSetListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
        fragment.stopCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        // Seconds and milliseconds are left as they were in stopCalendar, so the saved millis can
        // include them.
        fragment.stopCalendar.set(Calendar.MINUTE, minuteOfHour);
        fragment.saveStopDate();

    }
}
