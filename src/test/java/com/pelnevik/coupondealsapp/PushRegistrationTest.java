/*
 * Robolectric test of push registration. A token refresh in the instance-ID service stores the
 * token, logs it and subscribes to topics. MainActivity logs registration and message broadcasts
 * only while it is resumed, so after a pause the same broadcasts add no log lines.
 */
package com.pelnevik.coupondealsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.iid.FirebaseInstanceId;
import com.pelnevik.coupondealsapp.service.MyFirebaseInstanceIDService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.LaunchApp;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
    @Test
    public void tokenRefreshReachesMainActivityOnlyWhileResumed() throws Exception {
        Activity activity = LaunchApp.launch(null);

        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        Screen.idle();

        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, activity.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null));
        assertTrue(Screen.logged("CouponApp", "Firebase reg id: " + token));
        // The topics include "tamil," with its comma, as the log shows it.
        for (String topic : new String[]{"global", "tamil,", "app300"}) {
            assertTrue(topic, Screen.logged("FirebaseMessaging", "Subscribed to " + topic));
        }
        boolean numbered = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseMessaging")) {
            // One numbered topic from 1 to 10 is expected as well. For example, "Subscribed to
            // tamil7," matches and "Subscribed to tamil11," does not.
            numbered |= item.msg.matches("Subscribed to tamil([1-9]|10),.*");
        }
        assertTrue(numbered);

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        broadcasts.sendBroadcast(new Intent("pushNotification").putExtra("message", "New deals today"));
        Screen.idle();
        assertTrue(Screen.logged("CouponApp", "Firebase message: New deals today"));

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        // The log count is taken after the pause, so any message handled by a still-registered
        // receiver would raise it.
        int heard = ShadowLog.getLogsForTag("CouponApp").size();
        broadcasts.sendBroadcast(new Intent("registrationComplete"));
        broadcasts.sendBroadcast(new Intent("pushNotification").putExtra("message", "Missed"));
        Screen.idle();
        assertEquals(heard, ShadowLog.getLogsForTag("CouponApp").size());
    }
}
