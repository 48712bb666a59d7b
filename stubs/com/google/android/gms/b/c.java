package com.google.android.gms.b;

import android.content.Context;

/**
 * Stand-in for the analytics library's entry point, under the shrunk name the app calls. It hands
 * out trackers that only record and log what they are sent; nothing leaves the device.
 */
public class c {

    public static c a(Context context) {
        return new c();
    }

    /** Gives a new tracker for the configuration resource configXml. */
    public l a(int configXml) {
        return new l();
    }
}
