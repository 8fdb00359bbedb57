/*
 * Stand-in for the Firebase Realtime Database's DatabaseError: why the stand-in's local store
 * could not be written.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
