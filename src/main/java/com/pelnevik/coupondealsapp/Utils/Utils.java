/*
 * Holds app-wide helpers: the base URL for the site's endpoints, one shared Volley queue, and
 * HTML-to-text conversion that picks the API call suited to the device's Android version. It also
 * logs to both Firebase and the Analytics tracker and computes elapsed days. Config groups
 * constants for notifications, push topics and AdMob IDs. The queue and the jd_ strings are static
 * fields, so they are shared across the whole process.
 */
package com.pelnevik.coupondealsapp.Utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pelnevik.coupondealsapp.AnalyticsApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;

public class Utils {
    /**
     * Callers append a relative path directly, so the trailing slash must stay; AdsenseUtils
     * builds its endpoint this way.
     */
    public static final String SITE_BASE_URL = "http://offers.example/";
    public static String jd_jobTitle = "";
    public static String jd_jobIntroText = "";
    public static String jd_jobUrl = "";
    private static RequestQueue requestQueue;

    /**
     * The app's one Volley queue, made from the application context on first use, so its
     * dispatcher threads are started once and not on each request.
     */
    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * From API 24 (N) it uses the two-argument call with legacy mode; older devices use the
     * one-argument call, which is deprecated from N onward. A null input yields an empty Spanned
     * instead of an exception.
     */
    public static Spanned fromHtml(String html){
        Spanned result;
        if (html!=null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
            } else {
                result = Html.fromHtml(html);
            }
        }
        else{
            result = Html.fromHtml("");

        }
        return result;
    }

    /**
     * Returns the text with markup removed; null gives an empty string without calling Html at
     * all.
     */
    public static String fromHtmlString(String html){
        String result;
        if (html!=null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = fromHtml(html).toString();
            } else {
                result = fromHtml(html).toString();
            }
        }
        else{
            result = "";
        }
        return result;
    }


    /**
     * An inner, non-static class that holds only compile-time constants, which Java permits here;
     * refer to them as Utils.Config.NAME.
     */
    public class Config {

        //Internal Notification ID
        public static final int NOTIFICATION_ID = 100;

        // global topic to receive app wide push notifications
        public static final String TOPIC_GLOBAL = "global";

        public static final String TOPIC_TAMIL = "tamil";
        public static final String TOPIC_TAMIL10 = "tamil10";
        public static final String TOPIC_TAMIL9 = "tamil9";
        public static final String TOPIC_TAMIL8 = "tamil8";
        public static final String TOPIC_TAMIL7 = "tamil7";
        public static final String TOPIC_TAMIL6 = "tamil6";
        public static final String TOPIC_TAMIL5 = "tamil5";
        public static final String TOPIC_TAMIL4 = "tamil4";
        public static final String TOPIC_TAMIL3 = "tamil3";
        public static final String TOPIC_TAMIL2 = "tamil2";
        public static final String TOPIC_TAMIL1 = "tamil1";

        public static final String TOPIC_APPVERSION = "app300";


        public static final String PUSH_NOTIFICATION = "pushNotification";

        // id to handle the notification in the notification tray
        public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

        // Name shared preferences
        public static final String SHARED_PREF = "ah_firebase";

        public static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
        public static final String ADMOB_BANNER_AD_ID = "ca-app-pub-0000000000000000/0000000000";
        public static final String ADMOB_FULLSCREEN_AD_ID = "ca-app-pub-0000000000000000/0000000001";

        //INTENT FILTER
        public static final String REGISTRATION_COMPLETE = "registrationComplete";
    }
    /**
     * 86,400,000 ms held as a double, so getDaysOld divides in floating point rather than in
     * integers.
     */
    private static final double DAY_IN_MILLISECONDS = 24 * 60 * 60 * 1000;

    /**
     * Sends one Firebase SELECT_CONTENT event carrying the post id and title, with the content
     * type fixed to image. It then records a screen view on the app's default tracker named by the
     * same title; that screen name stays set on the tracker for later hits.
     */
    public static void logAnalytics(FirebaseAnalytics mFirebaseAnalytics, AnalyticsApplication application, String postId, String shareTitle) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, postId);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, shareTitle);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(shareTitle);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void logEvent(AnalyticsApplication application, String eventName) {
        Tracker mTracker = application.getDefaultTracker();
        // The event category is always Action; only the action name varies.
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction(eventName).build());
    }

    public static int getDaysOld(Date date){
        // Divides the milliseconds from the date to now by one day's length: a date 36 hours ago
        // gives 1.5.
        double dateDaysOld = (System.currentTimeMillis() - date.getTime()) / DAY_IN_MILLISECONDS;
        // The cast truncates toward zero, so 1.5 becomes 1. A date less than a day in the future
        // gives 0, and one further ahead gives a negative count.
        return (int)dateDaysOld;
        }

}
