/*
 * Stand-in for Firebase Storage's FirebaseStorage: no storage server here, so the bucket is a
 * local folder, <mdismo.firebase.dir or the app's files dir + "/firebase">/storage, where each
 * object is a file at its path; what the app uploads there can be downloaded back.
 */
package com.google.firebase.storage;

import mdismo.standin.Settings;

public final class FirebaseStorage {

    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(Settings.firebaseDir("storage"), "");
    }
}
