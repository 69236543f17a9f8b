/*
 * Fragment that inflates the about layout and, once its view exists, sets the host activity's
 * title to the about string.
 */
package com.pelnevik.coupondealsapp.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnevik.coupondealsapp.R;

public class AboutActivity extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // false leaves attaching the view to the fragment manager, so the inflater does not add it
        // to the container as well.
        return inflater.inflate(R.layout.about_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.about);
    }
}
