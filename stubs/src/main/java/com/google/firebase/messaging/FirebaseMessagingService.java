/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: no push service here. It is a
 * plain Service; a message reaches it as a start intent with action
 * "com.google.firebase.MESSAGING_EVENT" (see FirebaseMessaging.deliver), whose extras become the
 * RemoteMessage passed to onMessageReceived. The manifest names the app's subclass with an
 * intent-filter for that action.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    static final String ACTION_MESSAGE = "com.google.firebase.MESSAGING_EVENT";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGE.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
