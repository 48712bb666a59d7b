package com.google.android.gms.b;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics library's tracker: a(String) sets the screen name, a(Map) records and
 * logs the hit with that screen name. Nothing is sent anywhere.
 */
public class l {
    public final List<Map<String, String>> sentHits = new ArrayList<>();
    private String screenName;

    public void a(String screenName) {
        this.screenName = screenName;
    }

    public void a(Map<String, String> hit) {
        Map<String, String> recorded = new HashMap<>(hit);
        recorded.put("screenName", screenName);
        sentHits.add(recorded);
        Log.i("Analytics", "hit " + recorded);
    }
}
