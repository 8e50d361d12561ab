/*
 * Handles each incoming cloud message. A data payload, if present, is read into seq, idvozila,
 * naziv, reference, link, status and rentacar, with empty status and rentacar becoming "0". Only
 * when a notification payload is present does the service take its body as the text, store the
 * entry through pedjaBaza, refresh the launcher badge and start voziloDetaljActivity or
 * webViewActivity, as MainActivity does for a tapped notification. sendNotification builds a local
 * notification that reopens MainActivity.
 */
package com.norletor.korisnik.myapplication;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONObject;

public class PedjaFireBaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMESSAGINGService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        String deviceToken = FirebaseInstanceId.getInstance().getToken();

        // These defaults stand if the data payload is empty or parsing fails. With seq left empty,
        // the later parseInt throws and the catch skips the store.
        String seq = "";
        String naziv = "";
        String link = "";
        String idvozila = "";
        String rentacar = "0";
        String status = "0";
        String message = "";
        String reference = "";






        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            Map<String,String> listaMessage = remoteMessage.getData();
            try {

                // optString returns an empty string for absent keys, so a field the sender leaves
                // out becomes "" rather than null.
                JSONObject json = new JSONObject(listaMessage);

                Log.e("JSON_OBJECT", json.toString());
                seq = json.optString("seq");
                idvozila = json.optString("idvozila");

                naziv = json.optString("naziv");
                reference = json.optString("reference");
                link = json.optString("link");
                status = json.optString("status");
                // Turning an empty status into "0" keeps the later Integer.parseInt from failing
                // on it; rentacar gets the same default.
                if (status.equals("")) status = "0";

                rentacar = json.optString("rentacar");
                if (rentacar.equals("")) rentacar = "0";


            } catch (Exception e) {
                Log.e("MYAPP", "exception ", e);
            }

        }


        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            Log.d(TAG, "Message Notification Title: " + remoteMessage.getNotification().getTitle());
            // A data-only message never reaches this block, so it is parsed but neither stored nor
            // opened.
            message = remoteMessage.getNotification().getBody();


            // The badge is cleared before the write, so it remains 0 if the insert fails.
            ShortcutBadger.applyCount(getBaseContext(), 0);

            //Update Badge Number

            try {
                pedjaBaza baza = new pedjaBaza(getBaseContext());

                // Example: seq "15" with status "0" inserts entry 15, then updateStatus(15, 1)
                // runs and the badge shows the count from numberOfNEWRows.
                baza.insertNotif(Integer.parseInt(seq), message, link, reference, idvozila, naziv, rentacar, Integer.parseInt(status));
                baza.updateStatus(Integer.parseInt(seq), 1);
                Integer broj = baza.numberOfNEWRows();
                ShortcutBadger.applyCount(getBaseContext(), broj);


            } catch (Exception exp) {
                Log.e("MYAPP", "greska pri upisur", exp);
            }


            // idvozila takes priority over link, matching MainActivity.
            if (!idvozila.equals("")) {


                Intent podaci = new Intent(getBaseContext(), voziloDetaljActivity.class);
                podaci.putExtra("vozilo", Integer.parseInt(idvozila));
                podaci.putExtra("naziv", naziv);
                podaci.putExtra("tekst", "");
                podaci.putExtra("reference", reference);
                podaci.putExtra("rentacar", rentacar);
                // NEW_TASK is required because a service, not an activity, starts these screens.
                podaci.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(podaci);



        } else {
                if (!link.equals("")) {
                    Intent intent = new Intent(getBaseContext(), webViewActivity.class);
                    intent.putExtra("url", link);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }
        }

        }

    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward by finishing the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Channel id "123" must match the channel created below; on Oreo and later a notification
        // posted to a channel that does not exist is not shown.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,"123")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("FCM Message")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

// Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("123",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id of 0 makes each new notification replace the previous one.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
