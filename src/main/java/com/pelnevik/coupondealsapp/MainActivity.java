/*
 * Hosts the app's single screen: a toolbar, a navigation drawer and a content frame whose fragment
 * displaySelectedScreen swaps by menu id. onCreate builds the toolbar and drawer, shows the
 * latest-deals screen, logs an app-open event and acts on launch-intent extras that ask to open a
 * Play Store page or a web address. Public static flags and the static actionBar drive
 * onBackPressed. It closes the drawer or hides the detail popup, returns to latest deals, or exits
 * on a second press within three seconds. A local broadcast receiver, registered in onResume and
 * removed in onPause, subscribes to messaging topics when registration completes and logs pushed
 * messages.
 */
package com.pelnevik.coupondealsapp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelnevik.coupondealsapp.Utils.Utils;
import com.pelnevik.coupondealsapp.activity.AboutActivity;
import com.pelnevik.coupondealsapp.activity.HomeActivity;
import com.pelnevik.coupondealsapp.activity.InviteFriendsActivity;
import com.pelnevik.coupondealsapp.activity.OurAppsActivity;
import com.pelnevik.coupondealsapp.activity.RatingActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Calendar;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Handles the "registrationComplete" and "pushNotification" local broadcasts; it is created in
     * onCreate, so it exists before onResume registers it.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    DrawerLayout drawer;
    private static boolean firstOpen = true;
    /**
     * True while the product details popup is visible; onBackPressed and the toolbar home button
     * both close that popup instead of navigating when it is set.
     */
    public static boolean isDetailedViewShown = false;
    /**
     * True only when displaySelectedScreen last handled nav_latest; onBackPressed uses it to
     * choose between returning home and arming the exit prompt.
     */
    public static boolean isOnLatestDealsPage = true;
    /**
     * Armed by the first back press on the home screen and cleared after 3000 ms or on exit, so
     * only a second press inside that window finishes the activity.
     */
    public static boolean isFirstBackClickDone = false;
    /**
     * Held statically so the static showHideBackButtonInNavBar can reach it; it is null until
     * onCreate sets it.
     */
    public static ActionBar actionBar = null;
    private Toolbar toolbar;
    public AnalyticsApplication application;
    private FirebaseAnalytics mFirebaseAnalytics;
    private boolean isAppOpenLogged=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);

       setContentView(R.layout.main_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.common_full_open_on_phone);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // Home-as-up makes the toolbar's home button arrive in onOptionsItemSelected as
        // android.R.id.home, where it toggles the drawer or closes the detail popup.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

       // The cast throws ClassCastException unless the running Application is an
       // AnalyticsApplication; this instance is passed to every Utils logging call.
       application = (AnalyticsApplication) getApplication();

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The flag is an instance field, so each new instance of this activity, including one
        // recreated after a configuration change, logs one "App Opened" event.
        if(!isAppOpenLogged) {
            Utils.logAnalytics(mFirebaseAnalytics,application,"ID","App Opened");
            isAppOpenLogged = true;
        }

       // displaySelectedScreen looks up the drawer itself, so calling it before the drawer field
       // is assigned below works.
       displaySelectedScreen(R.id.nav_latest);

       drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
       ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
               this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
       drawer.addDrawerListener(toggle);
       // syncState sets the toolbar indicator to match the drawer's current open or closed state.
       toggle.syncState();

       NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
       navigationView.setNavigationItemSelectedListener(this);

       // Firebase registration and push message receiver
       mRegistrationBroadcastReceiver = new BroadcastReceiver() {

           @Override
           public void onReceive(Context context, Intent intent) {

               // checking for type intent filter
               if (intent.getAction().equals("registrationComplete")) {
                   // registration done, now subscribe to `global` topic to receive app wide notifications
                   FirebaseMessaging.getInstance().subscribeToTopic("global");
                   // Topics are subscribed each time a registrationComplete broadcast arrives
                   // while the activity is resumed.
                   FirebaseMessaging.getInstance().subscribeToTopic("app300");

                   // The token comes from the private "ah_firebase" preferences under "regId" and
                   // is null if nothing has stored it; it is only logged.
                   String regId = MainActivity.this.getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE)
                           .getString("regId", null);

                   Log.e("CouponApp", "Firebase reg id: " + regId);

               } else if (intent.getAction().equals("pushNotification")) {
                   // new push notification is received

                   String message = intent.getStringExtra("message");

                   Log.d("CouponApp", "Firebase message: " + message);

               }
           }
       };
       // Each extra is checked independently, so one launch intent can open both the Play Store
       // page and a browser page.
       if(getIntent() != null){
           if(getIntent().hasExtra("isNotification") && getIntent().getStringExtra("isNotification").equals("yes")){
               Log.d("CouponApp", "Firebase message opened: ");
           }
           // The value is used as a package id; null, empty and the literal text "null" are all
           // skipped, so a payload carrying "null" opens nothing.
           if(getIntent().hasExtra("playStoreURL") && getIntent().getStringExtra("playStoreURL") != null && !getIntent().getStringExtra("playStoreURL").equals("null") && !getIntent().getStringExtra("playStoreURL").equals("")){
               Log.d("CouponApp", "Opening Play Store for " + getIntent().getStringExtra("playStoreURL"));
               Uri uri = Uri.parse("market://details?id=" + getIntent().getStringExtra("playStoreURL"));
               Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
               // These flags open the store page as a new document task each time and drop it from
               // history once the user leaves it.
               goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                       Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                       Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
               try {
                   startActivity(goToMarket);
               } catch (ActivityNotFoundException e) {
                   startActivity(new Intent(Intent.ACTION_VIEW,
                           Uri.parse("http://play.google.com/store/apps/details?id=" + getIntent().getStringExtra("playStoreURL"))));
               }
           }
           if(getIntent().hasExtra("htmlBrowserURL") && getIntent().getStringExtra("htmlBrowserURL") != null && !getIntent().getStringExtra("htmlBrowserURL").equals("null") && !getIntent().getStringExtra("htmlBrowserURL").equals("")){
               Log.d("CouponApp", "Opening URL in Browser for " + getIntent().getStringExtra("htmlBrowserURL"));
               try {
                   Uri browserUri = Uri.parse(getIntent().getStringExtra("htmlBrowserURL"));
                   // Only http or https addresses with a host are opened; other schemes are
                   // skipped, and any exception while parsing or starting is caught so onCreate
                   // continues.
                   if (isWebUri(browserUri)) {
                       Intent browserIntent = new Intent(Intent.ACTION_VIEW, browserUri);
                       // CATEGORY_BROWSABLE limits matching to activities that declare they can be
                       // opened from a link.
                       browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                       startActivity(browserIntent);
                   }
               }catch (Exception e){}
           }
       }
        Log.d("CouponApp", "Firebase message opened2 ");
   }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
    }

    @Override
    protected void onPause() {
        // unregisterReceiver removes every filter registered for this receiver, so one call undoes
        // both registrations from onResume; broadcasts sent while paused are not received.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The first case that applies wins: close the drawer, hide the detail popup, pop a
        // back-stack entry, return to latest deals, or arm or complete the double-press exit.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }else if(MainActivity.isDetailedViewShown){
            MainActivity.showHideBackButtonInNavBar(false);
            Log.d("BACK","DetailedViewShown 1");
            MainActivity.isDetailedViewShown = false;
            // The popup is a view in this layout, so hiding it leaves the fragment back stack
            // untouched.
            LinearLayout product_details_popup = (LinearLayout) findViewById(R.id.productDetailsPopup);
            product_details_popup.setVisibility(View.GONE);
        }else {
            // The back arrow is shown before the branches below; the return-home and press-again
            // branches switch it back to the menu icon.
            MainActivity.showHideBackButtonInNavBar(true);
            int count = getSupportFragmentManager().getBackStackEntryCount();
            if(count==0) {
                Log.d("BACK","Count 0");
                // Example: a press on the home screen at 0 s arms the flag; another at 2 s lands
                // here and exits, while one at 4 s finds the flag cleared and arms it again.
                if(isFirstBackClickDone){
                    isFirstBackClickDone = false;
                    super.onBackPressed();
                }else if(!isOnLatestDealsPage){
                    Log.d("BACK","Showing Home Page");
                    isOnLatestDealsPage = true;
                    displaySelectedScreen(R.id.nav_latest);
                    MainActivity.showHideBackButtonInNavBar(false);
                }else{
                    isFirstBackClickDone = true;
                    MainActivity.showHideBackButtonInNavBar(false);
                    Toast.makeText(getApplicationContext(), "Press Back button again to exit", Toast.LENGTH_LONG).show();
                    // The Handler is created on the main thread, so the reset runs on the same
                    // thread that reads the flag.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isFirstBackClickDone = false;
                        }
                    }, 3000);
                }
            }else {
                Log.d("BACK","DetailedViewShown " + count);
                // popBackStack is asynchronous; the entry is removed after this method returns.
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Clearing drops anything super added, so the menu holds exactly the items from
        // R.menu.main.
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.action_ourFreeApps){
            displaySelectedScreen(R.id.nav_ourfreeapps);
            return true;
        }
        // The home button acts as back while the detail popup is shown and otherwise toggles the
        // drawer; after toggling it still falls through and returns super's result.
        if(id == android.R.id.home){
            if(MainActivity.isDetailedViewShown){
                onBackPressed();
                return true;
            }
            if(drawer.isDrawerOpen(GravityCompat.START)){
                drawer.closeDrawer(GravityCompat.START);
            }else{
                drawer.openDrawer(GravityCompat.START);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        displaySelectedScreen(item.getItemId());

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Both branches keep home-as-up enabled and only swap the icon, a left arrow for true and the
     * menu icon for false; nothing happens before onCreate sets actionBar.
     */
    public static void showHideBackButtonInNavBar(boolean isBackButton){
        if(MainActivity.actionBar != null) {
            if(isBackButton) {
                MainActivity.actionBar.setHomeAsUpIndicator(R.drawable.icons8_left_white);
                MainActivity.actionBar.setDisplayHomeAsUpEnabled(true);
            }else{
                MainActivity.actionBar.setHomeAsUpIndicator(R.drawable.icons8_menu_white);
                MainActivity.actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * Four ids share HomeActivity and differ only in the tab passed to setCurrentTab before the
     * fragment is built; nav_gotowebsite opens the browser without a fragment, and an unknown id
     * leaves fragment null and nav_txt empty.
     */
    private void displaySelectedScreen(int itemId) {

        Fragment fragment = null;
        String nav_txt = "";
        switch(itemId){
            case R.id.nav_share:
                fragment = new InviteFriendsActivity();
                nav_txt = "Share";
                break;
            case R.id.nav_rating:
                fragment = new RatingActivity();
                nav_txt = "Rating";
                break;
            case R.id.nav_ourfreeapps:
                fragment = new OurAppsActivity();
                nav_txt = "OurApps";
                break;
            case R.id.nav_about:
                fragment = new AboutActivity();
                nav_txt = "About";
                break;
            case R.id.nav_gotowebsite:
                goToWebsite();
                nav_txt = "GoToWebsite";
                break;
            case R.id.nav_saveddeals:
                HomeActivity.setCurrentTab(itemId);
                fragment = new HomeActivity();
                nav_txt = "SavedDeals";
                break;
            case R.id.nav_stores:
                HomeActivity.setCurrentTab(itemId);
                fragment = new HomeActivity();
                nav_txt = "Stores";
                break;
            case R.id.nav_categories:
                HomeActivity.setCurrentTab(itemId);
                fragment = new HomeActivity();
                nav_txt = "Categories";
                break;
            case R.id.nav_latest:
                HomeActivity.setCurrentTab(itemId);
                fragment = new HomeActivity();
                nav_txt = "Home";
                break;
        }

        // Only ids with a fragment are swapped in and logged as "<name> Page Opened"; replace is
        // committed without addToBackStack, so these switches add no back-stack entries.
        if(fragment != null) {
            Utils.logEvent(application, nav_txt + " Page Opened");
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.enter, R.anim.exit,R.anim.pop_enter, R.anim.pop_exit);
            ft.replace(R.id.content_frame, fragment);
            ft.commit();
        }

        // Example: nav_stores sets this false, so the next back press on an empty stack returns to
        // the latest deals; nav_gotowebsite also clears it.
        if(itemId==R.id.nav_latest){
            isOnLatestDealsPage = true;
        }else{
            isOnLatestDealsPage = false;
        }
        int count = getSupportFragmentManager().getBackStackEntryCount();
        Log.d("BACK","New Item Added " + count);

        Utils.logEvent(application, nav_txt);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    private static boolean isWebUri(Uri uri) {
        String scheme = uri.getScheme();
        return uri.getHost() != null
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    private void restartSelf(){
        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP,Calendar.getInstance().getTimeInMillis() + 1000, PendingIntent.getActivity(this, 0, getIntent(), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT));
        finish();
    }

    //Go to Website
    public void goToWebsite(){
        // Opens Config.SITE_BASE_URL with ACTION_VIEW; startActivity throws
        // ActivityNotFoundException if nothing can view it.
        String url = Config.SITE_BASE_URL;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
    /**
     * This form matches the signature android:onClick requires; the view is unused and the
     * behavior equals the no-argument form.
     */
    public void goToWebsite(View view){
        String url = Config.SITE_BASE_URL;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Reads Utils.jd_jobTitle, jd_jobIntroText and jd_jobUrl, so those statics must hold the job
     * to share before this runs; the title is wrapped in asterisks and both HTML fields pass
     * through Utils.fromHtml.
     */
    public void shareJobDetails(View view){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String shareMsg = "*" + Utils.fromHtml(Utils.jd_jobTitle) + "*" + "\n\n" +
                "நண்பர்களே,\n" +
                 Utils.fromHtml(Utils.jd_jobIntroText) +
                 "\n\n" +
                "விவரிவான தகவல்களுக்கு கிளிக் செய்யவும்" +
                 "  ->  " + Utils.jd_jobUrl +
                 "\n\n" +
                "இந்த நல்ல தகவல்களை உங்கள் நண்பர்களுக்கும் பார்வர்ட் செய்யுங்கள். உங்கள் நண்பர் அல்லது வேறு யாருக்காவது உதவியாக இருக்கும்." + "\n\n" +
                "*வேலைவாய்ப்பு செய்திகள் - தமிழ்* ஒரு சிறிய மற்றும் வேகமான வேலை வாய்ப்பு செய்தி ஆண்ட்ராய்டு ஆப். இந்த லிங்க் ஐ கிளிக் செய்து 1 நிமிடத்தில் இன்ஸ்டால் செய்து அனைத்து அரசு மற்றும் தனியார் வேலை வாய்ப்பு செய்திகளை உடனுக்குடன் பெறுங்கள். நன்றி. https://play.google.com/store/apps/details?id=in.alljobopenings.jobsintamil";
        // The intent goes straight to startActivity without a chooser, so the system resolves a
        // text/plain handler itself.
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Shows the latest-deals screen, which also sets isOnLatestDealsPage to true.
     */
    public void goToHome(View view){
        displaySelectedScreen(R.id.nav_latest);
    }
}
