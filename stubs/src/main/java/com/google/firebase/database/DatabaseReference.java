/*
 * Stand-in for the Firebase Realtime Database's DatabaseReference: a path in the stand-in
 * FirebaseDatabase's local store; setValue writes there and then calls the CompletionListener on
 * the main looper (with a DatabaseError when the store cannot be saved).
 */
package com.google.firebase.database;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mdismo.standin.Settings;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.split(new ArrayList<>(path), pathString));
    }

    public void setValue(Object value, final CompletionListener listener) {
        Object v = FirebaseDatabase.normalise(value);
        DatabaseError error = null;
        try {
            database.write(path, v);
        } catch (IOException e) {
            error = new DatabaseError(e.toString());
        }
        final DatabaseError result = error;
        if (listener != null) Settings.onMain(() -> listener.onComplete(result, this));
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path);
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
