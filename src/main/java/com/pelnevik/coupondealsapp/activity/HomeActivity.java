/*
 * Builds the app's main screen: a four-page ViewPager with tabs (Latest, Stores, Category, Saved)
 * and two smart banners. Banner ad unit IDs come from the values AdsenseUtils cached in
 * preferences, with string resources used when none are stored. After both banners load,
 * getAdsenseCode refreshes that cache in the background, so new IDs only take effect the next time
 * the view is created. The static selectedTab, set through setCurrentTab, decides which page opens
 * in onViewCreated and again in onResume, which rebuilds the adapter each time.
 */
package com.pelnevik.coupondealsapp.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelnevik.coupondealsapp.R;
import com.pelnevik.coupondealsapp.Utils.AdsenseUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends Fragment{

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private int lastClickedButton;

    private AdView mAdView;
    private AdView mAdView2;

    private InterstitialAd mInterstitialAd;

    private Tracker mTracker;

    /**
     * Static so that setCurrentTab can set it before this fragment exists and so it outlives any
     * one instance; setCurrentTab only ever stores 0 to 3.
     */
    private static int selectedTab = 0;//Default Tab Value

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_activity,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle(R.string.app_name);

        viewPager = getActivity().findViewById(R.id.viewpager);
        // With four pages, a limit of 4 keeps every page alive instead of destroying those off
        // screen.
        viewPager.setOffscreenPageLimit(4);
        setupViewPager(viewPager);
        tabLayout = getActivity().findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        Log.d("JOHNTAB","Current Tab" + selectedTab);
        viewPager.setCurrentItem(selectedTab,true);

        //Ad Banner 1
        View adContainer = getActivity().findViewById(R.id.adMobView);
        // Built with the application context rather than the activity.
        mAdView = new AdView(getActivity().getApplicationContext());
        AdsenseUtils adUtils = new AdsenseUtils();
        String AdUnitID1 = adUtils.getAdUnitID(getActivity().getApplicationContext(),"AdUnitID1");
        // getAdUnitID yields an empty string for a missing key, so the bundled ID is used until a
        // fetch has stored one.
        if ("".equals(AdUnitID1) || AdUnitID1 == null) {
            Log.d("JOHN", "Getting Ad Unit from R.String");
            AdUnitID1 = getString(R.string.adunitid1);
        }
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(AdUnitID1);
        RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the banner to the bottom of its own container; the cast below requires adMobView to
        // be a RelativeLayout.
        lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mAdView.setLayoutParams(lay);
        ((RelativeLayout)adContainer).addView(mAdView);
        // Ad requests from the listed test devices are served test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("38C280C5E5256770CFDE213D1D9131E6").build();
        mAdView.loadAd(adRequest);


        //Ad Banner 2
        View adContainer2 = getActivity().findViewById(R.id.adMobView2);
        mAdView2 = new AdView(getActivity().getApplicationContext());
        AdsenseUtils adUtils2 = new AdsenseUtils();
        String AdUnitID2 = adUtils2.getAdUnitID(getActivity().getApplicationContext(),"AdUnitID2");
        if ("".equals(AdUnitID2) || AdUnitID2 == null) {
            Log.d("JOHN", "Getting Ad Unit from R.String");
            AdUnitID2 = getString(R.string.adunitid2);
        }
        mAdView2.setAdSize(AdSize.SMART_BANNER);
        mAdView2.setAdUnitId(AdUnitID2);
        RelativeLayout.LayoutParams lay2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lay2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mAdView2.setLayoutParams(lay2);
        ((RelativeLayout)adContainer2).addView(mAdView2);
        AdRequest adRequest2 = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("38C280C5E5256770CFDE213D1D9131E6").build();
        mAdView2.loadAd(adRequest2);


        //Get AdsenseAPI Codes
        adUtils.getAdsenseCode(getActivity().getApplicationContext());

    }

    private void setupViewPager(ViewPager viewPager) {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // This order fixes the page indices used by selectedTab and by CategoriesActivity's jump
        // to page 0.
        adapter.addFragment(new LatestActivity(), "Latest");
        adapter.addFragment(new StoresActivity(), "Stores");
        adapter.addFragment(new CategoriesActivity(), "Category");
        adapter.addFragment(new SavedActivity(), "Saved");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists indexed by position. addFragment appends to
     * both, so the same index gives a page and its tab title.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
    /**
     * Any id other than the four nav items leaves selectedTab unchanged.
     */
    public static void setCurrentTab(int id){  //Maps the selected nav item to its tab
        switch (id) {
            case R.id.nav_latest:
                selectedTab = 0;
                break;
            case R.id.nav_stores:
                selectedTab = 1;
                break;
            case R.id.nav_categories:
                selectedTab = 2;
                break;
            case R.id.nav_saveddeals:
                selectedTab = 3;
                break;
        }

    }
    @Override
    public void onResume() {
        Log.d("JOHNTAB","On Resume Called");
        viewPager = getActivity().findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(4);
        // Clears this fragment's child back stack before a new adapter is set.
        getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // A new adapter is set on every resume, then the tabs are re-linked and selectedTab is
        // reapplied. A tab chosen through setCurrentTab while the screen was away therefore takes
        // effect on return.
        setupViewPager(viewPager);
        tabLayout = getActivity().findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        Log.d("JOHNTAB","Current Tab" + selectedTab);
        viewPager.setCurrentItem(selectedTab,true);
        super.onResume();
    }

}
