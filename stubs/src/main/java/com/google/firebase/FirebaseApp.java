/*
 * Stand-in for Firebase's FirebaseApp: there is no Firebase project here (no google-services.json);
 * the stand-ins of Database, Storage and Messaging need no set-up, so this only returns the app.
 */
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {

    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) instance = new FirebaseApp();
        return instance;
    }
}
