/*
 * Stand-in for the Firebase Realtime Database's ValueEventListener, implemented by the app.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
