/*
 * Stand-in for the Mapbox Maps SDK's LatLngBounds: the box around the points included in its
 * Builder, and its centre.
 */
package com.mapbox.mapboxsdk.geometry;

public final class LatLngBounds {

    private final double south;
    private final double west;
    private final double north;
    private final double east;

    private LatLngBounds(double south, double west, double north, double east) {
        this.south = south;
        this.west = west;
        this.north = north;
        this.east = east;
    }

    public LatLng getCenter() {
        return new LatLng((south + north) / 2, (west + east) / 2);
    }

    /** Largest of the latitude and longitude spans, in degrees. */
    public double getSpan() {
        // Mapbox's getSpan gives a LatLngSpan of both spans, not one double.
        return Math.max(north - south, east - west);
    }

    public static final class Builder {
        private double south = Double.NaN;
        private double west;
        private double north;
        private double east;

        public Builder include(LatLng p) {
            if (Double.isNaN(south)) {
                south = north = p.getLatitude();
                west = east = p.getLongitude();
            } else {
                south = Math.min(south, p.getLatitude());
                north = Math.max(north, p.getLatitude());
                west = Math.min(west, p.getLongitude());
                east = Math.max(east, p.getLongitude());
            }
            return this;
        }

        public LatLngBounds build() {
            // One point is enough here; Mapbox's Builder throws for fewer than two.
            if (Double.isNaN(south)) throw new IllegalStateException("no points included");
            return new LatLngBounds(south, west, north, east);
        }
    }
}
