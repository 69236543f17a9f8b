/*
 * Robolectric tests of MainActivity's public entry points: notification extras given to the launch
 * intent, goToHome from a side screen, and shareJobDetails, which reads static text set on Utils.
 */
package com.pelnevik.coupondealsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelnevik.coupondealsapp.Utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.LaunchApp;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void notificationExtrasOpenTheStoreOrAWebPageAndIgnoreTheRest() throws Exception {
        LaunchApp.launch(new Intent().putExtra("playStoreURL", "com.example.app"));
        // A playStoreURL extra is treated as a package name and opened through the market scheme.
        assertEquals("market://details?id=com.example.app", Screen.nextStarted().getDataString());

        LaunchApp.launch(new Intent().putExtra("htmlBrowserURL", "https://deals.example/sale"));
        Intent browser = Screen.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://deals.example/sale", browser.getDataString());
        // A web link opens as a browsable VIEW intent.
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));

        // The literal text "null", an empty value and a non-web scheme must start nothing at all.
        for (String ignored : new String[]{"null", "", "ftp://deals.example/file"}) {
            LaunchApp.launch(new Intent().putExtra("htmlBrowserURL", ignored));
            assertNull(ignored, Screen.nextStarted());
        }
    }

    @Test
    public void goToHomeShowsHomeOnTheLatestTab() throws Exception {
        MainActivity activity = (MainActivity) LaunchApp.launch(null);
        Screen.drawer(activity, R.id.nav_about);

        activity.goToHome(null);
        Screen.idle();

        assertEquals("Coupon Deals", activity.getTitle().toString());
        assertEquals(0, Screen.selectedTab(activity));
    }

    @Test
    public void shareJobDetailsSendsTheStoredText() throws Exception {
        MainActivity activity = (MainActivity) LaunchApp.launch(null);
        // The tags in the stored title must be stripped and the title wrapped in asterisks in the
        // shared text.
        Utils.jd_jobTitle = "<b>Deal</b> of the day";
        Utils.jd_jobUrl = "http://deals-site.example/deal/1";

        activity.shareJobDetails(null);

        Intent share = Screen.nextStarted();
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("*Deal of the day*"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://deals-site.example/deal/1"));
    }
}
