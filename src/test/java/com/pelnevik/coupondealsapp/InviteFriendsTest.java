/*
 * Robolectric test that opens the invite screen from the drawer and checks that tapping its image
 * starts a plain-text ACTION_SEND whose text carries the app's Play Store page.
 */
package com.pelnevik.coupondealsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.LaunchApp;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {
    @Test
    public void tappingTheImageSharesTheInvite() throws Exception {
        Activity activity = LaunchApp.launch(null);
        Screen.drawer(activity, R.id.nav_share);

        activity.findViewById(R.id.shareappimage).performClick();

        // nextStarted gives the next intent the activity started, or null when there is none, as
        // the other tests rely on.
        Intent invite = Screen.nextStarted();
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        assertEquals("text/plain", invite.getType());
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.pelnevik.coupondealsapp"));
    }
}
