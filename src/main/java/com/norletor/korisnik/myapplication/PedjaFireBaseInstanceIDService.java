/*
 * Reacts to registration token refreshes by reading the new token, logging only whether it is
 * non-null, and subscribing to the "novosti2" topic again.
 */
package com.norletor.korisnik.myapplication;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

public class PedjaFireBaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";


    @Override
    public void onTokenRefresh() {


            //Getting registration token
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();

            //Noting the refresh on logcat, without the token itself
            Log.d(TAG, "Refreshed token received: " + (refreshedToken != null));


        // Subscribing after each refresh ties the new registration to the same topic that
        // MainActivity subscribes to; the empty listener ignores the result.
        FirebaseMessaging.getInstance().subscribeToTopic("novosti2")
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {


                    }
                });



        }

}
