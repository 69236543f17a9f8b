/*
 * Robolectric test that drives the navigation drawer. The tab items select pager pages 1, 2, 3 and
 * 0. The share, rating, about and free-apps items replace the tabbed home with their own screen
 * and title, the website item opens the site in a browser, and the options menu can reach the
 * free-apps screen.
 */
package com.pelnevik.coupondealsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.LaunchApp;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Test
    public void drawerAndMenuOpenEachScreen() throws Exception {
        Activity activity = LaunchApp.launch(null);

        int[][] tabs = {{R.id.nav_stores, 1}, {R.id.nav_categories, 2}, {R.id.nav_saveddeals, 3}, {R.id.nav_latest, 0}};
        for (int[] tab : tabs) {
            Screen.drawer(activity, tab[0]);
            assertEquals(tab[1], Screen.selectedTab(activity));
        }

        Screen.drawer(activity, R.id.nav_share);
        assertEquals("Invite Friends", activity.getTitle().toString());
        assertNotNull(activity.findViewById(R.id.shareappimage));
        // A side screen replaces the whole tabbed home, so the tab strip is no longer in the view
        // tree.
        assertNull(activity.findViewById(R.id.tabs));

        Screen.drawer(activity, R.id.nav_rating);
        assertEquals("Rate Us", activity.getTitle().toString());

        Screen.drawer(activity, R.id.nav_about);
        assertEquals("About", activity.getTitle().toString());

        Screen.drawer(activity, R.id.nav_ourfreeapps);
        assertEquals("Our free apps", activity.getTitle().toString());

        Screen.drawer(activity, R.id.nav_gotowebsite);
        Intent website = Screen.nextStarted();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        // The website item starts a VIEW intent on the configured base URL.
        assertEquals(Config.SITE_BASE_URL, website.getDataString());

        Screen.drawer(activity, R.id.nav_about);
        // The options menu reaches the free-apps screen from another side screen, not only from
        // the drawer.
        shadowOf(activity).clickMenuItem(R.id.action_ourFreeApps);
        Screen.idle();
        assertEquals("Our free apps", activity.getTitle().toString());
    }
}
