/*
 * Shows the category list as one tab inside the home pager. The list comes from a JSON string
 * resource, not the network. Each entry with status 1 becomes a tappable row followed by a gray
 * divider. Tapping a row hands its url and parentid to LatestActivity and flips the pager to its
 * first page, so the Latest tab shows that category. Views are looked up through the host
 * activity, so the layout holding categoryLayout and viewpager must be attached there.
 */
package com.pelnevik.coupondealsapp.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevik.coupondealsapp.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoriesActivity extends Fragment {

    ViewPager viewPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance survives configuration changes such as rotation; its views are
        // still rebuilt each time.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.categories_activity,container,false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Found on the activity, not in this fragment's view; the row click listeners use this
        // field later.
        viewPager = getActivity().findViewById(R.id.viewpager);
        LinearLayout categoriesLayout = (LinearLayout) getActivity().findViewById(R.id.categoryLayout);

        String categoriesList = getResources().getString(R.string.categoriesList);

        try {
            // Any JSON error, such as a missing status, name, url or parentid, jumps to the catch.
            // Because the rows are attached only after the loop, no categories appear at all in
            // that case.
            JSONObject jsonObject = new JSONObject(categoriesList);
            JSONArray jsonArray = jsonObject.getJSONArray("categories");

            LinearLayout categoriesLayoutInner = new LinearLayout(getActivity());
            categoriesLayoutInner.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams paramsInner = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            paramsInner.setMargins(20, 15, 20, 15);
            categoriesLayoutInner.setVerticalGravity(Gravity.TOP);
            categoriesLayoutInner.setLayoutParams(paramsInner);

            Log.d("Categories","All Categories: " + jsonArray.toString());

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject category = jsonArray.getJSONObject(i);
                // Status is compared as text, and any value other than the string 1 hides the
                // entry.
                if (category.getString("status").equals("1")) {

                    String categoryName = category.getString("name");
                    final String categoryUrl = category.getString("url");
                    final String categoryType = category.getString("parentid");

                    TextView textView = new TextView(getActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    params.setMargins(60, 30, 60, 30);
                    textView.setLayoutParams(params);
                    textView.setTextSize(16);
                    textView.setText(categoryName);
                    // Top-level categories are bold, subcategories italic and indented
                    if (categoryType.equals("0")) {
                        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    } else {
                        textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                        textView.setText("      - " + textView.getText());
                    }

                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LatestActivity.setCategory(categoryUrl,categoryType);
                            // Page 0 is the Latest tab, because HomeActivity adds it first.
                            viewPager.setCurrentItem(0);
                        }
                    });

                    View v = new View(getContext());
                    // Adds a 5-pixel, full-width divider under each row.
                    v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5));
                    v.setBackgroundColor(Color.parseColor("#B3B3B3"));

                    categoriesLayoutInner.addView(textView);
                    categoriesLayoutInner.addView(v);

                }
            }

            // All rows are attached together as one block once the loop has finished.
            categoriesLayout.addView(categoriesLayoutInner);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
