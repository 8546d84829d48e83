/*
 * Checks that trackModelEmbedded sends an event hit whose category is the model name and whose
 * label says whether the model came from the app or from the web. The hits are read back from the
 * log lines Robolectric keeps under Tracker.TAG.
 */
package com.solvatix.hachetteplus;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Hits that the app composes for its trackers. */
public class AnalyticsTest extends Host {

    @Test
    public void modelViewsAreEventsLabelledByWhereTheModelCameFrom() {
        app.trackModelEmbedded("Biplane", true);
        app.trackModelEmbedded("Biplane", false);
        // Hits are logged in call order, so entry 0 belongs to the call with true.
        assertEquals("{&ea=loaded, &ec=Biplane, &el=loaded_from_app, &t=event, &tid=UA-XXXXXXXX-X}",
                ShadowLog.getLogsForTag(Tracker.TAG).get(0).msg);
        assertEquals("{&ea=loaded, &ec=Biplane, &el=loaded_from_web, &t=event, &tid=UA-XXXXXXXX-X}",
                ShadowLog.getLogsForTag(Tracker.TAG).get(1).msg);
    }
}
