/*
 * Follows the launch path from the package's launcher intent, which must name `SplashActivity`.
 * The splash must then start `MainListActivity`, and that screen must show its title and the three
 * cities in API order. `setUp` clears any loaded data first. Each started activity is rebuilt from
 * the intent the previous one recorded.
 */
package com.fendaro.palmsbet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    @Test
    public void launcherReachesMainListWithTheCities() throws Exception {
        Intent launcher = TestSupport.context().getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // `peekNextStartedActivity` leaves the intent queued, so `getNextStartedActivity` can
        // still take it on the next line.
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainListActivity.class.getName(), next.getComponent().getClassName());

        MainListActivity main = Robolectric.buildActivity(MainListActivity.class, next).setup().get();
        RecyclerView list = main.findViewById(R.id.casinos_recycler_view);
        TestSupport.waitFor(() -> !TestSupport.rows(list).isEmpty());
        assertEquals("Казина", main.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("София", "Пловдив", "Варна"), TestSupport.rows(list));
    }
}
