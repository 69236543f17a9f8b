/*
 * Keeps the app's ad unit IDs and full-screen ad interval in a private SharedPreferences file and
 * refreshes them from the site's JSON endpoint. getAdsenseCode reads the stored
 * LastUpdatedDateTime. Only when that is at least a whole day old, or cannot be parsed, does it
 * queue a Volley GET. The response listener writes each non-empty value through storeAdUnitID and
 * then stamps the new time. Callers read the values with getAdUnitID, which gives an empty string
 * for any key never stored, so they must supply their own fallback.
 */
package com.pelnevik.coupondealsapp.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AdsenseUtils {
    public void getAdsenseCode(final Context mContext) {
        RequestQueue queue = Utils.getRequestQueue(mContext);
        String url = Utils.SITE_BASE_URL+"functions/app/getGoogleAdsenseCodes.php";
        System.err.println(url);

        // On first run nothing is stored yet, so this is an empty string, which the parse below
        // rejects; the first call therefore always fetches.
        String dateInString = getAdUnitID(mContext,"LastUpdatedDateTime");
        // Must match the pattern used when the time is stored in onResponse, or every parse fails
        // and a fetch happens on every call.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        int daysDiff = 1;
        try {
            Date date = formatter.parse(dateInString);
            System.out.println(date);
            System.out.println(formatter.format(date));
            // Counts whole days elapsed, truncated: a stamp 23 hours old gives 0.96, so 0 and no
            // fetch, while 25 hours gives 1 and a fetch.
            daysDiff = Utils.getDaysOld(date);
            Log.d("JOHN", "Days Diff: "+ daysDiff);
        } catch (ParseException e) {
            Log.d("JOHN", "Days Diff Error: "+ daysDiff);
            // A missing or malformed stamp counts as stale.
            daysDiff = 1;
        }

        // Refresh the stored ad codes at most once a day.
        if (daysDiff>0) {

            JsonObjectRequest jsObjRequest = new JsonObjectRequest
                    (Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            Log.d("JOHN","Google Adsense Code" + response.toString());

                            try {
                                // getString throws if any of the five keys is absent. The catch
                                // then skips every store below, including the timestamp, so the
                                // next call fetches again.
                                String AdUnitID1 = response.getString("AdUnitID1");
                                String AdUnitID2 = response.getString("AdUnitID2");
                                String AdUnitID3 = response.getString("AdUnitID3");
                                String FullScreenAdID1 = response.getString("FullScreenAdID1");
                                String FullScreenAdInterval = response.getString("FullScreenAdInterval");

                                // Empty values are not written, so a previously stored ID is kept
                                // rather than blanked.
                                if (AdUnitID1!=null && !AdUnitID1.isEmpty())
                                    storeAdUnitID(mContext, "AdUnitID1", AdUnitID1);
                                if (AdUnitID2!=null && !AdUnitID2.isEmpty())
                                    storeAdUnitID(mContext, "AdUnitID2", AdUnitID2);
                                if (AdUnitID3!=null && !AdUnitID3.isEmpty())
                                    storeAdUnitID(mContext, "AdUnitID3", AdUnitID3);
                                if (FullScreenAdID1!=null && !FullScreenAdID1.isEmpty())
                                    storeAdUnitID(mContext, "FullScreenAdID1", FullScreenAdID1);
                                if (FullScreenAdInterval!=null && !FullScreenAdInterval.isEmpty())
                                    storeAdUnitID(mContext, "FullScreenAdInterval", FullScreenAdInterval);

                                getAdUnitID(mContext, "AdUnitID1");
                                getAdUnitID(mContext, "AdUnitID2");
                                getAdUnitID(mContext, "AdUnitID3");
                                getAdUnitID(mContext, "FullScreenAdID1");
                                getAdUnitID(mContext, "FullScreenAdInterval");

                                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                Date date = new Date();
                                // The time is stamped only after a fully read response, so a
                                // failed response leaves the old time in place.
                                storeAdUnitID(mContext, "LastUpdatedDateTime", dateFormat.format(date));
                                getAdUnitID(mContext, "LastUpdatedDateTime");


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Nothing is stored on a network or HTTP error, so the old stamp stays
                            // and the next call tries again.
                            Log.d("JOHN","Error Receiving Google Adsense Code");
                        }
                    });

            // Uses a 10 s first timeout, 2 retries and a backoff of 2. Volley adds timeout times
            // multiplier on each retry, so the attempts wait 10 s, 30 s and then 90 s.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    2,
                    2f));

            // Runs asynchronously, so this method returns before any value is stored.
            queue.add(jsObjRequest);
        }
    }

    /**
     * The same private file that getAdUnitID reads; apply() writes to disk asynchronously.
     */
    public void storeAdUnitID(Context mContext, String adUnitID, String adUnitCode) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("myAppPreferencesFile", Context.MODE_PRIVATE).edit();
        editor.putString(adUnitID,adUnitCode);
        editor.apply();
        Log.d("JOHN","Ad Unit Stored for " + adUnitID + ": " + adUnitCode);
    }

    public String getAdUnitID(Context mContext, String adUnitID) {
        SharedPreferences prefs = mContext.getSharedPreferences("myAppPreferencesFile", Context.MODE_PRIVATE);
        // An absent key yields an empty string, not null.
        String adUnitCode = prefs.getString(adUnitID, "");
        Log.d("JOHN","Ad Unit Retrived for " + adUnitID + ": " + adUnitCode);
        return adUnitCode;
    }

}
