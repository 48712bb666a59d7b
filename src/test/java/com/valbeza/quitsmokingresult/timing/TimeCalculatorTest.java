/*
 * Runs the pure counting functions against quit moments set relative to the clock, and checks the
 * digit arrays they return with the most significant digit first.
 */
package com.valbeza.quitsmokingresult.timing;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class TimeCalculatorTest {

    /** A quit moment this long ago, plus half a minute so that no minute boundary is near. */
    private static long ago(long days, long hours, long minutes) {
        return System.currentTimeMillis() - (((days * 24 + hours) * 60 + minutes) * 60 + 30) * 1000L;
    }

    @Test
    public void theUnitsOfTheThreePairsChangeWithTheSpan() {
        // The last element selects the units: 2 for days, hours and minutes; 1 for months, days
        // and hours; 0 for years, months and days.
        assertArrayEquals(new long[] {0, 1, 0, 3, 0, 5, 2}, TimeCalculator.elapsedTime(ago(1, 3, 5)));

        // The expectations fit 31-day months and twelve of them to a year: 40 days is 1 month 9
        // days, and 800 days is 2 years 1 month 25 days.
        long[] months = TimeCalculator.elapsedTime(ago(40, 5, 0));
        assertEquals(1, months[6]);
        assertArrayEquals(new long[] {0, 1, 0, 9, 0, 5}, Arrays.copyOf(months, 6));
        assertArrayEquals(new long[] {0, 1, 3, 0}, Arrays.copyOf(TimeCalculator.elapsedTime(ago(61, 0, 0)), 4));

        long[] years = TimeCalculator.elapsedTime(ago(800, 0, 0));
        assertEquals(0, years[6]);
        assertArrayEquals(new long[] {0, 2, 0, 1, 2, 5}, Arrays.copyOf(years, 6));
    }

    @Test
    public void countsFillTheirDigitsInOrder() {
        assertArrayEquals(new int[] {1, 2, 3, 0, 0, 0}, TimeCalculator.cigarettesSmoked(ago(1000, 0, 0), 123));
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 0}, TimeCalculator.moneySaved(ago(1, 0, 0), 1234.5f, 1, 1));
        // Two days at 20 a day is 40 cigarettes, or two packs of 20 at 5 each, so 10.00 is saved.
        assertArrayEquals(new int[] {0, 0, 1, 0, 0, 0}, TimeCalculator.moneySaved(ago(2, 0, 0), 5f, 20, 20));
    }
}
