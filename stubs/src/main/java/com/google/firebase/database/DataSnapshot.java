/*
 * Stand-in for the Firebase Realtime Database's DataSnapshot: the value read from the stand-in
 * FirebaseDatabase's local store (String, Boolean, Long, Double or Map<String, Object>; null when
 * there is none).
 */
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return value;
    }
}
