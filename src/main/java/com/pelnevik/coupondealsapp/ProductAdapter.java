package com.pelnevik.coupondealsapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevik.coupondealsapp.Utils.AdsenseUtils;
import com.pelnevik.coupondealsapp.Utils.Utils;
import com.pelnevik.coupondealsapp.activity.SavedActivity;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Random;

/**
 * Binds each Product to a grid cell, opens a full-screen detail popup on tap, and may show an
 * interstitial ad first. Each adapter holds its own database handler and interstitial.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    private Context mCtx;
    private List<Product> productList;
    private InterstitialAd mInterstitialAd;

    //Firebase
    private FirebaseAnalytics mFirebaseAnalytics;

    //Analytics
    public AnalyticsApplication application;
    private boolean isAppOpenLogged = false;


    DatabaseHandler db;

    LinearLayout productDetailsPopup;

    public ProductAdapter(Context mCtx, List<Product> productList) {
        this.mCtx = mCtx;
        this.productList = productList;
        db = new DatabaseHandler(mCtx);

        // The ad request starts as soon as the adapter is built, so an ad may be ready by the
        // first tap.
        loadFullScreenAd();


        //Analytics
        application = new AnalyticsApplication();

        //Firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mCtx);

    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root's layout_* attributes are not applied. The RecyclerView's
        // LayoutManager supplies the layout params.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.list_single_item_grid_layout, null);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        Product product = productList.get(position);

        //binding the data with the viewholder views
        holder.titleText.setText(product.getTitle());
        holder.timeText.setText(product.getPostedtime());
        // String.valueOf makes sure setText gets text. A bare int would be taken as a resource id.
        holder.offPriceText.setText(String.valueOf(product.getOffprice()));
        holder.oriPriceText.setText(String.valueOf(product.getOriprice()));

        // Every "upload/images" in the URL becomes "upload/images_thumb". For example,
        // ".../upload/images/a.jpg" loads ".../upload/images_thumb/a.jpg".
        String thumbImage = product.getImage().replaceAll("upload/images", "upload/images_thumb");


        Glide.with(mCtx).load(thumbImage).placeholder(R.drawable.sample_image).
                dontAnimate().into(holder.productImage);

        // The logo URL comes from the store name. For example, store "abc" gives
        // ".../images/stores/abc.jpg".
        String storeImage = "http://dealhub.example/images/stores/" + product.getStore() + ".jpg";

        Glide.with(mCtx).load(storeImage).placeholder(R.drawable.sample_image).
                dontAnimate().into(holder.storeImage);
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }


    private int lastClickedButton;

    private void loadFullScreenAd() {
        //Gets the ad unit ID from AdsenseUtils. If not available it will pick it up from the strings.xml
        String FullScreenAdID1 = new AdsenseUtils().getAdUnitID(mCtx.getApplicationContext(), "FullScreenAdID1");
        // A null or empty remote value falls back to the bundled string resource.
        if (FullScreenAdID1 == null || FullScreenAdID1.isEmpty()) {
            Log.d("ALEX", "Getting Ad Unit from R.String");
            FullScreenAdID1 = mCtx.getString(R.string.fullscreenadid1);
        }

        Log.d("ALEX", "Fullscreen Ad Unit ID1: " + FullScreenAdID1);

        mInterstitialAd = new InterstitialAd(mCtx);
        mInterstitialAd.setAdUnitId(FullScreenAdID1);


        AdRequest fullScreenAdRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("38EE4FF56DD18B39E39DF1388D0058BC")
                .build();

        mInterstitialAd.loadAd(fullScreenAdRequest);

        // Each callback that ends an ad's turn (closed, failed, left app) runs the click saved in
        // lastClickedButton. The pending action still happens whether or not the ad is seen.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next ad and continue with the clicked operation.
                AdRequest fullScreenAdRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice("38EE4FF56DD18B39E39DF1388D0058BC")
                        .build();
                // Requesting the next ad before resuming the click means one can be ready for a
                // later tap.
                mInterstitialAd.loadAd(fullScreenAdRequest);

                doOperationButtonClick(lastClickedButton);

            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.d("ALEX", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.d("ALEX", "onAdFailedToLoad");
                // This also fires when the constructor's first load fails. In that case
                // lastClickedButton still holds its default 0.
                doOperationButtonClick(lastClickedButton);

            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                Log.d("ALEX", "onAdOpened");
            }


            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.d("ALEX", "onAdLeftApplication");

                // Leaving the app through the ad also completes the pending click action.
                doOperationButtonClick(lastClickedButton);
                //Logging an event
                Utils.logEvent(application, "FullScreenAd Clicked");

            }
        });
    }

    public void showFullScreenAd(int buttonID) {

        // This is stored so the ad listener can resume the same operation after the ad finishes.
        lastClickedButton = buttonID;

        //Here we need to check the interval as well and load the ad according to the interval.
        String FullScreenAdInterval = new AdsenseUtils().getAdUnitID(mCtx.getApplicationContext(), "FullScreenAdInterval");
        // A null or empty remote interval falls back to the string resource. The value must parse
        // as a decimal integer, or parseInt throws.
        if (FullScreenAdInterval == null || FullScreenAdInterval.isEmpty()) {
            Log.d("ALEX", "Getting Ad Unit Inteval from R.String");
            FullScreenAdInterval = mCtx.getString(R.string.fullscreenadinterval);
        }

        //If we have interval of 4 then
        //the number will be selected from 1 to 4
        //if number is 1 then we will show the ad
        //if any other number will not show the ad
        //If the interval is not available it will be taken from the strings.xml

        Random r = new Random();
        int min = 1;
        int max = Integer.parseInt(FullScreenAdInterval);
        //If the max is 0 then we set the default max as 4. This is done to handle
        //the case where the Ad Interval is not updated mistakenly.
        if (max == 0) {
            // nextInt(0) throws IllegalArgumentException, so an interval of 0 is replaced with 4.
            max = 4;
        }
        // nextInt(max) returns 0..max-1, so shownumber is 1..max. With max 4, an ad is attempted
        // on about one tap in four.
        int shownumber = min + r.nextInt(max); // Number will be from 1 to max
        Log.d("ALEX", "Show Ad Number " + shownumber);
        if (shownumber == 1) { // Code to decide if to show the Ad. If this is not 1 then we will not show the Ad.
            if (mInterstitialAd.isLoaded()) {
                Log.d("ALEX", "The interstitial ad is showing"); //Log can be viewed VIA logcat
                mInterstitialAd.show();

                //Logging an event
                Utils.logEvent(application, "FullScreenAd Shown");
            } else {
                Log.d("ALEX", "The interstitial wasn't loaded yet.");
                // If no ad is loaded yet, the click proceeds at once instead of waiting for one.
                doOperationButtonClick(buttonID);
            }

        } else {
            doOperationButtonClick(buttonID);
        }
    }


    private void doOperationButtonClick(int buttonID) {

    }


    public void showDetailsPopup(final View itemView, final int pos) {
        // We need to get the root view since we need to set the popup view as Visible
        final View parent = itemView.getRootView();
        // The popup lives in the root layout, not in the item. That layout must contain
        // R.id.productDetailsPopup.
        LinearLayout productDetailsPopup = (LinearLayout) parent.findViewById(R.id.productDetailsPopup);

        // This is static state, so it is shared with every MainActivity instance.
        MainActivity.isDetailedViewShown = true;
        MainActivity.showHideBackButtonInNavBar(true); //Show the back button

        // Taps on the popup are consumed so they don't fall through to the list items underneath.
        productDetailsPopup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //if someone performs click on the productDetailsPopup then nothing will happen (no click events will be fired).
            }
        });

        //Finding the views
        final ImageView prodImage = (ImageView) productDetailsPopup.findViewById(R.id.productDetailsImageFBWrap);
        final TextView prodTitle = (TextView) productDetailsPopup.findViewById(R.id.productDetailsTitle);
        final TextView prodSubTitle = (TextView) productDetailsPopup.findViewById(R.id.productDetailsSubTitle);
        final TextView prodDateTime = (TextView) productDetailsPopup.findViewById(R.id.productDetailsDate);
        final TextView prodStoreText = (TextView) productDetailsPopup.findViewById(R.id.productDetailsStore);
        final TextView prodOffPrice = (TextView) productDetailsPopup.findViewById(R.id.productDetailsOfferPrice);
        final TextView prodOriPrice = (TextView) productDetailsPopup.findViewById(R.id.productDetailsOriginalPrice);
        final TextView prodOffPercentage = (TextView) productDetailsPopup.findViewById(R.id.productDetailsOfferPercentage);
        final ImageView prodStoreImageDetails = (ImageView) productDetailsPopup.findViewById(R.id.productDetailsStoreImage);
        final TextView prodContent = (TextView) productDetailsPopup.findViewById(R.id.productDetailsContent);
        final TextView prodCouponCode = (TextView) productDetailsPopup.findViewById(R.id.productDetailsCouponCode);
        final TextView prodGetDealButton = (TextView) productDetailsPopup.findViewById(R.id.productDetailsGetDealButton);
        final TextView prodGetDealButton2 = (TextView) productDetailsPopup.findViewById(R.id.productDetailsGetDealButton2);
        final TextView prodShareButton = (TextView) productDetailsPopup.findViewById(R.id.productDetailsShareButton);
        final TextView prodSaveButton = (TextView) productDetailsPopup.findViewById(R.id.productDetailsSaveButton);

        final ScrollView prodScrollView = (ScrollView) productDetailsPopup.findViewById(R.id.productDetailsScrollView);

        //Populate the table data
        prodTitle.setText(productList.get(pos).getTitle());
        prodSubTitle.setText(productList.get(pos).getSubtitle());
        prodDateTime.setText(productList.get(pos).getPostedtime());
        prodOffPrice.setText(productList.get(pos).getOffprice());
        prodOriPrice.setText(productList.get(pos).getOriprice());
        prodOffPercentage.setText(productList.get(pos).getOffpercent());
        //Capitalise the first letter
        String output = productList.get(pos).getStore().substring(0, 1).toUpperCase() + productList.get(pos).getStore().substring(1);
        prodStoreText.setText(output);
        prodContent.setText(productList.get(pos).getContent());
        prodCouponCode.setText(productList.get(pos).getCouponcode());


        //Load the store image in imageView
        String storeImage = "http://dealhub.example/images/stores/" + productList.get(pos).getStore() + ".jpg";

        Glide.with(mCtx).load(storeImage).placeholder(R.drawable.sample_image).
                dontAnimate().into(prodStoreImageDetails);

        //Check if the product is available in saved database already, if yes, then the button text should be "Remove"
        if (db.getProductByDealID(productList.get(pos).getDealid()) == null) { // If this is not null then Deal already exists in db
            prodSaveButton.setText("Save");
        } else {
            prodSaveButton.setText("Remove");
        }
        //Load the product image in imageView
        Glide.with(mCtx).load(productList.get(pos).getImage()).placeholder(R.drawable.sample_image).
                dontAnimate().into(prodImage);
        productDetailsPopup.setVisibility(View.VISIBLE);
        // The popup view is reused between products, so it is scrolled back to the top. Otherwise
        // it would keep the previous product's scroll position.
        prodScrollView.fullScroll(ScrollView.FOCUS_UP);
        prodScrollView.smoothScrollTo(0, 0);

        // Both deal buttons do the same thing. Each listener reads productList at pos when
        // clicked, not when the popup was built.
        prodGetDealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //For logging the events
                Utils.logEvent(application, "GetDeal Clicked");

                getDeal(productList.get(pos));
            }
        });
        prodGetDealButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //For logging the events
                Utils.logEvent(application, "GetDeal Clicked");
                getDeal(productList.get(pos));
            }
        });
        prodShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.logEvent(application, "Deal Shared");

                shareDeal(productList.get(pos));
            }
        });

        // This toggles the saved state. The button text is kept in step with whether the deal id
        // is in the database.
        prodSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Product toAddProduct = productList.get(pos);

                // Check if the entry is already available in the databae if no then insert.
                if (db.getProductByDealID(toAddProduct.getDealid()) == null) { // If this is not null then Deal already exists in db
                    // Inserting Product in db
                    db.addProduct(toAddProduct);
                    Toast.makeText(itemView.getContext(), "Deal Saved", Toast.LENGTH_SHORT).show();
                    prodSaveButton.setText("Remove");

                    //For logging the events
                    Utils.logEvent(application, "Deal Saved");

                } else {
                    db.deleteProductByDealID(toAddProduct);
                    Toast.makeText(itemView.getContext(), "Deal Removed", Toast.LENGTH_SHORT).show();
                    prodSaveButton.setText("Save");

                    //For logging the events
                    Utils.logEvent(application, "Deal Removed");

                }

                //Notify the saved activity

                SavedActivity.updateSavedList();

            }
        });
    }


    public void getDeal(Product product) {
        final String url = "http://dealhub.example/deal/" + product.getDealid() + "/ref/app";

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));


        mCtx.startActivity(i);
    }

    public void shareDeal(Product product) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Asterisks wrap the header, title and offer price so messengers that read them as markup
        // show them in bold.
        String shareMsg = "*All India Offers*\n" +
                "\n*" + product.getTitle() + "* for Rs." + product.getOffprice() + "\n" +
                "\nGet " + product.getTitle() + " worth Rs." + product.getOriprice() + " for only *Rs." + product.getOffprice() + "* with " + product.getOffpercent() + "% discount.\n" +
                "\nClick below to get this offer. Please share this with your friends too.\n" +
                "\nhttp://dealhub.example/deal/" + product.getDealid() +
                "\n\nGet all details from Flipkart, Amazon, Paytm, Snapdeal etc in a small & fast app. Click here to get app: https://play.google.com/store/apps/details?id=com.pelnevik.coupondealsapp";


        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
        // The plain-text type lets any app that accepts shared text receive the message.
        sendIntent.setType("text/plain");
        mCtx.startActivity(sendIntent);
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView timeText;
        TextView offPriceText;
        TextView oriPriceText;
        ImageView productImage;
        ImageView storeImage;

        public ProductViewHolder(final View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A cell whose item is being replaced has no position and no deal to show.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The ad attempt comes before the popup is built. The popup is still shown
                    // whether or not an ad appears. 111 is the id later passed to
                    // doOperationButtonClick.
                    showFullScreenAd(111);
                    showDetailsPopup(itemView, getAdapterPosition());
                }
            });

            titleText = itemView.findViewById(R.id.titleText);
            timeText = itemView.findViewById(R.id.timeText);
            offPriceText = itemView.findViewById(R.id.offPriceText);
            oriPriceText = itemView.findViewById(R.id.oriPriceText);
            productImage = itemView.findViewById(R.id.productImage);
            storeImage = itemView.findViewById(R.id.storeImage);

        }

    }

    /**
     * Fetches one bitmap from urls[0] off the main thread and puts it into bmImage.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // Any failure, including a bad URL or network error, is logged and leaves the
                // result null.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            // A null result clears the ImageView instead of leaving the old picture.
            bmImage.setImageBitmap(result);
        }
    }

}
