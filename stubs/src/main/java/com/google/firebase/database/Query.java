/*
 * Stand-in for the Firebase Realtime Database's Query: reads the value at its path from the
 * stand-in FirebaseDatabase's local store; the listener is called on the main looper.
 */
package com.google.firebase.database;

import java.util.List;

import mdismo.standin.Settings;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(database.read(path));
        Settings.onMain(() -> listener.onDataChange(snapshot));
    }
}
