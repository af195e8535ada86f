/*
 * Hosts one web-view fragment, loaded from the base_url string resource, as the only page of a
 * view pager. On creation the launching intent is checked for a password-reset link, and the email
 * part is saved in Settings. The splash screen opens only when no such link matched. GCM is set up
 * and a static reference to the activity is kept for getInstance. Activity results and back
 * presses are passed on to the web fragment as JavaScript calls or page navigation. A broadcast
 * receiver is registered in onResume and unregistered in onPause, so those two calls must stay
 * paired.
 */
package com.zentetec.cashapp.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;

import com.github.johnpersano.supertoasts.SuperToast;
import com.zentetec.cashapp.R;
import com.zentetec.cashapp.fragment.CoreWebviewFragment;
import com.zentetec.cashapp.gcm.GCM;
import com.zentetec.cashapp.utils.Settings;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MainActivity extends FragmentActivity {


    public static String PACKAGE_NAME;
    public CoreWebviewFragment webFragment;
    /**
     * True when the last intent handled by processIntent carried a reset-password link; set in
     * onCreate and again in onNewIntent.
     */
    public boolean isRunningByIntent = false;
    static String TAG = "Main Activity";
    /**
     * Assigned at the end of onCreate, after the pager is built, so getInstance returns null until
     * then.
     */
    static MainActivity INSTANCE;
    /**
     * Registered for the "connection_is_back" action in onResume and unregistered in onPause;
     * onReceive takes no action.
     */
    private BroadcastReceiver mConnectionIsBackReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };
    private ViewPagerAdapter mPagerAdapter;
    private Menu mMenuActionBar;
    private ViewPager pager;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run before the splash check, because its result decides whether the splash screen
        // starts.
        isRunningByIntent = processIntent(getIntent());

        //start splash screen
        if (!isRunningByIntent)
            startActivity(new Intent(this, SplashScreen.class));

        GCM.getInstance(this).initializeGCM();


        //setup view pager
        drawViewPager();


        INSTANCE = this;

    }


    public static MainActivity getInstance() {
        return INSTANCE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A short toast shows the request and result codes for every result received.
        SuperToast.create(this, "requestCode " + requestCode + " result " + resultCode, SuperToast.Duration.SHORT).show();

        // handleAndroidUpdatePush runs for every result, before the request code is looked at.
        if (webFragment != null)
            webFragment.runJavascript("handleAndroidUpdatePush()");


        switch (requestCode) {

            // Only this request code, together with RESULT_OK, makes the page run
            // handlePlusOneAndroid(); any other code falls through to default with no further
            // action.
            case 65538:
                if (resultCode == RESULT_OK) {

                    if (webFragment != null) {
                        webFragment.runJavascript("handlePlusOneAndroid()");
                    }
                }
                break;
            default:
                break;
        }
        // Called last, so the JavaScript calls above run before the base class passes the result
        // on to fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {

        super.onResume();

        // Play services are checked again on every resume, not only at creation.
        GCM.getInstance(this).checkPlayServices(this);

        // cancel any existing toast
        SuperToast.cancelAllSuperToasts();

        // listen for the connection coming back
        registerReceiver(mConnectionIsBackReciever, new IntentFilter(
                "connection_is_back"));

    }


    @Override
    public void onStart() {
        super.onStart();


    }


    @Override
    public void onPause() {
        super.onPause();

        unregisterReceiver(mConnectionIsBackReciever);

    }


    public String getBaseUrl() {
        return getString(R.string.base_url);
    }

    //set up view pager
    private void drawViewPager() {
        pager = (ViewPager) findViewById(R.id.pager);

        List<Fragment> tabFragments = new ArrayList<>();

        // The pager's only page is this fragment, so getCurrentViewPagerFragment returns the same
        // object as webFragment.
        webFragment = CoreWebviewFragment.newInstance(getBaseUrl());
        tabFragments.add(webFragment);

        //Initialize the pager
        mPagerAdapter = new ViewPagerAdapter(
                getSupportFragmentManager(),
                tabFragments);

        pager.setAdapter(mPagerAdapter);
        pager.setOffscreenPageLimit(4);
        // Converts 4 dp to pixels using the screen density and truncates to int; for example,
        // density 2.0 gives 8 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

    }

    //get current fragment
    public CoreWebviewFragment getCurrentViewPagerFragment() {
        Fragment lastFrag = null;

        // Returns null if drawViewPager has not run yet; casting null to CoreWebviewFragment is
        // allowed.
        if (mPagerAdapter != null)
            lastFrag = mPagerAdapter.getItem(pager.getCurrentItem());

        return (CoreWebviewFragment) lastFrag;
    }


    @Override
    public void onBackPressed() {
        // When the web view can go back, goToHead handles the key; otherwise the default back
        // behaviour runs.
        if (webFragment != null && webFragment.canWebViewGoPageBack())
            webFragment.goToHead();
        else
            super.onBackPressed();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        return super.onCreateOptionsMenu(menu);
    }


    /**
     * The dialog cannot be cancelled, so its single button, which finishes the activity, is the
     * only way out.
     */
    public void showForceUpdate() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle("this version is too old!").setMessage("get our new app version for free !!! ")
                .setPositiveButton("GET IT NOW", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        finish();


                    }
                })

                .setCancelable(false);

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

    @Override
    protected void onNewIntent(final Intent intent) {
        Log.i(TAG, "SetupCoreActivity - onNewIntent()");

        // The new intent is checked the same way as the launch intent, then the fragment is asked
        // to check the stored reset-password value.
        isRunningByIntent = processIntent(intent);
        webFragment.checkIfResetPass();

    }


    private boolean processIntent(Intent intent) {

        //handle reset password intent
        final String scheme = intent.getScheme();
        // Only intents that carry a scheme, that is a data URI, are inspected.
        if (scheme != null) {

            final String url = intent.getData().toString();
            Log.d(TAG, url);

            if (url.startsWith("https://cashapp.example/?email=")) {

                Settings.getInstance().setObjectPreference(Settings.RESET_PASSWORD_KEY, StringUtils.substringAfter(url, "email="));

                return true;


            }


        }
        // Returned when there is no scheme or the URL does not match the prefix.
        return false;
    }


    //show / hide actionbar menu on button press
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key re-runs onCreateOptionsMenu with the stored menu field.
            onCreateOptionsMenu(mMenuActionBar);
        }
        return super.onKeyUp(keyCode, event);

    }



    /*
    Adapter for ViewPager, managing the fragments state
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * getCount uses the length of this array, so tabFragments needs at least as many entries;
         * here there is one title and one fragment.
         */
        private final String[] TITLES = {"My earnings"};

        List<Fragment> tabFragments;

        public ViewPagerAdapter(FragmentManager fm, List<Fragment> tabFragments) {

            super(fm);
            this.tabFragments = tabFragments;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {

            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {


            return tabFragments.get(position);
        }

    }
}
