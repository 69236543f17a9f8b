/*
 * Robolectric tests that run the app against the stub server that LaunchApp starts. They check the
 * latest grid and its pictures, the deal popup's fields and intents, a zero full-screen ad
 * interval, the store and category filters, a failed load, and the once-a-day caching of ad codes.
 * The helpers cell, showsWidePicture and titlesOnceLoaded wrap the lookups, and settle polls a
 * condition until it holds, so asynchronous image and network results can be asserted.
 */
package com.pelnevik.coupondealsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevik.coupondealsapp.Utils.AdsenseUtils;
import com.pelnevik.coupondealsapp.activity.LatestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stubs.LaunchApp;

@RunWith(RobolectricTestRunner.class)
public class LatestTest {
    @Test
    public void gridShowsTheServersOffers() throws Exception {
        Activity activity = LaunchApp.launch(null);

        // The stub server serves eight offers, and the first in the reply is the first cell.
        assertEquals(8, LaunchApp.latestShown(activity));
        View first = cell(activity, 0);
        assertEquals("Phone X 64GB", Screen.text(first, R.id.titleText));
        assertEquals("2026-12-17 09:30", Screen.text(first, R.id.timeText));
        assertEquals("11999", Screen.text(first, R.id.offPriceText));
        assertEquals("15999", Screen.text(first, R.id.oriPriceText));
        String[] pictures = {"phone-x", "slim-laptop", "headphones", "running-shoes", "cotton-shirts", "cookware", "tablet", "novels"};
        for (int i = 0; i < pictures.length; i++) {
            View cell = cell(activity, i);
            // Each picture loads asynchronously, so settle polls until a picture wider than it is
            // high replaces the square placeholder.
            assertTrue(LaunchApp.settle(() -> showsWidePicture(cell, R.id.productImage, 1)));
            // Grid cells request the thumbnail path, and the popup requests the full image path
            // checked further down.
            assertTrue(LaunchApp.server().requests.contains("/upload/images_thumb/" + pictures[i] + ".jpg"));
        }
    }

    @Test
    public void dealPopupShowsItsFieldsAndSendsGetDealAndShare() throws Exception {
        Activity activity = LaunchApp.launch(null);
        cell(activity, 3).performClick();

        View popup = activity.findViewById(R.id.productDetailsPopup);
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals("Running Shoes", Screen.text(popup, R.id.productDetailsTitle));
        assertEquals("Light mesh, all sizes", Screen.text(popup, R.id.productDetailsSubTitle));
        assertEquals("2026-12-16 18:40", Screen.text(popup, R.id.productDetailsDate));
        assertEquals("Amazon", Screen.text(popup, R.id.productDetailsStore));
        assertEquals("1749", Screen.text(popup, R.id.productDetailsOfferPrice));
        assertEquals("3499", Screen.text(popup, R.id.productDetailsOriginalPrice));
        assertEquals("50", Screen.text(popup, R.id.productDetailsOfferPercentage));
        assertEquals("Extra 10% off with the coupon.", Screen.text(popup, R.id.productDetailsContent));
        assertEquals("RUN10", Screen.text(popup, R.id.productDetailsCouponCode));
        assertTrue(LaunchApp.settle(() -> showsWidePicture(popup, R.id.productDetailsImageFBWrap, 1)));
        assertTrue(LaunchApp.server().requests.contains("/upload/images/running-shoes.jpg"));

        // Both get-deal buttons must open the same deal link.
        for (int button : new int[]{R.id.productDetailsGetDealButton, R.id.productDetailsGetDealButton2}) {
            popup.findViewById(button).performClick();
            Intent deal = Screen.nextStarted();
            assertEquals(Intent.ACTION_VIEW, deal.getAction());
            assertEquals("http://dealhub.example/deal/d104/ref/app", deal.getDataString());
        }
        popup.findViewById(R.id.productDetailsShareButton).performClick();
        Intent share = Screen.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("*Running Shoes* for Rs.1749"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://dealhub.example/deal/d104"));

        // The toolbar's home item also closes the popup, just as back does.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(View.GONE, popup.getVisibility());
    }

    @Test
    public void aZeroAdIntervalStillOpensTheDeal() throws Exception {
        AdsenseUtils adsense = new AdsenseUtils();
        Context context = RuntimeEnvironment.getApplication();
        // The update time is set to now, so under the once-a-day rule the launch keeps the zero
        // interval stored next instead of fetching the server's value.
        adsense.storeAdUnitID(context, "LastUpdatedDateTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
        adsense.storeAdUnitID(context, "FullScreenAdInterval", "0");
        Activity activity = LaunchApp.launch(null);

        cell(activity, 0).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.productDetailsPopup).getVisibility());
        // Back closes the popup so the activity is not left with it shown.
        activity.onBackPressed();
    }

