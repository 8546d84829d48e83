package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Stand-in hit builders (see GoogleAnalytics): a hit is a map of Measurement Protocol fields. */
public class HitBuilders {

    static class HitBuilder {

        final Map<String, String> mMap = new HashMap<String, String>();

        HitBuilder(String hitType) {
            mMap.put("&t", hitType);
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(mMap);
        }
    }

    public static class AppViewBuilder extends HitBuilder {

        public AppViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder {

        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            mMap.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mMap.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            mMap.put("&el", label);
            return this;
        }
    }
}
