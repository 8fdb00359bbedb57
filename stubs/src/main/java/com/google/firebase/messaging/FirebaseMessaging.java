/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging: no push service here. getToken gives a
 * token made once per install and kept in the app's preferences ("firebase_messaging_standin").
 * deliver is the stand-in's way to push a message: it starts the app's FirebaseMessagingService
 * (the service whose manifest intent-filter has action "com.google.firebase.MESSAGING_EVENT")
 * with the data as extras.
 */
package com.google.firebase.messaging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import mdismo.standin.Settings;

public final class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public Task<String> getToken() {
        SharedPreferences prefs = Settings.appContext()
                .getSharedPreferences("firebase_messaging_standin", Context.MODE_PRIVATE);
        synchronized (FirebaseMessaging.class) {
            String token = prefs.getString("token", null);
            if (token == null) {
                token = "standin-" + UUID.randomUUID();
                prefs.edit().putString("token", token).commit();
            }
            return Tasks.forResult(token);
        }
    }

    /**
     * Delivers a message with the given data to the app's messaging service; returns false when
     * the manifest names none. Keys "notification.title"/"notification.body" give the
     * notification part (see RemoteMessage).
     */
    public static boolean deliver(Context context, Map<String, String> data) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGE)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(intent, 0);
        if (found == null || found.isEmpty()) return false;
        intent.setComponent(new ComponentName(context.getPackageName(), found.get(0).serviceInfo.name));
        for (Map.Entry<String, String> e : data.entrySet()) intent.putExtra(e.getKey(), e.getValue());
        return context.startService(intent) != null;
    }
}
