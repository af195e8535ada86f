package com.zentetec.cashapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zentetec.cashapp.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/*
Starts CashApp on Robolectric as Android would: the manifest's Application and launcher activity,
left to settle; then prints what came up. Run with: mvn -q test -Dtest=AppStart
The tests start the app through launch() too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Starts whatever the manifest names as launcher; the cast throws if that is not MainActivity.
     */
    public static MainActivity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        return (MainActivity) launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Builds the activity the intent names, runs it through setup to resumed, then drains the main
     * looper.
     */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // CoreWebviewFragment's cookie task sleeps 6 s, which moves Robolectric's clock from its own
        // thread at any moment: keep background tasks queued so that time moves only when asked to
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        // The intent must carry a component; without one this throws.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(activity, intent).setup().get();
        // Runs only work already due, so delayed posts stay pending until a test moves the clock.
        idle(0);
        return started;
    }

    // runs the main looper, moving the clock on by millis
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void start() throws Exception {
        MainActivity main = launch();
        idle(4000);
        // getNextStartedActivity consumes the intent it returns; a later call gives the one after.
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Launcher activity: " + main.getClass().getName());
        System.out.println("It started: " + (next == null ? "nothing" : next.getComponent().getClassName()));
        System.out.println("WebView loads: " + shadowOf(main.webFragment.getWebView()).getLastLoadedUrl());
    }
}
