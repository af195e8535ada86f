package com.zentetec.cashapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zentetec.cashapp.AppStart.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.zentetec.cashapp.AppStart;
import com.zentetec.cashapp.ApplicationState;
import com.zentetec.cashapp.R;
import com.zentetec.cashapp.fragment.CoreWebviewFragment;
import com.zentetec.cashapp.utils.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Depth-first search of the view tree for a TextView whose text is exactly this.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    private static String lastUrl(MainActivity main) {
        return shadowOf(main.webFragment.getWebView()).getLastLoadedUrl();
    }

    // the link as Android hands it to the activity that the manifest names for it
    private static Intent link(String url) {
        Context app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Resolves through the manifest's intent filters; when no activity handles the URL,
        // resolveActivity gives null and this throws.
        return view.setComponent(new ComponentName(app, app.getPackageManager().resolveActivity(view, 0).activityInfo.name));
    }

    @Test
    public void launcherStartsSplashAndLoadsTheSiteInThePager() throws Exception {
        MainActivity main = AppStart.launch();

        assertTrue(main.getApplication() instanceof ApplicationState);
        // The launcher starts SplashScreen; only the intent is recorded, and no SplashScreen is
        // created here.
        assertEquals(SplashScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("My earnings", pager.getAdapter().getPageTitle(0));
        assertTrue(main.getCurrentViewPagerFragment() instanceof CoreWebviewFragment);
        assertEquals("https://cashapp.example/", lastUrl(main));
    }

    @Test
    public void splashBlinksToastsAndClosesAfterThreeSecondsOrOnBroadcast() throws Exception {
        // a splash toast of an earlier test in this JVM was never dismissed, and would hold up this one
        SuperActivityToast.cancelAllSuperActivityToasts();
        MainActivity main = AppStart.launch();
        Activity splash = AppStart.launch(shadowOf(main).getNextStartedActivity());

        assertTrue(shows(splash.getWindow().getDecorView(), "loading data from the server..."));
        assertTrue(splash.findViewById(R.id.logo).getAnimation() != null);
        assertTrue(splash.findViewById(R.id.money).getAnimation() != null);
        assertFalse(splash.isFinishing());
        // The splash finishes once 3000 ms pass on the clock, and is still open before that.
        idle(3000);
        assertTrue(splash.isFinishing());

        // The broadcast must still reach a splash that has been paused and resumed.
        Activity second = Robolectric.buildActivity(SplashScreen.class).setup().pause().resume().get();
        main.sendBroadcast(new Intent(SplashScreen.ACTION_FINISH_ACTIVITY));
        idle(0);
        assertTrue(second.isFinishing());
    }

    @Test
    public void resetLinkReachesThePageOnceColdOrAgain() throws Exception {
        MainActivity main = (MainActivity) AppStart.launch(link("https://cashapp.example/?email=a@b.c&id=T0K"));
        assertNull(shadowOf(main).getNextStartedActivity());
        // The key keeps everything after email= up to the end, the id part included.
        assertEquals("a@b.c&id=T0K", Settings.getInstance().GetObjectPreference(Settings.RESET_PASSWORD_KEY, ""));
        WebView web = main.webFragment.getWebView();
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://cashapp.example/");
        // The stored value is split at &id= into the page's two arguments.
        assertEquals("javascript:handleResetPassAndroid('a@b.c','T0K')", lastUrl(main));
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://cashapp.example/");
        // The reset is handed over once: the second finish loads only the share call.
        assertTrue(lastUrl(main).startsWith("javascript:AndroidHandleShare("));

        // On a running activity the link reaches the page at once and nothing is kept.
        main.onNewIntent(link("https://cashapp.example/?email=x@y.z&id=N3W"));
        assertEquals("javascript:handleResetPassAndroid('x@y.z','N3W')", lastUrl(main));
        assertEquals("", Settings.getInstance().GetObjectPreference(Settings.RESET_PASSWORD_KEY, ""));
    }

    @Test
    public void otherLinksKeepNothing() throws Exception {
        MainActivity main = AppStart.launch();
        // A link with no email= is no reset link, so nothing is stored.
        main.onNewIntent(link("https://cashapp.example/earn?id=7"));
        assertEquals("", Settings.getInstance().GetObjectPreference(Settings.RESET_PASSWORD_KEY, ""));
    }

    @Test
    public void activityResultUpdatesThePageAndPlusOneOnlyWhenDone() throws Exception {
        MainActivity main = AppStart.launch();
        // 65538: PlusOneDialogFragment's request code 2, as the support library numbers a child fragment's
        main.onActivityResult(65538, Activity.RESULT_CANCELED, null);
        // Any result for this code refreshes the page; the +1 call follows only RESULT_OK.
        assertEquals("javascript:handleAndroidUpdatePush()", lastUrl(main));
        main.onActivityResult(65538, Activity.RESULT_OK, null);
        assertEquals("javascript:handlePlusOneAndroid()", lastUrl(main));
    }

    @Test
    public void backGoesToTheFirstPageOrLeaves() throws Exception {
        MainActivity main = AppStart.launch();
        WebView web = main.webFragment.getWebView();
        shadowOf(web).pushEntryToHistory("https://cashapp.example/a");
        shadowOf(web).pushEntryToHistory("https://cashapp.example/b");
        main.onBackPressed();
        // Back returns to the first history entry, index 0, once 1400 ms pass.
        idle(1400);
        assertEquals(0, web.copyBackForwardList().getCurrentIndex());
        assertFalse(main.isFinishing());

        // Already on the first page, back finishes the activity at once, with no idle.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void forceUpdateDialogCloses() throws Exception {
        MainActivity main = AppStart.launch();
        main.showForceUpdate();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("this version is too old!", shadowOf(dialog).getTitle());
        // The dialog's positive button finishes MainActivity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(main.isFinishing());
    }
}
