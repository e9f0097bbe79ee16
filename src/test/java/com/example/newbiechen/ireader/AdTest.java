/*
 * Robolectric tests of App.showAdIfAvailable against the stub AppOpenAd. The stub posts a finished
 * load to the main looper, and it posts a dismissal right after it shows an ad. Each test counts
 * AppOpenAdManager log lines by prefix and counts how often the listener runs. It idles the main
 * looper whenever it needs a posted callback to run.
 */
package com.example.newbiechen.ireader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/** App.showAdIfAvailable: an app open ad on request. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private int told;
    /**
     * Counts how often the app says it is done with the ad step.
     */
    private final AdManager.OnShowAdCompleteListener listener = () -> told++;

    /**
     * Counts the AppOpenAdManager messages from the current test that start with prefix.
     */
    static long logged(String prefix) {
        return ShadowLog.getLogsForTag("AppOpenAdManager").stream().filter(log -> log.msg.startsWith(prefix)).count();
    }

    /**
     * The first request finds no ad and starts a load. Idling delivers the stub's posted
     * onAdLoaded, so an ad is ready when this returns.
     */
    private void loadAnAd() {
        app.showAdIfAvailable(activity, () -> { });
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void withNoAdTheListenerIsToldAtOnceAndAnAdIsLoaded() {
        app.showAdIfAvailable(activity, listener);
        // The listener runs before the looper is idled, so a missing ad never makes the caller
        // wait for a load.
        assertEquals(1, told);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, logged("onAdLoaded."));
    }

    @Test
    public void aReadyAdIsShownOnceAndTheListenerToldWhenItIsDismissed() {
        loadAnAd();
        app.showAdIfAvailable(activity, listener);
        assertEquals(1, logged("onAdShowedFullScreenContent."));
        assertEquals(0, told);

        int[] secondTold = {0};
        // A second request while the first ad is still showing is only logged, and its listener is
        // not called.
        app.showAdIfAvailable(activity, () -> secondTold[0]++);
        assertEquals(1, logged("The app open ad is already showing."));
        assertEquals(0, secondTold[0]);

        // Idling delivers the stub's posted dismissal. That tells the first listener and starts
        // the next load, which makes two loads in all.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, logged("onAdDismissedFullScreenContent."));
        assertEquals(1, told);
        assertEquals(2, logged("onAdLoaded."));
    }

    @Test
    public void aFailureToShowTellsTheListenerDropsTheAdAndLoadsAnother() {
        loadAnAd();
        // A finishing activity makes the stub report a failure to show instead of showing.
        activity.finish();
        app.showAdIfAvailable(activity, listener);
        assertEquals(1, logged("onAdFailedToShowFullScreenContent: "));
        assertEquals(1, told);
        // A kept ad would stop loadAd from loading another.
        shadowOf(getMainLooper()).idle();
        assertEquals(2, logged("onAdLoaded."));
    }

    @Test
    public void anAdLoadedOverFourHoursAgoIsNotShown() throws Exception {
        loadAnAd();
        Field adManager = App.class.getDeclaredField("adManager");
        adManager.setAccessible(true);
        Field loadTime = AdManager.class.getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        // Backdates the load by four hours plus one millisecond, just past the age in the test
        // name, so the kept ad counts as too old.
        loadTime.setLong(adManager.get(app), System.currentTimeMillis() - 4 * 3600000L - 1);

        app.showAdIfAvailable(activity, listener);
        // The old ad is not shown and the listener is told at once.
        assertEquals(1, told);
        assertEquals(0, logged("Will show ad."));
    }
}
