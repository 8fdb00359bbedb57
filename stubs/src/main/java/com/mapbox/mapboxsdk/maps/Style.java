/*
 * Stand-in for the Mapbox Maps SDK's Style: no renderer here, so a style is only its URI; the
 * stand-in MapboxMap reports it loaded at once (on the main looper).
 */
package com.mapbox.mapboxsdk.maps;

public class Style {

    private final String uri;

    Style(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "Style(" + uri + ")";
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }
}
