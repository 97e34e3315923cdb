/*
 * Drives the app's screens under Robolectric against the StubApiServer that serves `stubs/api`.
 * The tests cover the splash without a network, a city's casinos and profile, and the drawer's
 * news, terms and about entries. They also cover config-driven colours and drawer flags,
 * `Utils.rgba2argb`, a parcel round trip and a refused signature. Each test begins with
 * `TestSupport.fresh()`, which clears the `ApiCommunicator` singleton through reflection, so no
 * loaded data carries over between tests. Tests that need data call `startMainList`, which loads
 * everything before building the activity.
 */
package com.fendaro.palmsbet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fendaro.palmsbet.communication.ApiCommunicator;
import com.fendaro.palmsbet.communication.Listable;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import stubapi.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    /**
     * Set only by `startMainList`; tests that never call it leave `main` and `list` null.
     */
    private MainListActivity main;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    /**
     * `loadAll` returns once `onSuccess` has fired, and `onFail` throws an `AssertionError`, so
     * the data is present before the activity is built. The rows can still appear only after later
     * looper work, so the method polls until the list is non-empty.
     */
    private void startMainList() throws Exception {
        TestSupport.loadAll();
        main = Robolectric.buildActivity(MainListActivity.class).setup().get();
        list = main.findViewById(R.id.casinos_recycler_view);
        TestSupport.waitFor(() -> !TestSupport.rows(list).isEmpty());
    }

    /**
     * Reads the item from the drawer's menu, so visibility checks see what the activity last set
     * there.
     */
    private MenuItem item(int id) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }

    @Test
    public void withoutNetworkTheSplashShowsTheDialogAndOkClosesIt() throws Exception {
        Context context = TestSupport.context();
        // A null active network makes the connectivity service report no connection, which is the
        // case that makes the splash show its dialog.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric records every `AlertDialog` shown, and this returns the newest one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Проблем с мрежата", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The finish may happen only after posted looper work, so the test polls `isFinishing`
        // instead of checking it once.
        TestSupport.waitFor(splash::isFinishing);
    }

    @Test
    public void aCityListsOnlyItsCasinosInOrderAndOpensTheProfile() throws Exception {
        startMainList();
        // Row 0 is the first city; `LaunchTest` shows the order `София`, `Пловдив`, `Варна`.
        TestSupport.tap(list, 0);
        Intent cityIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ListCasinosActivity.class.getName(), cityIntent.getComponent().getClassName());

        // `getNextStartedActivity` only records the intent, so the test builds the city screen
        // itself from that intent to keep its extras.
        ListCasinosActivity city = Robolectric.buildActivity(ListCasinosActivity.class, cityIntent).setup().get();
        RecyclerView casinos = city.findViewById(R.id.casinos_recycler_view);
        TestSupport.waitFor(() -> !TestSupport.rows(casinos).isEmpty());
        assertEquals("София", city.getSupportActionBar().getTitle());
        // Only this city's two casinos appear, in this order, even though other cities have
        // casinos too.
        assertEquals(Arrays.asList("Казино Витоша, София, бул. Витоша 100", "Казино Люлин, София, ул. Люлин 5"), TestSupport.rows(casinos));

        TestSupport.tap(casinos, 1);
        Intent profile = shadowOf(city).getNextStartedActivity();
        assertEquals(CasinoProfile.class.getName(), profile.getComponent().getClassName());
        // The `casino` extra holds the `communication.Casino` type, not the `pojo.Casino` used in
        // the parcel test below.
        assertEquals("Казино Люлин", ((com.fendaro.palmsbet.communication.Casino) profile.getParcelableExtra("casino")).name);
    }

    @Test
    public void drawerReloadsCitiesAndListsNewsThatOpen() throws Exception {
        startMainList();
        // Calls the drawer callback directly instead of opening the drawer. The wait targets the
        // second news title, because the reload is finished only once the last row is present.
        main.onNavigationItemSelected(item(R.id.nav_news));
        TestSupport.waitFor(() -> TestSupport.rows(list).contains("Коледен турнир"));
        assertEquals("Новини", main.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Нова зала в София", "Коледен турнир"), TestSupport.rows(list));

        TestSupport.tap(list, 0);
        Intent newsIntent = shadowOf(main).getNextStartedActivity();
        NewsProfileActivity news = Robolectric.buildActivity(NewsProfileActivity.class, newsIntent).setup().get();
        assertEquals("Нова зала в София", ((TextView) news.findViewById(R.id.title)).getText().toString());
        assertEquals("2026-12-01", ((TextView) news.findViewById(R.id.date)).getText().toString());
        // The pager for this news item holds exactly two pages.
        assertEquals(2, ((ViewPager) news.findViewById(R.id.pager)).getAdapter().getCount());
        // The body text is read back from the last `loadDataWithBaseURL` call that the shadow
        // recorded.
        assertTrue(shadowOf((WebView) news.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("нова зала"));

        // Switching back reloads the city list; `Варна` is its last row, so its presence means the
        // reload is done.
        main.onNavigationItemSelected(item(R.id.nav_casinos));
        TestSupport.waitFor(() -> TestSupport.rows(list).contains("Варна"));
        assertEquals("Всички казина", main.getSupportActionBar().getTitle());
    }

    @Test
    public void drawerOpensTermsFromTheApiAndAbout() throws Exception {
        startMainList();
        main.onNavigationItemSelected(item(R.id.nav_terms));
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WebView webView = terms.findViewById(R.id.webView);
        // The terms HTML comes from the API, so the test waits until the WebView has been loaded
        // at least once.
        TestSupport.waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<h1>Общи условия</h1>"));

        main.onNavigationItemSelected(item(R.id.nav_about));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("PalmsBet\nВерсия 2.0.6", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void configColoursTheScreensAndItsFlagsTheDrawer() throws Exception {
        // This activity is built before any `loadAll`, with the singleton cleared by `fresh()`,
        // and its toolbar keeps the resource colour.
        MainListActivity plain = Robolectric.buildActivity(MainListActivity.class).setup().get();
        int resourceColour = TestSupport.context().getResources().getColor(R.color.primary_background);
        assertEquals(resourceColour, ((ColorDrawable) ((Toolbar) plain.findViewById(R.id.toolbar)).getBackground()).getColor());

        // Once the data is loaded, a second activity takes its colours from the loaded config
        // instead.
        startMainList();
        assertEquals(Color.parseColor("#FF8B1A1A"), ((ColorDrawable) ((Toolbar) main.findViewById(R.id.toolbar)).getBackground()).getColor());
        assertEquals(Color.parseColor("#FF3A2A2A"), Utils.getSecondaryTextColor());
        assertTrue(item(R.id.nav_news).isVisible());
        assertFalse("no user, no notifications", item(R.id.nav_notifications).isVisible());

        // These change flags on the shared loaded object. `onStart` is called again so the drawer
        // re-reads them; the about entry stays visible.
        ApiCommunicator.getInstance().getPalmsBetObject().getConfig().setEnableNews(false);
        ApiCommunicator.getInstance().getPalmsBetObject().getConfig().setEnableTerms(false);
        main.onStart();
        assertFalse(item(R.id.nav_news).isVisible());
        assertFalse(item(R.id.nav_terms).isVisible());
        assertTrue(item(R.id.nav_about).isVisible());
    }

    @Test
    public void rgba2argbMovesAlphaToTheFront() {
        // The last two hex digits, the alpha, move to just after `#`: `#8B1A1AFF` becomes
        // `#FF8B1A1A`. Six-digit input has no alpha and comes back unchanged.
        assertEquals("#FF8B1A1A", Utils.rgba2argb("#8B1A1AFF"));
        assertEquals("#808B1A1A", Utils.rgba2argb("#8B1A1A80"));
        assertEquals("#8B1A1A", Utils.rgba2argb("#8B1A1A"));
    }

    @Test
    public void anApiCasinoLackingNumbersSurvivesAParcel() {
        // Only the name and latitude are set. After the round trip the unset fields read back as
        // null rather than zero.
        com.fendaro.palmsbet.communication.pojo.Casino casino = new com.fendaro.palmsbet.communication.pojo.Casino();
        casino.setName("Казино Витоша");
        casino.setLat(42.6864);
        Parcel parcel = Parcel.obtain();
        casino.writeToParcel(parcel, 0);
        // Rewinds the parcel to its start; without this, `createFromParcel` would begin reading
        // after the written data.
        parcel.setDataPosition(0);
        com.fendaro.palmsbet.communication.pojo.Casino copy = com.fendaro.palmsbet.communication.pojo.Casino.CREATOR.createFromParcel(parcel);
        assertEquals("Казино Витоша", copy.getName());
        assertEquals(42.6864, copy.getLat(), 0);
        assertNull(copy.getId());
        assertNull(copy.getJackpot_gold());
    }

    @Test
    public void aRefusedSignatureEndsInOnFail() throws Exception {
        // Stops the shared server, then starts a second one with a checksum setting different from
        // the key, so request signatures do not match.
        TestSupport.fresh().stop();
        Properties settings = new Properties();
        settings.setProperty("port", "8089");
        settings.setProperty("client_id", "1");
        settings.setProperty("api_key", "YOUR_API_KEY");
        settings.setProperty("checksum", "another key");
        StubApiServer strict = StubApiServer.start(Paths.get("stubs/api"), settings);
        try {
            AtomicReference<String> outcome = new AtomicReference<>();
            // The callbacks only record which one fired, and the assertions run afterwards on the
            // test thread.
            ApiCommunicator.getInstance().loadAll(TestSupport.context(), new ApiCommunicator.APIListener() {
                @Override
                public void onSuccess(List<Listable> listables) {
                    outcome.set("success");
                }

                @Override
                public void onFail() {
                    outcome.set("fail");
                }
            });
            TestSupport.waitFor(() -> outcome.get() != null);
            assertEquals("fail", outcome.get());
            // A failed load must leave no config object behind.
            assertNull(ApiCommunicator.getInstance().getPalmsBetObject());
        } finally {
            // `fresh()` starts a server only when its field is null. The stopped server is still
            // referenced there, so `restart` must replace it or later tests would run with no
            // server.
            strict.stop();
            TestSupport.restart();
        }
    }
}
