/*
 * Turns the millisecond quit time and the current clock into statistics split into single digits
 * for display. Each method measures elapsed time on its own from System.currentTimeMillis, and a
 * day counts as 1440 minutes.
 */
package com.valbeza.quitsmokingresult.timing;

import java.util.concurrent.TimeUnit;

public class TimeCalculator {


    /**
     * Money saved since startTime: packages not bought (cigarettesPerDay a day, cigarettesInPackage
     * to a package) times packagePrice. Returns four integer digits, then two fractional ones. E.g.
     * 2880 minutes, 20 a day, 20 to a package at 20 gives 40.00, so {0,0,4,0,0,0}.
     */
    public static int[] moneySaved(long startTime, float packagePrice, int cigarettesPerDay, int cigarettesInPackage){
        int[] array = new int[6];

        long currentTime = System.currentTimeMillis();
        long timeFromQuit = currentTime - startTime;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeFromQuit);
        float minCur = (float)minutes;

        float step = ( minCur / 1440 ) * cigarettesPerDay / cigarettesInPackage * packagePrice;
        // Keeps the first two fractional digits as a value from 0 to 99: for 40.37, 403.7 % 10 =
        // 3.7, and 3.7 × 10 = 37, giving digits 3 and 7.
        float dec = (step * 10 )%10 * 10;

        int money = (int) step;

        // Index 0 is not reduced mod 10, so a whole amount of 10000 or more puts several digits
        // there.
        array[0] = money / 1000;
        array[1] = money / 100 % 10;
        array[2] = money / 10 % 10;
        array[3] = money % 10;

        array[4] = (int) dec  / 10;
        array[5] = (int) dec % 10;
        return array;
    }

    /**
     * Six digits of whole days times cigarettesPerDay. Index 0 is not reduced mod 10.
     */
    public static int[] cigarettesSmoked(long startTime, int cigarettesPerDay){
        int[] array = new int[6];

        long currentTime = System.currentTimeMillis();
        long timeFromQuit = currentTime - startTime;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeFromQuit);
        float minCur = (float)minutes;

        // The cast drops partial cigarettes: 2160 minutes at 20 a day gives 1.5 × 20 = 30.
        int step = (int) (( minCur / 1440 ) * cigarettesPerDay);
        array[0] = step / 100000;
        array[1] = step / 10000 % 10;
        array[2] = step / 1000 % 10;
        array[3] = step / 100 % 10;
        array[4] = step / 10 % 10;
        array[5] = step % 10;

        return array;
    }

    /**
     * Returns three two-digit pairs and a unit code at index 6: 0 means years, months and days; 1
     * means months, days and hours; 2 means days, hours and minutes. A month is fixed at 31 days
     * and a year at 12 such months.
     */
    public static long[] elapsedTime(long startTime){
        long[] elapsedTimeArray = new long[7];

        long currentTime = System.currentTimeMillis();
        long timeFromQuit = currentTime - startTime;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeFromQuit);
        long h = TimeUnit.MILLISECONDS.toHours(timeFromQuit);
        // Days are derived from truncated hours, so a partial day never counts.
        long d = TimeUnit.HOURS.toDays(h);

        final int everyMonthDays = 31;
        int elMon = (int) (d / everyMonthDays);
        int elYear = elMon /12;

        // For example, 400 days gives elMon = 12 and elYear = 1. That yields year digits 0,1,
        // month digits 0,0 and day digits 2,8, because 400 − 372 = 28.
        if (elYear != 0){
            elapsedTimeArray[0] = elYear/10;
            elapsedTimeArray[1] = elYear%10;

            elapsedTimeArray[2] = (elMon-(12*elYear))/10;
            elapsedTimeArray[3] = (elMon-(12*elYear))%10;

            elapsedTimeArray[4] = (d-everyMonthDays*elMon)/ 10;
            elapsedTimeArray[5] = (d-everyMonthDays*elMon)%10;

            elapsedTimeArray[6] = 0;
        }

        else if(elMon != 0){
            elapsedTimeArray[0] = elMon/10;
            elapsedTimeArray[1] = elMon%10;

            elapsedTimeArray[2] = (d-everyMonthDays*elMon)/10;
            elapsedTimeArray[3] = (d-everyMonthDays*elMon)%10;

            elapsedTimeArray[4] = (h-24*d)/ 10;
            elapsedTimeArray[5] = (h-24*d)%10;

            elapsedTimeArray[6] = 1;
        }

        else{
            elapsedTimeArray[0] = d/10;
            elapsedTimeArray[1] = d%10;

            elapsedTimeArray[2] = (h-24*d)/10;
            elapsedTimeArray[3] = (h-d*24)%10;

            elapsedTimeArray[4] = (minutes-60*h)/ 10;
            elapsedTimeArray[5] = (minutes-h*60)%10;

            elapsedTimeArray[6] = 2;
        }
        return elapsedTimeArray;
    }

}
