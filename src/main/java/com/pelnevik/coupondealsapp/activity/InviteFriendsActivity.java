/*
 * Shows a share screen; tapping its image sends a fixed plain-text invitation with the app's Play
 * Store link through an ACTION_SEND intent.
 */
package com.pelnevik.coupondealsapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnevik.coupondealsapp.R;

public class InviteFriendsActivity extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.invite_friends_activity,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle(R.string.share_app);

        // Looked up on the host activity rather than in this fragment's view.
        ImageView shareAppImage = getActivity().findViewById(R.id.shareappimage);
        shareAppImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp(v);
            }
        });

    }

    public void shareApp(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String shareMsg = "*All India Offers*\n\nHi Friends,\n" +
                "All India Offers is the best app to get all the Deals/Coupon Codes/Online Offers from various shopping websites like Flipkart, Amazon, PayTM, Snapdeal etc. " +
                "Using this simple, small app you can get all offers.\n\nClick this link to install from Google Play Store. Please share this with your friends too.\n\n" +
                "https://play.google.com/store/apps/details?id=com.pelnevik.coupondealsapp";

        // The message goes in EXTRA_TEXT, and the text/plain type below limits the targets to apps
        // that accept plain text.
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
        sendIntent.setType("text/plain");
        // A bare ACTION_SEND is sent without a chooser, so the system resolves the target app and
        // may use a default without asking.
        startActivity(sendIntent);
    }

}
