package com.pelnevik.coupondealsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelnevik.coupondealsapp.Utils.AdsenseUtils;
import com.pelnevik.coupondealsapp.Utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubs.LaunchApp;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private static final long HOUR = 60 * 60 * 1000;

    @Test
    public void htmlHelpersGiveThePlainTextAndNullGivesNothing() {
        assertEquals("Big sale", Utils.fromHtmlString("<b>Big</b> sale"));
        assertEquals("Big sale", Utils.fromHtml("<i>Big</i> sale").toString());
        assertEquals("", Utils.fromHtmlString(null));
        assertEquals("", Utils.fromHtml(null).toString());
    }

    @Test
    public void daysOldCountsWholeDaysOnly() {
        long now = System.currentTimeMillis();
        assertEquals(1, Utils.getDaysOld(new Date(now - 36 * HOUR)));
        assertEquals(0, Utils.getDaysOld(new Date(now - 23 * HOUR)));
        assertEquals(-1, Utils.getDaysOld(new Date(now + 36 * HOUR)));
    }

    @Test
    public void adCodesOlderThanADayAreFetchedAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AdsenseUtils adsense = new AdsenseUtils();
        assertEquals("", adsense.getAdUnitID(context, "AdUnitID3"));
        String twoDaysAgo = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 48 * HOUR));
        adsense.storeAdUnitID(context, "LastUpdatedDateTime", twoDaysAgo);
        LaunchApp.newProcess();

        adsense.getAdsenseCode(context);

        assertTrue(LaunchApp.settle(() -> adsense.getAdUnitID(context, "AdUnitID3").equals("ca-app-pub-1234567890123456/1000000003")));
        assertTrue(!adsense.getAdUnitID(context, "LastUpdatedDateTime").equals(twoDaysAgo));
    }
}
