/*
 * Robolectric test that walks the back-button chain in order. An open drawer closes first, then a
 * shown deal popup hides, then a side screen such as About returns to the tabbed home on the
 * Latest tab. On home, the first press only shows a toast and a quick second press finishes the
 * activity.
 */
package com.pelnevik.coupondealsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.LaunchApp;

@RunWith(RobolectricTestRunner.class)
public class BackTest {
    @Test
    public void backClosesDrawerThenPopupThenReturnsToLatestThenExitsOnSecondPress() throws Exception {
        // The static flag is reset so that a value left by an earlier test cannot change which
        // branch the first back press takes.
        MainActivity.isDetailedViewShown = false;
        Activity activity = LaunchApp.launch(null);

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        Screen.idle();
        // the drawer slides shut as frames are drawn
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        Screen.idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // Tapping the first grid cell opens the deal popup, which the next back press must hide
        // before anything else happens.
        Screen.cell(activity, R.id.recyclerViewLatest, 0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.productDetailsPopup).getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.productDetailsPopup).getVisibility());

        Screen.drawer(activity, R.id.nav_about);
        activity.onBackPressed();
        Screen.idle();
        assertEquals("Coupon Deals", activity.getTitle().toString());
        assertEquals(0, Screen.selectedTab(activity));

        activity.onBackPressed();
        assertEquals("Press Back button again to exit", ShadowToast.getTextOfLatestToast());
        // Waiting four seconds lets the exit window lapse. The next press then only warns again,
        // and it takes the press after it to finish the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
