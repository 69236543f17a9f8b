/*
 * Builds a vertical column of store images from a JSON string resource holding an object with a
 * "stores" array of names. Glide loads each image from a URL built from the store name. Tapping an
 * image passes that name to LatestActivity.setStore and moves the shared ViewPager to page 0. A
 * thin separator line follows each image. Everything is built in a detached container that is
 * added only after every store has been processed.
 */
package com.pelnevik.coupondealsapp.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnevik.coupondealsapp.R;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoresActivity extends Fragment {

    /**
     * Kept as a field so the per-image click listeners can switch pages.
     */
    ViewPager viewPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.stores_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Set ViewPager
        viewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);

        LinearLayout storesLayout = (LinearLayout) getActivity().findViewById(R.id.storeLayout);

        // Expected to hold an object such as {"stores":[...]}. Each array entry must be a string,
        // because it goes directly into the image URL.
        String storeListStr = getResources().getString(R.string.storeList);

        // Glide is tied to the context of the existing layout rather than the fragment.
        Context mCtx = storesLayout.getContext();
        try{
            JSONArray jsonArray = new JSONObject(storeListStr).getJSONArray("stores");
            LinearLayout storesLayoutInner = new LinearLayout(getActivity());
            storesLayoutInner.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams paramsInner = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, not dp, so the spacing varies with screen density.
            paramsInner.setMargins(30,15,30,15);
            storesLayoutInner.setHorizontalGravity(Gravity.CENTER);
            storesLayoutInner.setVerticalGravity(Gravity.TOP);
            storesLayoutInner.setLayoutParams(paramsInner);

            // An empty array adds an empty container and no images.
            for (int i = 0; i < jsonArray.length(); i++) {
                final String storeName = jsonArray.getString(i);
                ImageView imageView = new ImageView(getActivity());
                // Fixed width of 600 px; the height follows the loaded image.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(600, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(30,30,30,30);
                imageView.setLayoutParams(params);
                // The URL is the stores image folder, plus the name, plus ".jpg"; a name "shop"
                // loads shop.jpg.
                Glide.with(mCtx).load("http://deals.example/images/stores/" + storeName + ".jpg").into(imageView);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // storeName is final per iteration, so each listener keeps its own store's
                        // name.
                        LatestActivity.setStore(storeName);
                        viewPager.setCurrentItem(0);

                    }
                });
                storesLayoutInner.addView(imageView);
                // A full-width separator 5 px tall, added after every image, including the last.
                View v = new View(getContext());
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
                //Add Line
                v.setLayoutParams(params1);
                v.setBackgroundColor(Color.parseColor("#B3B3B3"));
                storesLayoutInner.addView(v);

                Log.d("STORE", "Store Image Added" + storeName);
            }
            // Reached only if parsing and every iteration succeed. Any exception in the try skips
            // this line, so no partial list is shown.
            storesLayout.addView(storesLayoutInner);
        }catch (Exception e){}
    }
}
