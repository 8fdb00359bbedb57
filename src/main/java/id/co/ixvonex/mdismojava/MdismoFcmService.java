/*
 * Receives push messages, turns each into a high-priority notification, and opens the app's launch
 * activity with the message data attached as notif_-prefixed extras when tapped. onMessageReceived
 * picks the title and body, and tampilkan makes sure the channel exists before posting. A
 * refreshed token is handed to PushToken.kirim.
 */
package id.co.ixvonex.mdismojava;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Penerima notifikasi push (FCM). Menampilkan notifikasi; saat pengguna mengetuk, aplikasi
 * dibuka dengan data notifikasi sebagai extras `notif_<key>`.
 */
public class MdismoFcmService extends FirebaseMessagingService {

    /** Channel utama notifikasi. */
    public static final String CHANNEL_ID = "mdismo_umum";

    /** Buat channel notifikasi (idempoten). */
    public static void buatChannel(Context ctx) {
        // Channels exist only from API 26. On older versions the builder's priority is used
        // instead.
        if (Build.VERSION.SDK_INT < 26) return;
        NotificationManager nm = ctx.getSystemService(NotificationManager.class);
        if (nm == null) return;
        // The check before creating means repeated calls, one per notification, leave an existing
        // channel untouched.
        if (nm.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel ch = new NotificationChannel(
                    CHANNEL_ID, "Notifikasi umum",
                    NotificationManager.IMPORTANCE_HIGH);
            ch.setDescription("Notifikasi dari MDISMO-GO");
            nm.createNotificationChannel(ch);
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // Token baru: daftarkan otomatis agar notif tetap tersampaikan.
        PushToken.kirim(this, token, true);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage msg) {
        super.onMessageReceived(msg);
        Map<String, String> data = msg.getData();

        // The data payload's title and body win, and the notification block only fills gaps.
        // Example: data without title plus a notification title "A" gives "A".
        String judul = data.get("title");
        String isi   = data.get("body");
        if (msg.getNotification() != null) {
            if (judul == null) judul = msg.getNotification().getTitle();
            if (isi == null)   isi   = msg.getNotification().getBody();
        }
        // An empty or missing title falls back to the app name. A missing body becomes an empty
        // string so the builder and BigTextStyle get non-null text.
        if (judul == null || judul.isEmpty()) judul = getString(R.string.app_name);
        if (isi == null) isi = "";

        tampilkan(judul, isi, data);
    }

    private void tampilkan(String judul, String isi, Map<String, String> data) {
        buatChannel(this);

        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Without a launch intent, no notification is posted at all.
        if (intent == null) return;
        // Teruskan field data ke extras.
        for (Map.Entry<String, String> e : data.entrySet()) {
            intent.putExtra("notif_" + e.getKey(), e.getValue());
        }
        // The current time cast to int is both the PendingIntent request code and the notification
        // id. Messages get separate notifications, and their extras do not overwrite each other
        // under FLAG_UPDATE_CURRENT, unless two arrive in the same millisecond.
        int reqCode = (int) System.currentTimeMillis();
        PendingIntent pi = PendingIntent.getActivity(this, reqCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder b =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_notifications)
                        .setContentTitle(judul)
                        .setContentText(isi)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(isi))
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setContentIntent(pi);

        try {
            NotificationManagerCompat.from(this).notify(reqCode, b.build());
        } catch (SecurityException se) {
            // Izin POST_NOTIFICATIONS belum diberikan: abaikan agar app tidak crash.
        }
    }
}
