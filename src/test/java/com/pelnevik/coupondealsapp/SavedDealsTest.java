package com.pelnevik.coupondealsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubs.LaunchApp;

@RunWith(RobolectricTestRunner.class)
public class SavedDealsTest {
    @Test
    public void saveFromThePopupListsTheDealsAndRemoveTakesThemOff() throws Exception {
        Activity activity = LaunchApp.launch(null);
        TextView save = activity.findViewById(R.id.productDetailsSaveButton);
        for (int position = 0; position < 2; position++) {
            Screen.cell(activity, R.id.recyclerViewLatest, position).performClick();
            assertEquals("Save", save.getText().toString());
            save.performClick();
            assertEquals("Deal Saved", ShadowToast.getTextOfLatestToast());
            assertEquals("Remove", save.getText().toString());
            activity.onBackPressed();
        }

        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(3);
        assertEquals(Arrays.asList("Phone X 64GB", "Slim Laptop 14"), savedTitles(activity, 2));
        View first = Screen.cell(activity, R.id.recyclerViewSaved, 0);
        assertEquals("2026-12-17 09:30", Screen.text(first, R.id.timeText));
        assertEquals("11999", Screen.text(first, R.id.offPriceText));

        first.performClick();
        assertEquals("Remove", save.getText().toString());
        save.performClick();
        assertEquals("Deal Removed", ShadowToast.getTextOfLatestToast());
        assertEquals("Save", save.getText().toString());
        activity.onBackPressed();
        assertEquals(Arrays.asList("Slim Laptop 14"), savedTitles(activity, 1));

        List<Product> afterRestart = new DatabaseHandler(RuntimeEnvironment.getApplication()).getAllProducts();
        assertEquals(1, afterRestart.size());
        assertEquals("d102", afterRestart.get(0).getDealid());
    }

    @Test
    public void dealSavedWhileAboutIsOpenIsListedBackHome() throws Exception {
        Activity activity = LaunchApp.launch(null);
        Screen.cell(activity, R.id.recyclerViewLatest, 0).performClick();
        Screen.drawer(activity, R.id.nav_about);
        activity.findViewById(R.id.productDetailsSaveButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        activity.onBackPressed();
        activity.onBackPressed();
        Screen.idle();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(3);
        assertEquals(Arrays.asList("Phone X 64GB"), savedTitles(activity, 1));
    }

    @Test
    public void savedProductComesBackWithEveryField() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addProduct(new Product(7, "d7", "Title", "Sub", "Content", "store", "100", "60", "40", "CODE",
                "http://x.example/upload/images/a.jpg", "http://s.example/1", "http://s.example/2", "2026-12-01 10:00"));

        Product p = db.getProductByDealID("d7");
        assertEquals(Arrays.asList(7, "d7", "Title", "Sub", "Content", "store", "100", "60", "40", "CODE",
                        "http://x.example/upload/images/a.jpg", "http://s.example/1", "http://s.example/2", "2026-12-01 10:00"),
                Arrays.asList(p.getId(), p.getDealid(), p.getTitle(), p.getSubtitle(), p.getContent(), p.getStore(),
                        p.getOriprice(), p.getOffprice(), p.getOffpercent(), p.getCouponcode(), p.getImage(),
                        p.getStoreurl1(), p.getStoreurl2(), p.getPostedtime()));
        assertNull(db.getProductByDealID("d8"));
    }

    private static List<String> savedTitles(Activity activity, int count) throws InterruptedException {
        LaunchApp.settle(() -> {
            RecyclerView grid = activity.findViewById(R.id.recyclerViewSaved);
            return grid.getAdapter() != null && grid.getAdapter().getItemCount() == count && grid.getChildCount() == count;
        });
        String[] titles = new String[count];
        for (int i = 0; i < count; i++) {
            titles[i] = Screen.text(Screen.cell(activity, R.id.recyclerViewSaved, i), R.id.titleText);
        }
        return Arrays.asList(titles);
    }
}
