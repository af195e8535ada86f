package com.zentetec.cashapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zentetec.cashapp.AppStart.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentetec.cashapp.AppStart;
import com.zentetec.cashapp.R;
import com.zentetec.cashapp.activity.MainActivity;
import com.zentetec.cashapp.dialog.PlusOneDialogFragment;
import com.zentetec.cashapp.entities.User;
import com.zentetec.cashapp.gcm.GCM;
import com.zentetec.cashapp.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreWebviewFragmentTest {

    static final String SITE = "https://cashapp.example/";

    // keeps every URL that the page is given, not only the last; as on a device, it refuses calls off
    // the UI thread, and goBack moves the history only after it returns
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static, so it outlives each shadow instance and fills across tests; a test clears it
         * before comparing.
         */
        static final List<String> urls = new ArrayList<>();
        int backs;

        @Implementation
        protected void loadUrl(String url) {
            if (Looper.myLooper() != Looper.getMainLooper())
                throw new IllegalStateException("WebView called off the UI thread");
            urls.add(url);
            super.loadUrl(url);
        }

        @Implementation
        protected void goBack() {
            // Since the history moves only once the post runs, code calling goBack while canGoBack
            // holds would loop for ever; this cuts it off.
            if (++backs > 100)
                throw new AssertionError("goBack called again and again");
            new Handler(Looper.getMainLooper()).post(super::goBack);
        }
    }

    MainActivity main;
    WebView web;

    @Before
    public void start() throws Exception {
        main = AppStart.launch();
        web = main.webFragment.getWebView();
    }

    private String lastUrl() {
        return shadowOf(web).getLastLoadedUrl();
    }

    private WebViewClient client() {
        return shadowOf(web).getWebViewClient();
    }

    private CoreWebviewFragment.WebAppInterface page() {
        return (CoreWebviewFragment.WebAppInterface) shadowOf(web).getJavascriptInterface("Android");
    }

    // GCM registers on its own thread
    private String registrationId() throws InterruptedException {
        GCM gcm = GCM.getInstance(main);
        // Waits up to 500 × 10 ms, about 5 s; an empty result afterwards means no id came.
        for (int i = 0; i < 500 && gcm.getRegistrationId().isEmpty(); i++)
            Thread.sleep(10);
        return gcm.getRegistrationId();
    }

    @Test
    @Config(shadows = RecordingWebView.class)
    public void firstPageLoadClosesSplashAndHandsThePageItsIds() throws Exception {
        Activity splash = AppStart.launch(shadowOf(main).getNextStartedActivity());
        String regId = registrationId();
        client().onPageStarted(web, SITE, null);
        assertTrue(main.webFragment.dialog.isShowing());

        // Drops what launch loaded, so only the two finishes below are compared.
        RecordingWebView.urls.clear();
        // Only the first finish sends the GCM id; each finish sends the share list.
        client().onPageFinished(web, SITE);
        client().onPageFinished(web, SITE);
        idle(0);

        assertFalse(main.webFragment.dialog.isShowing());
        assertTrue(splash.isFinishing());
        // Facebook is left out because no Facebook app is installed yet.
        String share = "javascript:AndroidHandleShare('Plus_One,Google_Play,Sms')";
        assertEquals(Arrays.asList("javascript:SetAndroidGcmSenderId('" + regId + "')", share, share), RecordingWebView.urls);
    }

    @Test
    @Config(shadows = RecordingWebView.class)
    public void linksLeaveTheAppOrStayOrWaitForTheConnection() throws Exception {
        shadowOf(main).getNextStartedActivity();
        shadowOf(web).pushEntryToHistory(SITE + "a");
        shadowOf(web).pushEntryToHistory(SITE + "b");

        assertFalse(client().shouldOverrideUrlLoading(web, SITE + "earn"));
        // Mail links, links off the site and market links leave the app as a started intent
        // carrying the link as data.
        assertTrue(client().shouldOverrideUrlLoading(web, "mailto:help@cashapp.example"));
        assertEquals("mailto:help@cashapp.example", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(client().shouldOverrideUrlLoading(web, "https://elsewhere.example/earn"));
        assertEquals("https://elsewhere.example/earn", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(client().shouldOverrideUrlLoading(web, "market://details?id=com.example"));
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example", market.getDataString());
        idle(1400);
        assertEquals(0, web.copyBackForwardList().getCurrentIndex());

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network every link is refused, site links included, and nothing is
        // started.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(client().shouldOverrideUrlLoading(web, SITE + "earn"));
        assertTrue(client().shouldOverrideUrlLoading(web, "mailto:help@cashapp.example"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    @Config(shadows = RecordingWebView.class)
    public void pageCallsTheAndroidInterface() throws Exception {
        String regId = registrationId();
        page().test();
        assertEquals("its working!!!!!!!", ShadowToast.getTextOfLatestToast());

        // the page calls in on the WebView's own thread
        Thread bridge = new Thread(() -> page().setUserParams("me@cashapp.example", "secret"));
        bridge.start();
        bridge.join();
        // Runs what setUserParams posted to the UI thread; RecordingWebView throws for a load made
        // from the bridge thread.
        idle(0);
        assertEquals("me@cashapp.example", User.getInstance(main).getUserEmail());
        assertNotNull(User.getInstance(main).getPassword());
        assertEquals("javascript:SetAndroidGcmSenderId('" + regId + "')", lastUrl());
        page().userFinishedRegistration();
        assertEquals("javascript:AndroidSendFinishRegistrationPush('" + regId + "')", lastUrl());

        shadowOf(main).getNextStartedActivity();
        page().sendLink("join me", "SMS");
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals("sms:", sms.getDataString());
        assertEquals("join me", sms.getStringExtra("sms_body"));
        page().sendLink("join me", "WHATSAPP");
        Intent whatsapp = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("join me", whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        // Google Play ignores the text and opens this app's market page.
        page().sendLink("", "GOOGLE_PLAY");
        assertEquals("market://details?id=com.zentetec.cashapp", shadowOf(main).getNextStartedActivity().getDataString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        // Once Facebook is installed, the next page finish puts Facebook first in the share list.
        shadowOf(main.getPackageManager()).installPackage(facebook);
        client().onPageFinished(web, SITE);
        assertEquals("javascript:AndroidHandleShare('Facebook,Plus_One,Google_Play,Sms')", lastUrl());
        page().sendLink("join me", "FACEBOOK");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // Facebook sharing goes through a chooser wrapping an intent for the Facebook package.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.facebook.katana", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    }

    @Test
    public void plusOneDialogStartsThePlusOneAndCloses() throws Exception {
        // The +1 dialog is a child fragment of the web fragment, found by its tag once the looper
        // runs.
        page().sendLink("", "PLUS_ONE");
        idle(0);
        PlusOneDialogFragment plusOne = (PlusOneDialogFragment) main.webFragment.getChildFragmentManager().findFragmentByTag("new_user_name_dialog");
        AlertDialog dialog = (AlertDialog) plusOne.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Plus one us and earn!", shadowOf(dialog).getTitle());

        dialog.findViewById(R.id.plus_one_button).performClick();
        ShadowActivity.IntentForResult plus = shadowOf(main).getNextStartedActivityForResult();
        // 65538 is request code 2 as the support library numbers a child fragment's request.
        assertEquals(65538, plus.requestCode);
        assertEquals(Utils.getMarketUrl(main), plus.intent.getDataString());
        // After the click the dialog closes itself once 1300 ms pass.
        idle(1300);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pullToRefreshStopsAndRefreshesThePage() throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.pull_torefresh);
        swipe.setRefreshing(true);
        // Refreshing stays on until 3400 ms pass, then stops and the page is told to refresh.
        main.webFragment.onRefresh();
        assertTrue(swipe.isRefreshing());
        idle(3400);
        assertFalse(swipe.isRefreshing());
        assertEquals("javascript:androidHandleRefreshApp()", lastUrl());
    }

    @Test
    public void webHelpersLoadContentUnderTheSite() throws Exception {
        main.webFragment.loadHtmlContent("<b>earn</b>");
        assertEquals(SITE, shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals("<b>earn</b>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        main.webFragment.loadFromFile("missing.html", "from=app");
        // The query is appended to the site for the base URL; a missing file loads as empty data.
        assertEquals(SITE + "?from=app", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals("", shadowOf(web).getLastLoadDataWithBaseURL().data);

        shadowOf(main).getNextStartedActivity();
        main.webFragment.onShareClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
    }
}
