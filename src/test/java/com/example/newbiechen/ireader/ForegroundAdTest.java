/*
 * Follows App's ad flow across foreground changes. Starting ProcessLifecycleOwner's provider lets
 * the first activity's start reach App.onMoveToForeground, which finds no ad and loads one. Each
 * later return from the background shows the ad loaded before it. The test also checks that the
 * ad's own activity, started while the ad shows, does not replace App's current activity.
 */
package com.example.newbiechen.ireader;

import static android.os.Looper.getMainLooper;
import static com.example.newbiechen.ireader.AdTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** ProcessLifecycleOwner's ON_START reaches App.onMoveToForeground through App_LifecycleAdapter. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundAdTest {
    @Test
    public void theFirstForegroundLoadsAnAdAndTheNextShowsItOnTheCurrentActivity() throws Exception {
        AppLauncher.startProviders();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // On the first foreground no ad is ready yet. Idling then delivers the stub's load.
        assertEquals(1, logged("The app open ad is not ready yet."));
        shadowOf(getMainLooper()).idle();
        assertEquals(1, logged("onAdLoaded."));

        // Going to the background and back fires ON_START again after ProcessLifecycleOwner's 700
        // ms delay, and this time the loaded ad shows.
        AppLauncher.toBackgroundAndBack(activity);
        assertEquals(1, logged("onAdShowedFullScreenContent."));
        // The ad's own activity starts while the ad shows; it does not become the current activity.
        ActivityController<Activity> adActivity = Robolectric.buildActivity(Activity.class).setup();
        Field currentActivity = App.class.getDeclaredField("currentActivity");
        currentActivity.setAccessible(true);
        assertSame(activity.get(), currentActivity.get(RuntimeEnvironment.getApplication()));
        // Idling delivers the dismissal, which starts the next load that the second return shows.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, logged("onAdDismissedFullScreenContent."));
        assertEquals(2, logged("onAdLoaded."));
        adActivity.pause().stop().destroy();

        AppLauncher.toBackgroundAndBack(activity);
        assertEquals(2, logged("onAdShowedFullScreenContent."));
    }
}
