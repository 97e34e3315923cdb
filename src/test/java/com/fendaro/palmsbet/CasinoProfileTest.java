/*
 * Exercises CasinoProfile under Robolectric: its details, image pager, today's promos, jackpot
 * pages with their one-minute refresh, map marker, call and address actions, plus GalleryActivity,
 * WeeklyPromos and the favourites list in MainListActivity. setUp calls TestSupport.fresh() and
 * loadAll() before each test. Screens open with a Casino from TestSupport.casino(n) as the
 * "casino" extra. Several tests change that Casino, or the shared Config from ApiCommunicator,
 * before opening a screen, to reach other branches. Timed work is driven by advancing the main
 * Looper with idleFor, while background results are polled with TestSupport.waitFor.
 */
package com.fendaro.palmsbet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fendaro.palmsbet.communication.ApiCommunicator;
import com.fendaro.palmsbet.communication.Casino;
import com.fendaro.palmsbet.communication.WeeklyPromo;
import com.fendaro.palmsbet.communication.pojo.Config;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CasinoProfileTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
        TestSupport.loadAll();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are filled by the
     * time it returns.
     */
    private static CasinoProfile open(Casino casino) {
        Intent intent = new Intent(TestSupport.context(), CasinoProfile.class).putExtra("casino", casino);
        return Robolectric.buildActivity(CasinoProfile.class, intent).setup().get();
    }

    /**
     * Throws if the id is missing or is not a TextView, which fails the test at that point.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheCasinoItsPagerOpensTheGalleryAndFlagsHideButtons() throws Exception {
        CasinoProfile profile = open(TestSupport.casino(1));
        assertEquals("Казино Витоша", text(profile.getWindow().getDecorView(), R.id.h_name));
        assertEquals("София, бул. Витоша 100", text(profile.getWindow().getDecorView(), R.id.casino_address));
        assertEquals("+35921234567", text(profile.getWindow().getDecorView(), R.id.casino_phone));
        // The description is loaded into the WebView with loadDataWithBaseURL, so the check looks
        // inside the loaded HTML.
        assertTrue(shadowOf((WebView) profile.findViewById(R.id.description)).getLastLoadDataWithBaseURL().data.contains("Рулетка"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.slider_arrow_right).getVisibility());
        ViewPager pager = profile.findViewById(R.id.pager);
        // Casino 1's image pager has two pages, and tapping the first one starts GalleryActivity.
        assertEquals(2, pager.getAdapter().getCount());
        ((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.call).getVisibility());

        // The loaded Config is changed in place. The next open reads these flags, which hide the
        // promo link, the favourites button and the call button.
        Config config = ApiCommunicator.getInstance().getPalmsBetObject().getConfig();
        config.setEnablePromo(false);
        config.setEnableFavorites(false);
        config.setEnablePhone(false);
        CasinoProfile single = open(TestSupport.casino(2));
        assertEquals(View.GONE, single.findViewById(R.id.slider_arrow_left).getVisibility());
        for (int id : new int[]{R.id.weeklyPromos, R.id.addFav, R.id.call}) {
            assertEquals(View.GONE, single.findViewById(id).getVisibility());
        }
    }

    @Test
    public void onlyTodaysPromosShowSortedByStartAndNoneHidesTheHeading() throws Exception {
        // Wraps Calendar's 1..7 numbering: Saturday (7) gives 7 % 7 + 1 = 1, Sunday, and Monday
        // (2) gives 3.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int tomorrow = today % 7 + 1;
        Casino casino = TestSupport.casino(2);
        // Two promos fall today, in reverse start order, and one falls tomorrow. Only today's two
        // should appear, sorted by start time, 09:30 before 20:00, with the seconds dropped from
        // the times.
        casino.weeklyPromos = new ArrayList<>(Arrays.asList(new WeeklyPromo(today, "20:00:00", "23:00:00", "Вечер"),
                new WeeklyPromo(tomorrow, "08:00:00", "09:00:00", "Утре"), new WeeklyPromo(today, "09:30:00", "11:00:00", "Сутрин")));
        CasinoProfile profile = open(casino);
        LinearLayout promos = profile.findViewById(R.id.promos);
        assertEquals(2, promos.getChildCount());
        assertEquals("09:30 - 11:00", text(promos.getChildAt(0), R.id.working_hours));
        assertEquals("Сутрин", text(promos.getChildAt(0), R.id.name));
        assertEquals("20:00 - 23:00", text(promos.getChildAt(1), R.id.working_hours));
        // The heading is "Промоции днес, " plus today's day name, all in upper case.
        assertEquals(("Промоции днес, " + Utils.getDayName(profile, today)).toUpperCase(), text(profile.getWindow().getDecorView(), R.id.todays_promos));

        // With no promo today, both the heading and the list are GONE.
        casino.weeklyPromos = new ArrayList<>(Collections.singletonList(new WeeklyPromo(tomorrow, "08:00:00", "09:00:00", "Утре")));
        CasinoProfile none = open(casino);
        assertEquals(View.GONE, none.findViewById(R.id.todays_promos).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.promos).getVisibility());
    }

    @Test
    public void jackpotsPageByJackpotAndRefreshEveryMinute() throws Exception {
        Casino casino = TestSupport.casino(1);
        // Casino 1 starts with casino 2's jackpots, which make one page. After a simulated minute,
        // the refresh should bring back two pages from the stub.
        casino.jackpots = TestSupport.casino(2).jackpots;
        ActivityController<CasinoProfile> controller = Robolectric.buildActivity(CasinoProfile.class,
                new Intent(TestSupport.context(), CasinoProfile.class).putExtra("casino", casino)).setup();
        ViewPager jackpots = controller.get().findViewById(R.id.jackpot_viewpager);
        assertEquals(1, jackpots.getAdapter().getCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        TestSupport.waitFor(() -> jackpots.getAdapter().getCount() == 2);
        // Each page is a LinearLayout with one row per jackpot line. Only the first row shows the
        // jackpot's title.
        LinearLayout page = (LinearLayout) ((JackpotPager) jackpots.getAdapter()).getView(0);
        assertEquals("Мистъри джакпот", text(page.getChildAt(0), R.id.tvJackpotTitle));
        assertEquals("12 345.00 лв", text(page.getChildAt(0), R.id.tvJackpotLineValue));
        assertEquals("Мейджър", text(page.getChildAt(1), R.id.tvJackpotLineTitle));
        assertEquals(View.GONE, page.getChildAt(1).findViewById(R.id.tvJackpotTitle).getVisibility());

        // Away for over a minute (gallery, home), then back: the refresh goes on.
        controller.pause().stop();
        // Another minute passes while the screen is stopped. The loop then gives background work
        // about 400 ms to settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        for (int i = 0; i < 20; i++) {
            TestSupport.waitFor(() -> true);
            Thread.sleep(20);
        }
        controller.start().resume();
        // Keeps the current adapter so the check below can see that a later refresh replaces it,
        // which shows the timer runs again after resume.
        Object shown = jackpots.getAdapter();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        TestSupport.waitFor(() -> jackpots.getAdapter() != shown);
    }

    @Test
    public void withoutJackpotsOfItsOwnTheLoadedCasinosAreShown() throws Exception {
        // Casino 3 has no jackpots of its own, so the single page comes from the jackpots already
        // loaded for the casinos.
        Casino casino = TestSupport.casino(3);
        casino.jackpots = new ArrayList<>();
        ViewPager jackpots = open(casino).findViewById(R.id.jackpot_viewpager);
        assertEquals(1, jackpots.getAdapter().getCount());
        assertEquals("Марица джакпот", text(((JackpotPager) jackpots.getAdapter()).getView(0), R.id.tvJackpotTitle));
    }

    @Test
    public void theMapGetsAMarkerAtTheCasinoAtZoom16() throws Exception {
        CasinoProfile profile = open(TestSupport.casino(1));
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        // The callback stores the map. The wait then lasts until the profile's own callback has
        // placed the marker.
        profile.mapFragment.getMapAsync(map::set);
        TestSupport.waitFor(() -> map.get() != null && !map.get().getMarkers().isEmpty());
        Marker marker = map.get().getMarkers().get(0);
        assertEquals("Казино Витоша", marker.getTitle());
        // A tolerance of 1e-9 means the coordinates must match to within rounding.
        assertEquals(42.6864, marker.getPosition().latitude, 1e-9);
        assertEquals(23.319, marker.getPosition().longitude, 1e-9);
        assertTrue(marker.isInfoWindowShown());
        assertEquals(16f, map.get().getCamera().zoom, 0f);
        assertEquals(42.6864, map.get().getCamera().target.latitude, 1e-9);
    }

    @Test
    public void callAsksForThePermissionAndTheAddressOpensTheMapsApp() throws Exception {
        CasinoProfile profile = open(TestSupport.casino(1));
        // The tap asks for CALL_PHONE with request code 9. A denial shows a toast, and a grant
        // starts ACTION_CALL with a "tel:" URI.
        profile.findViewById(R.id.call).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(profile).getLastRequestedPermission();
        assertEquals(9, request.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        profile.onRequestPermissionsResult(9, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("You don't assign permission.", ShadowToast.getTextOfLatestToast());

        // The permission is granted in the shadow application and also reported as granted in the
        // result array.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        profile.onRequestPermissionsResult(9, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+35921234567", call.getDataString());

        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.apps.maps.MapsActivity");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(profile.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(profile.getPackageManager()).addIntentFilterForActivity(maps, geo);
        profile.findViewById(R.id.casino_address).performClick();
        assertEquals("geo:42.6864,23.319?q=42.6864,23.319(Казино Витоша)", shadowOf(profile).getNextStartedActivity().getDataString());
    }

    @Test
    public void galleryPagesTheCoverThenTheImagesWithACounter() throws Exception {
        // The gallery for casino 1 has three pages, the cover followed by the images, and the
        // counter shows "position + 1 от count".
        Intent intent = new Intent(TestSupport.context(), GalleryActivity.class).putExtra("gallery", TestSupport.casino(1));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        ViewPager pager = gallery.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1 от 3", text(gallery.getWindow().getDecorView(), R.id.gallery_counter));
        pager.setCurrentItem(2);
        assertEquals("3 от 3", text(gallery.getWindow().getDecorView(), R.id.gallery_counter));
    }

    @Test
    public void weeklyPromosListTheWeekByDay() throws Exception {
        CasinoProfile profile = open(TestSupport.casino(2));
        profile.findViewById(R.id.weeklyPromos).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        // The WeeklyPromos intent is taken from the profile's tap. Casino 2's week gives four
        // children in order: the Monday heading, its promo, the Thursday heading, its promo.
        WeeklyPromos week = Robolectric.buildActivity(WeeklyPromos.class, intent).setup().get();
        LinearLayout days = week.findViewById(R.id.weekly_promos);
        assertEquals(4, days.getChildCount());
        assertEquals("ПОНЕДЕЛНИК", ((TextView) days.getChildAt(0)).getText().toString());
        assertEquals("10:00 - 12:00", text(days.getChildAt(1), R.id.working_hours));
        assertEquals("ЧЕТВЪРТЪК", ((TextView) days.getChildAt(2)).getText().toString());
        assertEquals("Покер вечер", text(days.getChildAt(3), R.id.name));
    }

    @Test
    public void favouritesToggleOnTheProfileAndTheDrawerListRebuildsOnReturn() throws Exception {
        CasinoProfile profile = open(TestSupport.casino(1));
        // The button label switches with the state, and favourites are stored as a set of id
        // strings.
        Button fav = profile.findViewById(R.id.addFav);
        assertEquals("Добави в любими", fav.getText().toString());
        fav.performClick();
        assertEquals("Премахни от любими", fav.getText().toString());
        assertEquals(Collections.singleton("1"), Utils.getFavs(profile));

        ActivityController<MainListActivity> controller = Robolectric.buildActivity(MainListActivity.class).setup();
        MainListActivity main = controller.get();
        // The favourites view is chosen through the listener, and the rows fill in asynchronously.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_favorites));
        RecyclerView list = main.findViewById(R.id.casinos_recycler_view);
        TestSupport.waitFor(() -> TestSupport.rows(list).equals(Collections.singletonList("Казино Витоша")));

        fav.performClick();
        assertEquals("Добави в любими", fav.getText().toString());
        assertTrue(Utils.getFavs(profile).isEmpty());
        // Removing the favourite and then pausing and resuming rebuilds the list, which is now
        // empty.
        controller.pause().resume();
        assertTrue(TestSupport.rows(list).isEmpty());

        // Favourites picked before the casinos are loaded (the app restored without the splash).
        TestSupport.setApiCommunicator(null);
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_favorites));
        assertTrue(TestSupport.rows(list).isEmpty());
    }
}
