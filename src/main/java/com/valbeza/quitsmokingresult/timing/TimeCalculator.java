package com.valbeza.quitsmokingresult.timing;

import java.util.concurrent.TimeUnit;

public class TimeCalculator {


    /**
     * Counts units accrued since startTime at minsIn24 per day, scaled by numerator/denominator.
     * Returns four integer digits, then two fractional ones. E.g. 2880 minutes, 1/1, minsIn24 20
     * gives 40.00, so {0,0,4,0,0,0}.
     */
    public static int[] moneySaved(long startTime, float minsIn24, int timeStepNumerator, int timeStepDenominator){
        int[] array = new int[6];

        long currentTime = System.currentTimeMillis();
        long timeFromQuit = currentTime - startTime;
        long day = TimeUnit.MILLISECONDS.toMinutes(timeFromQuit);
        float minCur = (float)day;

        float step = ( minCur / 1440 ) * timeStepNumerator / timeStepDenominator * minsIn24;
        // Two digits after the point: 12.34 becomes 123.4 % 10 = 3.4, then 34.
        float dec = (step * 10 )%10 * 10;

        int cigFree = (int) step;

        array[0] = cigFree / 1000;
        array[1] = cigFree / 100 % 10;
        array[2] = cigFree / 10 % 10;
        array[3] = cigFree % 10;

        array[4] = (int) dec  / 10;
        array[5] = (int) dec % 10;
        return array;
    }

    /**
     * Six digits of whole days times timeStepNumerator. Index 0 is not reduced mod 10.
     */
    public static int[] cigarettesSmoked(long startTime, int timeStepNumerator){
        int[] array = new int[6];

        long currentTime = System.currentTimeMillis();
        long timeFromQuit = currentTime - startTime;
        long day = TimeUnit.MILLISECONDS.toMinutes(timeFromQuit);
        float daysCur = (float)day;

        int step = (int) (( daysCur / 1440 ) * timeStepNumerator);
        array[0] = step / 100000;
        array[1] = step / 10000 % 10;
        array[2] = step / 1000 % 10;
        array[3] = step / 100 % 10;
        array[4] = step / 10 % 10;
        array[5] = step % 10;

        return array;
    }

    /**
     * Months count as 31 days and years as 12 months. Index 6 tells which units fill the three
     * digit pairs: 0 years/months/days, 1 months/days/hours, 2 days/hours/minutes.
     */
    public static long[] elapsedTime(long startTime){
        long[] elapsedTimeArray = new long[7];

        long currentTime = System.currentTimeMillis();
        long timeFromQuit = currentTime - startTime;
        long mmm = TimeUnit.MILLISECONDS.toMinutes(timeFromQuit);
        long h = TimeUnit.MILLISECONDS.toHours(timeFromQuit);
        long d = TimeUnit.HOURS.toDays(h);

        final int everyMonthDays = 31;
        int elMon = (int) (d / everyMonthDays);
        int elYear = (int) (elMon /12);

        if (elYear != 0){
            elapsedTimeArray[0] = (long) (elYear/10);
            elapsedTimeArray[1] = (long) (elYear%10);

            elapsedTimeArray[2] = (long) ((elMon-(12*elYear))/10);
            elapsedTimeArray[3] = (long) ((elMon-(12*elYear))%10);

            elapsedTimeArray[4] = (long) ((d-everyMonthDays*elMon)/ 10);
            elapsedTimeArray[5] = (long) ((d-everyMonthDays*elMon)%10);

            elapsedTimeArray[6] = 0;
        }

        else if(elMon != 0){
            elapsedTimeArray[0] = (long) (elMon/10);
            elapsedTimeArray[1] = (long) (elMon%10);

            elapsedTimeArray[2] = (long) ((d-everyMonthDays*elMon)/10);
            elapsedTimeArray[3] = (long) ((d-everyMonthDays*elMon)%10);

            elapsedTimeArray[4] = (long) ((h-24*d)/ 10);
            elapsedTimeArray[5] = (long) ((h-24*d)%10);

            elapsedTimeArray[6] = 1;
        }

        else{
            // E.g. 1 day 3 h 5 min gives {0,1,0,3,0,5,2}.
            elapsedTimeArray[0] = (long) (d/10);
            elapsedTimeArray[1] = (long) (d%10);

            elapsedTimeArray[2] = (long) ((h-24*d)/10);
            elapsedTimeArray[3] = (long) ((h-d*24)%10);

            elapsedTimeArray[4] = (long) ((mmm-60*h)/ 10);
            elapsedTimeArray[5] = (long) ((mmm-h*60)%10);

            elapsedTimeArray[6] = 2;
        }
        return elapsedTimeArray;
    }

}
