/*
 * Stand-in for the Mapbox Maps SDK's Annotation: an id given by the stand-in MapboxMap.
 */
package com.mapbox.mapboxsdk.annotations;

public abstract class Annotation {

    private final long id;

    protected Annotation(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
