/*
 * App.onCreate runs when Robolectric creates App from the manifest. Finding the application itself
 * in App.getAppContext shows that onCreate reached its end.
 */
package com.example.newbiechen.ireader;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void onCreateRunsToItsEndAndKeepsTheAppContext() {
        assertSame(RuntimeEnvironment.getApplication(), App.getAppContext());
    }
}
