/*
 * Stand-in for Firebase Authentication's FirebaseAuth: no sign-in service here, so an anonymous
 * sign-in always succeeds (the app reads nothing from the result).
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public Task<Void> signInAnonymously() {
        return Tasks.forResult(null);
    }
}
