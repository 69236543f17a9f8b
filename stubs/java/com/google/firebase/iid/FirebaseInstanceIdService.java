/*
 * Stand-in for Firebase Instance ID (stubs/): the service Firebase calls when the token is new;
 * nothing here calls onTokenRefresh by itself.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
