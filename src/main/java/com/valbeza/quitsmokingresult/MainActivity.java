/*
 * Entry screen: it shows the settings fragment as the whole window content and sends one analytics
 * screen-view hit each time it is created. Trackers are created lazily and cached per TrackerType.
 */
package com.valbeza.quitsmokingresult;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class MainActivity extends Activity {
    /**
     * Holds one tracker per type, filled on the first request through getTracker.
     */
    HashMap<TrackerType, Tracker> trackers = new HashMap<>();
    /**
     * Synchronized, so two first requests for the same type cannot both create and store a
     * tracker. All three branches load the same R.xml.global_traker configuration.
     */
    synchronized Tracker getTracker(TrackerType trackerId) {
        if (!trackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker tracker;
            if (trackerId == TrackerType.APP_TRACKER) {
                tracker = analytics.newTracker(R.xml.global_traker);
            } else if (trackerId == TrackerType.GLOBAL_TRACKER) {
                tracker = analytics.newTracker(R.xml.global_traker);
            } else  {
                tracker = analytics.newTracker(R.xml.global_traker);
            }
            trackers.put(trackerId, tracker);

        }
        return trackers.get(trackerId);
    }
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replacing android.R.id.content makes SettingsFragment the activity's entire visible
        // content, without a layout file.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        Tracker tracker = getTracker(
                TrackerType.APP_TRACKER);

        // The screen name is set on the tracker before the hit is built, so the hit sent below
        // carries it.
        tracker.setScreenName(getString(R.string.preferences_window));

        tracker.send(new HitBuilders.ScreenViewBuilder().build());


    }

}
