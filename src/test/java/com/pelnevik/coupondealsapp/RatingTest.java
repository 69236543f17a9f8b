/*
 * Robolectric test of the rating screen. A low star pick fills the stars up to it and offers an
 * email, while a five-star pick offers the Play Store. The pick survives leaving and reopening the
 * screen, and the store's web page opens when only a browser can handle the link.
 */
package com.pelnevik.coupondealsapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.LaunchApp;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {
    @Test
    public void lowPickOffersEmailAndHighPickThePlayStore() throws Exception {
        Activity activity = LaunchApp.launch(null);
        Screen.drawer(activity, R.id.nav_rating);

        activity.findViewById(R.id.ratingstar2).performClick();
        // Stars up to the one picked are filled, and the stars after it keep the border icon.
        assertEquals(R.drawable.ic_star_black_24dp, star(activity, R.id.ratingstar2));
        assertEquals(R.drawable.ic_star_border_black_24dp, star(activity, R.id.ratingstar3));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sendEmail).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.openPlayStore).getVisibility());
        // A two-star pick shows the text held in rating3star, as asserted here.
        assertEquals(activity.getString(R.string.rating3star), Screen.text(activity, R.id.ratingcomment));
        activity.findViewById(R.id.sendEmail).performClick();
        // The email button starts a mailto intent.
        assertEquals("mailto", Screen.nextStarted().getData().getScheme());

        activity.findViewById(R.id.ratingstar5).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.sendEmail).getVisibility());
        assertEquals(activity.getString(R.string.rating5star), Screen.text(activity, R.id.ratingcomment));
        activity.findViewById(R.id.openPlayStore).performClick();
        assertEquals("market://details?id=com.pelnevik.coupondealsapp", Screen.nextStarted().getDataString());

        // the pick is kept: the screen opened again shows five stars and the Play Store button
        Screen.drawer(activity, R.id.nav_about);
        Screen.drawer(activity, R.id.nav_rating);
        assertEquals(R.drawable.ic_star_black_24dp, star(activity, R.id.ratingstar5));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.openPlayStore).getVisibility());

        // with no store app, the store's web page opens instead
        String page = "https://play.google.com/store/apps/details?id=com.pelnevik.coupondealsapp";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // With activity checking on and only a browser registered for the web page, the market
        // link has no handler, so the screen falls back to the page.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.openPlayStore).performClick();
        assertEquals(page, Screen.nextStarted().getDataString());
    }

    private static int star(Activity activity, int id) {
        // Compares icons by the resource ID each drawable was created from, which the shadow
        // records.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
