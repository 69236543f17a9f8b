/*
 * When the messaging token is refreshed, the service saves it to private preferences, logs whether
 * one was received, subscribes the device to three fixed topics plus one numbered topic picked at
 * random, and then broadcasts the token inside the app. Storing comes first, so a receiver of the
 * broadcast can already read the new value from preferences.
 */
package com.pelnevik.coupondealsapp.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Random;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "ALEX";


    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        // The token is passed on even if it is null; only the log lines check for that.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        storeRegIdInPref(refreshedToken);

        sendRegistrationToServer(refreshedToken);

        //subscribe single topic
        FirebaseMessaging.getInstance().subscribeToTopic("global");
        FirebaseMessaging.getInstance().subscribeToTopic("tamil");

        FirebaseMessaging.getInstance().subscribeToTopic("app300");
        // pick one of ten numbered topics at random
        String TamilTopic = "tamil5";
        Random r1 = new Random();
        // nextInt(10) yields 0 to 9, so this is 1 to 10, and one branch below always matches,
        // replacing the default; for example, 3 gives "tamil3".
        int TamilNotNum = r1.nextInt(10) + 1;
        if (TamilNotNum == 1)
        { TamilTopic = "tamil1";  }
        if (TamilNotNum == 2)
        { TamilTopic = "tamil2"; }
        if (TamilNotNum == 3)
        { TamilTopic = "tamil3"; }
        if (TamilNotNum == 4)
        { TamilTopic = "tamil4"; }
        if (TamilNotNum == 5)
        { TamilTopic = "tamil5"; }
        if (TamilNotNum == 6)
        { TamilTopic = "tamil6"; }
        if (TamilNotNum == 7)
        { TamilTopic = "tamil7"; }
        if (TamilNotNum == 8)
        { TamilTopic = "tamil8"; }
        if (TamilNotNum == 9)
        { TamilTopic = "tamil9"; }
        if (TamilNotNum == 10)
        { TamilTopic = "tamil10"; }

        Log.d(TAG, "onTokenRefresh: "+TamilTopic);
        FirebaseMessaging.getInstance().subscribeToTopic(TamilTopic);

        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", refreshedToken);
        // Only receivers in this app registered for the "registrationComplete" action get the
        // token extra.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);

    }

    private void sendRegistrationToServer(final String token) {
        // Only whether a token exists is logged, never its value.
        Log.d(TAG, "sendRegistrationToServer: token present = " + (token != null));
        Log.d(TAG, "Firebase reg id received: " + (token != null));

    }

    private void storeRegIdInPref(String token) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        // commit writes synchronously, so the stored value is in place before onTokenRefresh
        // broadcasts.
        editor.commit();
    }
}
