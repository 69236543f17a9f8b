/*
 * Lists products from DatabaseHandler in a two-column staggered grid. Other code signals a change
 * through the static updateSavedList, which only sets a flag. The fragment checks that flag once a
 * second through a self-reposting Handler, and again whenever the shared ViewPager changes page.
 * When the flag is set, it reloads everything through refreshSavedItems, which also clears it.
 */
package com.pelnevik.coupondealsapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnevik.coupondealsapp.DatabaseHandler;
import com.pelnevik.coupondealsapp.Product;
import com.pelnevik.coupondealsapp.ProductAdapter;
import com.pelnevik.coupondealsapp.R;

import java.util.ArrayList;
import java.util.List;

public class SavedActivity extends Fragment {

    /**
     * Static, so it outlives any single fragment instance. Each refresh replaces the whole list
     * instead of editing it.
     */
    public static List<Product> productList = new ArrayList<>();
    public ProductAdapter simpleAdapter;
    /**
     * The only handoff between updateSavedList and the refresh paths: true means the database
     * changed since the last reload.
     */
    static boolean isSavedListUpdated = false;
    public RecyclerView recyclerView;
    DatabaseHandler db;
    /**
     * Bound to the looper of the thread that builds the fragment, so posted runnables run on that
     * thread and may touch views.
     */
    final Handler refreshHandler = new Handler();
    int total_results = 0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps its fields across activity recreation, but the view is
        // rebuilt, so onViewCreated runs again and creates a fresh DatabaseHandler.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.saved_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // db must be set before the first refreshSavedItems call, which reads from it.
        db = new DatabaseHandler(getActivity());

        //Periodically update adapter data
        refreshSavedItems();

        // The runnable reposts itself every 1000 ms, so the flag is checked once a second,
        // starting 1 s after the view is created, until the view is destroyed. A reload happens
        // only when the flag is set.
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isSavedListUpdated){
                    refreshSavedItems();
                }
                refreshHandler.postDelayed(this, 1000);
            }
        }, 1000);

        // Update Adapter when user click on the saved activity tab
        final ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);
        // The page position is ignored: any page change checks the flag, so a save made on another
        // tab shows up as soon as the user swipes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if(isSavedListUpdated){
                    refreshSavedItems();
                    Log.d("AppDebug", "ViewPagerUpdated Recycler View with products " + simpleAdapter.getItemCount() +"/" + productList.size());
                    isSavedListUpdated = false;
                }
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    } // end of onViewCreated

    @Override
    public void onDestroyView() {
        // Passing null removes every pending message, including the self-reposting runnable.
        // Without this, it would keep calling refreshSavedItems against a view that no longer
        // exists.
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Rebuilds everything on each call: reloads all products, creates a new adapter instead of
     * updating the old one, and installs a two-column vertical staggered grid. It needs db set and
     * an attached activity, because the RecyclerView is looked up through getActivity().
     */
    public void refreshSavedItems(){
        productList = db.getAllProducts();
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewSaved);
        simpleAdapter = new ProductAdapter(getContext(), productList);
        recyclerView.setAdapter(simpleAdapter);
        simpleAdapter.notifyDataSetChanged();
        recyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        isSavedListUpdated = false;
        Log.d("AppDebug", "Saved Deals Updated");
    }

    /**
     * Static, so callers without a reference to the fragment can signal a change. The reload
     * follows at the next one-second poll or page change.
     */
    public static void updateSavedList(){
        isSavedListUpdated = true;
    }
}
