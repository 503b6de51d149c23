// Stand-in for the analytics SDK's event thread: builds each posted event and logs it (tag "GrowingIO").
package com.growingio.android.sdk.track;

import android.util.Log;

import com.growingio.android.sdk.track.events.base.BaseEvent;

public class TrackMainThread {
    private static final TrackMainThread INSTANCE = new TrackMainThread();

    public static TrackMainThread trackMain() {
        return INSTANCE;
    }

    public void postEventToTrackMain(BaseEvent.BaseBuilder<?> builder) {
        if (!GrowingTracker.isStarted()) {
            Log.w(GrowingTracker.TAG, "ignored before start: event " + builder.build());
            return;
        }
        Log.i(GrowingTracker.TAG, "event " + builder.build());
    }
}