    @Test
    public void storeAndCategoryTapsFilterLatest() throws Exception {
        Activity activity = LaunchApp.launch(null);
        ViewPager pager = activity.findViewById(R.id.viewpager);

        pager.setCurrentItem(1);
        ViewGroup stores = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.storeLayout)).getChildAt(0);
        // Waiting for the fourth logo, at child 6, covers the asynchronous loading of all four.
        assertTrue(LaunchApp.settle(() -> ((ImageView) stores.getChildAt(6)).getDrawable() != null));
        for (int i = 0; i < 8; i += 2) { // logos and separators alternate
            assertNotNull(((ImageView) stores.getChildAt(i)).getDrawable());
            assertTrue(stores.getChildAt(i).getHeight() > 0);
        }
        stores.getChildAt(2).performClick(); // flipkart is the second logo
        // A store tap jumps the pager back to the Latest tab, where the filtered list then loads.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Arrays.asList("Slim Laptop 14", "Cookware Set"), titlesOnceLoaded(activity, 2));
        // A limit of 2 tells a store logo apart from a deal picture, as the numbers on
        // showsWidePicture show.
        assertTrue(LaunchApp.settle(() -> showsWidePicture(cell(activity, 0), R.id.storeImage, 2)));

        pager.setCurrentItem(2);
        List<String> categories = new ArrayList<>();
        ViewGroup list = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.categoryLayout)).getChildAt(0);
        // Category rows alternate with separators as well, so only even children are read.
        for (int i = 0; i < list.getChildCount(); i += 2) {
            categories.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        assertFalse(categories.contains("Books"));
        // Subcategories are listed with leading spaces and a dash under their parent.
        assertTrue(categories.contains("      - Mobiles"));
        // The index in categories is doubled to skip the separators and reach that row's child
        // view.
        list.getChildAt(categories.indexOf("Electronics") * 2).performClick();
        assertEquals(Arrays.asList("Phone X 64GB", "Slim Laptop 14", "Wireless Headphones", "Tablet 10 inch"),
                titlesOnceLoaded(activity, 4));

        // The earlier tap moved the pager to tab 0, so the categories tab is selected again before
        // the next tap.
        pager.setCurrentItem(2);
        list.getChildAt(categories.indexOf("All Deals") * 2).performClick();
        assertEquals(8, titlesOnceLoaded(activity, 8).size());
    }

    @Test
    public void failedLoadKeepsTheListAsItWas() throws Exception {
        Activity activity = LaunchApp.launch(null);
        String port = System.getProperty("http.proxyPort");
        // Pointing the HTTP proxy at port 1 makes the request fail, so the error path runs.
        System.setProperty("http.proxyPort", "1");
        try {
            LatestActivity.setStore("paytm");
            ViewPager pager = activity.findViewById(R.id.viewpager);
            pager.setCurrentItem(1);
            // Leaving and returning to page 0 triggers the reload that setStore asked for.
            pager.setCurrentItem(0);
            assertTrue(LaunchApp.settle(() -> Screen.logged("LatestActivity", "Offers not loaded")));
            assertEquals(8, LaunchApp.latestShown(activity));
        } finally {
            System.setProperty("http.proxyPort", port);
            // The proxy is restored and the static filter is cleared so later tests start
            // unfiltered.
            LatestActivity.setCategory("", "0");
        }
    }

    @Test
    public void adCodesAreFetchedOnceADayAndUsedForTheBanners() throws Exception {
        LaunchApp.launch(null);
        Context context = RuntimeEnvironment.getApplication();
        // The first launch fetches the ad codes and writes them to preferences, with an interval
        // of 3 from the stub.
        assertTrue(LaunchApp.settle(() -> !context.getSharedPreferences("myAppPreferencesFile", Context.MODE_PRIVATE)
                .getString("AdUnitID1", "").isEmpty()));
        assertEquals("3", context.getSharedPreferences("myAppPreferencesFile", Context.MODE_PRIVATE).getString("FullScreenAdInterval", ""));

        // The request log is cleared so that only the second launch's requests are checked.
        LaunchApp.server().requests.clear();
        LaunchApp.launch(null);
        assertTrue(Screen.logged("Ads", "requested for ca-app-pub-1234567890123456/1000000001"));
        assertTrue(Screen.logged("Ads", "requested for ca-app-pub-1234567890123456/1000000002"));
        // The second launch takes its banner codes from preferences and does not ask the server
        // for them again.
        assertFalse(LaunchApp.server().requests.contains("/functions/app/getGoogleAdsenseCodes.php"));
    }

    private static View cell(Activity activity, int position) {
        return Screen.cell(activity, R.id.recyclerViewLatest, position);
    }

    /**
     * Whether the picture is more than this many times as wide as high: the server's store logos
     * are 3:1 and its deal pictures 5:3, while the sample_image placeholder is square.
     */
    private static boolean showsWidePicture(View parent, int imageId, int timesAsWide) {
        Drawable picture = ((ImageView) parent.findViewById(imageId)).getDrawable();
        // With 1, a 500 by 300 picture passes (500 > 300) and a 100 by 100 placeholder fails. With
        // 2, a 300 by 100 logo passes (300 > 200) while a 500 by 300 picture fails (500 > 600 is
        // false).
        return picture != null && picture.getIntrinsicWidth() > timesAsWide * picture.getIntrinsicHeight();
    }

    private static List<String> titlesOnceLoaded(Activity activity, int count) throws InterruptedException {
        // The result of settle is ignored, so if the count is never reached the titles are read
        // anyway and the caller's comparison fails.
        LaunchApp.settle(() -> LaunchApp.latestShown(activity) == count);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            titles.add(Screen.text(cell(activity, i), R.id.titleText));
        }
        return titles;
    }
}
