package com.example.newbiechen.ireader;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start: Robolectric creates App from the manifest; this does the rest of the Android system's
 * part. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws InterruptedException {
        // Sends the log output to the console, so a run prints the app's logs.
        ShadowLog.stream = System.out;
        startProviders();
        // Starting the first activity brings the process to the foreground through
        // ProcessLifecycleOwner.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        awaitDataReady();
        System.out.println("Built-in catalogue saved: " + BookCoverManager.getInstance().dataReady);
        // This lets the foreground path run again, now that the first launch has finished.
        toBackgroundAndBack(activity);
        shadowOf(getMainLooper()).idle();
        activity.pause().stop().destroy();
    }

    /** Robolectric starts no provider itself; a phone starts the manifest's at launch. */
    static void startProviders() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "huayang.com.myreader.liucixing.books.lifecycle-process");
    }

    /** ProcessLifecycleOwner reports the stop 700 ms after the last activity stops. */
    static void toBackgroundAndBack(ActivityController<Activity> activity) {
        activity.pause().stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        activity.restart().resume();
    }

    /** The catalogue is saved on the io thread and reported on the main looper. */
    static void awaitDataReady() throws InterruptedException {
        // Gives up after ten seconds rather than hang, and the caller then sees dataReady still
        // false.
        long deadline = System.currentTimeMillis() + 10000;
        while (!BookCoverManager.getInstance().dataReady && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            // Sleeping between looper passes gives the io thread time to finish the save.
            Thread.sleep(10);
        }
    }
}
