package com.pelnevik.coupondealsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.LaunchApp;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensHomeWithItsTabsDrawerAndBanners() throws Exception {
        Activity activity = LaunchApp.launch(null);

        assertEquals("Coupon Deals", activity.getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("Latest", "Stores", "Category", "Saved"), titles);
        assertEquals(0, tabs.getSelectedTabPosition());

        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        List<String> entries = new ArrayList<>();
        for (int id : new int[]{R.id.nav_latest, R.id.nav_stores, R.id.nav_categories, R.id.nav_saveddeals,
                R.id.nav_share, R.id.nav_rating, R.id.nav_ourfreeapps, R.id.nav_about, R.id.nav_gotowebsite}) {
            entries.add(drawer.findItem(id).getTitle().toString());
        }
        assertEquals(Arrays.asList("Latest Deals", "Stores", "Categories", "Saved Deals", "Invite Friends",
                "Rate Us", "Our free apps", "About", "Go to website"), entries);

        assertTrue(Screen.logged("Analytics", "screen=App Opened"));
        assertTrue(Screen.logged("Ads", "requested for " + activity.getString(R.string.adunitid1)));
        assertTrue(Screen.logged("Ads", "requested for " + activity.getString(R.string.adunitid2)));
    }
}
