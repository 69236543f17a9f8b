/*
 * Shows a five-star rating control whose chosen star count is saved in shared preferences and
 * restored each time the view is created. Each starClickedN method fills stars 1 to N, outlines
 * the rest, sets the comment text, picks which button to show and then stores N. Ratings of 1 to 3
 * show the email button and hide the Play Store button. Ratings of 4 or 5 do the reverse.
 * Restoring replays the same starClickedN method that a click would call, so a restored rating
 * looks exactly like a freshly chosen one.
 */
package com.pelnevik.coupondealsapp.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevik.coupondealsapp.R;

public class RatingActivity extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would add it twice.
        return inflater.inflate(R.layout.rating_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaces the host activity's title every time this view is created, so the title follows
        // whichever page last built its view.
        getActivity().setTitle(R.string.rating);

        // All eight views are looked up through the host activity, not the inflated view. They are
        // captured as final locals so the anonymous click listeners below can hand them to the
        // starClickedN methods.
        final ImageView ratingStar1 = (ImageView) getActivity().findViewById(R.id.ratingstar1);
        final ImageView ratingStar2 = (ImageView) getActivity().findViewById(R.id.ratingstar2);
        final ImageView ratingStar3 = (ImageView) getActivity().findViewById(R.id.ratingstar3);
        final ImageView ratingStar4 = (ImageView) getActivity().findViewById(R.id.ratingstar4);
        final ImageView ratingStar5 = (ImageView) getActivity().findViewById(R.id.ratingstar5);
        final Button openPlayStoreBtn = (Button) getActivity().findViewById(R.id.openPlayStore);
        final Button sendEmailBtn = (Button) getActivity().findViewById(R.id.sendEmail);
        final TextView ratingCommentTxt = (TextView) getActivity().findViewById(R.id.ratingcomment);

        // Retrive Store value
        int restoredStarVal = getStarValue();

        // getStarValue returns 0 when nothing has been saved, and 0 or any value outside 1..5
        // matches no branch, so the stars and buttons stay as the layout inflated them. For a
        // stored 3, only starClicked3 runs and it writes 3 back, leaving the stored value
        // unchanged.
        if(restoredStarVal == 1){ starClicked1( ratingCommentTxt,  openPlayStoreBtn, sendEmailBtn, ratingStar1, ratingStar2, ratingStar3, ratingStar4, ratingStar5);}
        if(restoredStarVal == 2){ starClicked2( ratingCommentTxt,  openPlayStoreBtn, sendEmailBtn, ratingStar1, ratingStar2, ratingStar3, ratingStar4, ratingStar5);}
        if(restoredStarVal == 3){ starClicked3( ratingCommentTxt,  openPlayStoreBtn, sendEmailBtn, ratingStar1, ratingStar2, ratingStar3, ratingStar4, ratingStar5);}
        if(restoredStarVal == 4){ starClicked4( ratingCommentTxt,  openPlayStoreBtn, sendEmailBtn, ratingStar1, ratingStar2, ratingStar3, ratingStar4, ratingStar5);}
        if(restoredStarVal == 5){ starClicked5( ratingCommentTxt,  openPlayStoreBtn, sendEmailBtn, ratingStar1, ratingStar2, ratingStar3, ratingStar4, ratingStar5);}

        // Star k always calls starClickedk, so a click sets an exact rating rather than toggling;
        // tapping star 2 after a rating of 5 lowers it to 2.
        ratingStar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starClicked1( ratingCommentTxt,  openPlayStoreBtn, sendEmailBtn, ratingStar1, ratingStar2, ratingStar3, ratingStar4, ratingStar5);
            }
        });

        ratingStar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starClicked2( ratingCommentTxt,  openPlayStoreBtn, sendEmailBtn, ratingStar1, ratingStar2, ratingStar3, ratingStar4, ratingStar5);
            }
        });

        ratingStar3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starClicked3( ratingCommentTxt,  openPlayStoreBtn, sendEmailBtn, ratingStar1, ratingStar2, ratingStar3, ratingStar4, ratingStar5);
            }
        });

        ratingStar4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starClicked4( ratingCommentTxt,  openPlayStoreBtn, sendEmailBtn, ratingStar1, ratingStar2, ratingStar3, ratingStar4, ratingStar5);
            }
        });

        ratingStar5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starClicked5( ratingCommentTxt,  openPlayStoreBtn, sendEmailBtn, ratingStar1, ratingStar2, ratingStar3, ratingStar4, ratingStar5);
            }
        });

        // The market: URI is tried first. If no installed app handles it, startActivity throws
        // ActivityNotFoundException and the same listing is opened through the https store URL
        // instead.
        openPlayStoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(), "Opening Play Store", Toast.LENGTH_SHORT).show();
                // Using the running app's own package name makes both URIs point at this app's
                // store listing.
                String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        // ACTION_VIEW with a mailto: URI lets the system pick a mail app. The subject travels as a
        // query parameter inside the URI, so it needs no intent extra.
        sendEmailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(), "Opening Email", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse("mailto:feedback@mail.example?subject=Velai Vaaippu Seithikal Review");
                intent.setData(data);
                startActivity(intent);
            }
        });
    }

    /**
     * One filled star followed by four outlined ones. Like every low rating, it hides the Play
     * Store button, shows the email button and uses the rating3star text before persisting 1.
     */
    public void starClicked1(TextView ratingCommentTxt, Button openPlayStoreBtn, Button sendEmailBtn, ImageView ratingStar1, ImageView ratingStar2, ImageView ratingStar3, ImageView ratingStar4, ImageView ratingStar5){
        ratingStar1.setImageResource(R.drawable.ic_star_black_24dp);
        ratingStar2.setImageResource(R.drawable.ic_star_border_black_24dp);
        ratingStar3.setImageResource(R.drawable.ic_star_border_black_24dp);
        ratingStar4.setImageResource(R.drawable.ic_star_border_black_24dp);
        ratingStar5.setImageResource(R.drawable.ic_star_border_black_24dp);
        openPlayStoreBtn.setVisibility(View.GONE);
        sendEmailBtn.setVisibility(View.VISIBLE);
        ratingCommentTxt.setText(R.string.rating3star);

        storeStarValue(1);
    }

    /**
     * Two filled stars. The buttons and the rating3star text are the same as for one and three
     * stars, so only the star images and the stored value differ.
     */
    public void starClicked2(TextView ratingCommentTxt, Button openPlayStoreBtn, Button sendEmailBtn, ImageView ratingStar1, ImageView ratingStar2, ImageView ratingStar3, ImageView ratingStar4, ImageView ratingStar5){
        ratingStar1.setImageResource(R.drawable.ic_star_black_24dp);
        ratingStar2.setImageResource(R.drawable.ic_star_black_24dp);
        ratingStar3.setImageResource(R.drawable.ic_star_border_black_24dp);
        ratingStar4.setImageResource(R.drawable.ic_star_border_black_24dp);
        ratingStar5.setImageResource(R.drawable.ic_star_border_black_24dp);
        openPlayStoreBtn.setVisibility(View.GONE);
        sendEmailBtn.setVisibility(View.VISIBLE);
        ratingCommentTxt.setText(R.string.rating3star);
        storeStarValue(2);
    }

    /**
     * Three filled stars, the highest rating that still routes to the email button.
     */
    public void starClicked3(TextView ratingCommentTxt, Button openPlayStoreBtn, Button sendEmailBtn, ImageView ratingStar1, ImageView ratingStar2, ImageView ratingStar3, ImageView ratingStar4, ImageView ratingStar5){
        ratingStar1.setImageResource(R.drawable.ic_star_black_24dp);
        ratingStar2.setImageResource(R.drawable.ic_star_black_24dp);
        ratingStar3.setImageResource(R.drawable.ic_star_black_24dp);
        ratingStar4.setImageResource(R.drawable.ic_star_border_black_24dp);
        ratingStar5.setImageResource(R.drawable.ic_star_border_black_24dp);
        openPlayStoreBtn.setVisibility(View.GONE);
        sendEmailBtn.setVisibility(View.VISIBLE);
        ratingCommentTxt.setText(R.string.rating3star);
        storeStarValue(3);
    }

    /**
     * Four stars is where the buttons switch: the Play Store button appears, the email button is
     * removed from the layout with GONE, and the text becomes rating5star.
     */
    public void starClicked4(TextView ratingCommentTxt, Button openPlayStoreBtn, Button sendEmailBtn, ImageView ratingStar1, ImageView ratingStar2, ImageView ratingStar3, ImageView ratingStar4, ImageView ratingStar5){
        ratingStar1.setImageResource(R.drawable.ic_star_black_24dp);
        ratingStar2.setImageResource(R.drawable.ic_star_black_24dp);
        ratingStar3.setImageResource(R.drawable.ic_star_black_24dp);
        ratingStar4.setImageResource(R.drawable.ic_star_black_24dp);
        ratingStar5.setImageResource(R.drawable.ic_star_border_black_24dp);
        openPlayStoreBtn.setVisibility(View.VISIBLE);
        sendEmailBtn.setVisibility(View.GONE);
        ratingCommentTxt.setText(R.string.rating5star);
        storeStarValue(4);
    }

    /**
     * All five stars are filled. The buttons and text match the four-star case and 5 is persisted.
     */
    public void starClicked5(TextView ratingCommentTxt, Button openPlayStoreBtn, Button sendEmailBtn, ImageView ratingStar1, ImageView ratingStar2, ImageView ratingStar3, ImageView ratingStar4, ImageView ratingStar5){
        ratingStar1.setImageResource(R.drawable.ic_star_black_24dp);
        ratingStar2.setImageResource(R.drawable.ic_star_black_24dp);
        ratingStar3.setImageResource(R.drawable.ic_star_black_24dp);
        ratingStar4.setImageResource(R.drawable.ic_star_black_24dp);
        ratingStar5.setImageResource(R.drawable.ic_star_black_24dp);
        openPlayStoreBtn.setVisibility(View.VISIBLE);
        sendEmailBtn.setVisibility(View.GONE);
        ratingCommentTxt.setText(R.string.rating5star);
        storeStarValue(5);
    }

    /**
     * The file name and key must match getStarValue, or the restored value stays 0.
     */
    public void storeStarValue(int starval) {
        // Save preferences
        SharedPreferences settings = getActivity().getSharedPreferences("myAppPreferencesFile", Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getStarValue call right after sees the new value.
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("starValue", starval);
        editor.apply();
    }

    public int getStarValue() {
        // Restore preferences
        SharedPreferences settings = getActivity().getSharedPreferences("myAppPreferencesFile", Context.MODE_PRIVATE);
        // The default of 0 covers a missing key, such as before any star has been clicked, and
        // onViewCreated ignores it.
        int restoredStarVal = settings.getInt("starValue", 0);
        Log.d("AppDebug", "Star Rating Retrived" + restoredStarVal);
        return restoredStarVal;
    }
}
