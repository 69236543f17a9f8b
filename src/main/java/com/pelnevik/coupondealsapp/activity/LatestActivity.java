/*
 * Fragment that fetches the latest offers as JSON through Volley and shows them in a two-column
 * staggered grid through ProductAdapter. The filter lives in static fields, so the store and
 * category tabs can set it through setStore and setCategory without a reference to this fragment.
 * Each setter raises isFilterUpdated, and the pager listener reloads only when page 0 is selected
 * while that flag is up. A load replaces the contents of productList and notifies the adapter,
 * which holds that same list object.
 */
package com.pelnevik.coupondealsapp.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelnevik.coupondealsapp.Config;
import com.pelnevik.coupondealsapp.Product;
import com.pelnevik.coupondealsapp.ProductAdapter;
import com.pelnevik.coupondealsapp.R;
import com.pelnevik.coupondealsapp.Utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that lists the latest offers from the server in a two-column staggered grid. A store or
 * category chosen on the other tabs filters the list; it loads again when this page is selected.
 */
public class LatestActivity extends Fragment {

    /**
     * Filter state is shared by every instance. Store and category exclude each other, because
     * each setter clears the other.
     */
    private static String category = "";
    private static String categoryType = "";
    private static String store = "";
    static boolean isFilterUpdated = false;

    private final List<Product> productList = new ArrayList<>();
    private ProductAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps productList across configuration changes. The view, adapter
        // and pager listener are rebuilt in onViewCreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.latest_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewLatest);
        adapter = new ProductAdapter(getActivity(), productList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Cleared before loading because this load already uses the current filter, so a later
        // selection of page 0 does not fetch the same list again.
        isFilterUpdated = false;
        loadOffers();

        ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // For example, a store tap sets the flag and switches to page 0, which reloads
                // once. Selecting page 0 again without a new filter does nothing.
                if (position == 0 && isFilterUpdated) {
                    isFilterUpdated = false;
                    loadOffers();
                }
            }
        });
    }

    /**
     * An empty url shows every deal.
     */
    public static void setCategory(String url, String parentid) {
        category = url;
        categoryType = parentid;
        store = "";
        isFilterUpdated = true;
    }

    public static void setStore(String storeName) {
        store = storeName;
        category = "";
        categoryType = "";
        isFilterUpdated = true;
    }

    private void loadOffers() {
        String url = Config.URL_LATEST_OFFERS;
        // Store wins over category. setStore("my shop") adds &store=my%20shop. setCategory("",
        // "0") clears both filters, so the bare base URL is requested and the server returns every
        // deal.
        if (!store.isEmpty()) {
            url += "&store=" + Uri.encode(store);
        } else if (!category.isEmpty()) {
            url += "&category=" + Uri.encode(category) + "&type=" + Uri.encode(categoryType);
        }
        // Casting null to JSONObject picks the constructor overload that sends no request body.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            showOffers(response.getJSONArray("offers"));
                        } catch (JSONException e) {
                            // A missing field, or offers that is not an array, ends up here and
                            // leaves the grid as it was.
                            Log.e("LatestActivity", "Unreadable offers: " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error only a log line is written, and the grid
                        // keeps what it showed before.
                        Log.e("LatestActivity", "Offers not loaded: " + error);
                    }
                });
        Utils.getRequestQueue(getActivity()).add(request);
    }

    private void showOffers(JSONArray offers) throws JSONException {
        // Parsing into a local list first means one bad entry stops the update before productList
        // is touched.
        List<Product> products = new ArrayList<>();
        for (int i = 0; i < offers.length(); i++) {
            JSONObject o = offers.getJSONObject(i);
            products.add(new Product(o.getInt("id"), o.getString("dealid"), o.getString("title"),
                    o.getString("subtitle"), o.getString("content"), o.getString("store"),
                    o.getString("oriprice"), o.getString("offprice"), o.getString("offpercent"),
                    o.getString("couponcode"), o.getString("image"), o.getString("storeurl1"),
                    o.getString("storeurl2"), o.getString("postedtime")));
        }
        // The same list object is cleared and refilled rather than replaced, so the adapter's
        // reference stays valid.
        productList.clear();
        productList.addAll(products);
        // Volley delivers responses on the main thread, so the adapter can be notified directly
        // here.
        adapter.notifyDataSetChanged();
    }
}
