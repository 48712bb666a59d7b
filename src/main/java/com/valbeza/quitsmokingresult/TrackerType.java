/*
 * Keys MainActivity uses to create and cache analytics trackers.
 */
package com.valbeza.quitsmokingresult;

public enum TrackerType {
    APP_TRACKER,
    GLOBAL_TRACKER,
}
