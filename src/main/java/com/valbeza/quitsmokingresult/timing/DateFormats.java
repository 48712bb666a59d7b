/*
 * Holds two shared formatters, one for dates and one for hours and minutes, both using the
 * device's default locale.
 */
package com.valbeza.quitsmokingresult.timing;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormats {

    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMMM-yyy", Locale.getDefault());
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

}
