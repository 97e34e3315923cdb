/*
 * Checks push-notification handling and the notification list for a logged-in user. `PushDelivery`
 * calls the app's registered OneSignal handlers directly. The `action` value is `type:item`: in
 * these tests type 2 opens a news item, 3 a casino and 4 a link. `setUp` loads the data and logs
 * in through the API, so every test starts with a session stored as the login screen stores it.
 */
package com.fendaro.palmsbet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fendaro.palmsbet.communication.Casino;
import com.fendaro.palmsbet.communication.pojo.News;
import com.google.android.material.navigation.NavigationView;
import com.onesignal.PushDelivery;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * The order in which the logged-in user's notifications must appear, both in the drawer list
     * and on their own screen.
     */
    private static final List<String> TITLES = Arrays.asList("Нова зала", "Казино Люлин", "Коледна промоция", "Благодарим ви");

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
        TestSupport.loadAll();
        TestSupport.login("ivan", "parola123");
    }

    /**
     * A null intent builds the screen with no notification extras.
     */
    private static MainListActivity startMainList(Intent intent) throws InterruptedException {
        MainListActivity main = Robolectric.buildActivity(MainListActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> !TestSupport.rows(main.findViewById(R.id.casinos_recycler_view)).isEmpty());
        return main;
    }

    /** Taps "look" on the latest dialog and returns what it started. */
    private static Intent look(MainListActivity main) throws InterruptedException {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The start may be posted, so the helper polls for it before taking the intent.
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void drawerListsTheNotificationsAndLookOpensTheirItems() throws Exception {
        MainListActivity main = startMainList(null);
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_notifications));
        RecyclerView list = main.findViewById(R.id.casinos_recycler_view);
        TestSupport.waitFor(() -> TestSupport.rows(list).equals(TITLES));

        // Row 0 is a news notification: its dialog shows the title and body, and "look" opens the
        // matching news item through the `news` extra.
        TestSupport.tap(list, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Нова зала", shadowOf(dialog).getTitle());
        assertEquals("Вижте новата зала в София.", shadowOf(dialog).getMessage());
        assertEquals("Нова зала в София", ((News) look(main).getParcelableExtra("news")).getName());
        TestSupport.tap(list, 1);
        assertEquals("Казино Люлин", ((Casino) look(main).getParcelableExtra("casino")).name);
        TestSupport.tap(list, 2);
        // A type 4 item opens its URL through an `ACTION_VIEW` intent.
        Intent link = look(main);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.com/koleda", link.getDataString());
        TestSupport.tap(list, 3);
        // The last notification carries no item, so the "look" button is hidden entirely.
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void notificationsActivityListsThemOnItsOwnScreen() throws Exception {
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.notifications_recycler_view);
        TestSupport.waitFor(() -> TestSupport.rows(list).equals(TITLES));
        assertEquals("Известия", screen.getSupportActionBar().getTitle());
    }

    @Test
    public void aTapWithNoScreenStartsTheSplashWhichShowsTheDialogOnceThenTheList() throws Exception {
        // With no screen open, the handler starts the splash from the application context, which
        // is why `FLAG_ACTIVITY_NEW_TASK` must be set. The action `2:1` is split into category `2`
        // and item `1` extras.
        PushDelivery.open("Коледа", "Турнир довечера", new JSONObject().put("action", "2:1"));
        Intent splashIntent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        assertTrue((splashIntent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("2", splashIntent.getStringExtra(PalmsBetApplication.INTENT_CATEGORY));
        assertEquals("1", splashIntent.getStringExtra(PalmsBetApplication.INTENT_ACTION_ITEM));
        assertEquals("Турнир довечера", splashIntent.getStringExtra(PalmsBetApplication.INTENT_BODY));

        // The splash passes these extras on, so the main list opens on the notifications and shows
        // the pushed dialog.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainListActivity main = Robolectric.buildActivity(MainListActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        RecyclerView list = main.findViewById(R.id.casinos_recycler_view);
        TestSupport.waitFor(() -> TestSupport.rows(list).equals(TITLES));
        // Runs the looper about 20 more times over roughly 400 ms, giving any repeated dialog time
        // to appear before the count.
        for (int i = 0; i < 20; i++) {
            TestSupport.waitFor(() -> true);
            Thread.sleep(20);
        }
        int shown = 0;
        // Counts every dialog shown with this title; exactly one means the splash-to-list hand-off
        // did not show it twice.
        for (Dialog dialog : ShadowAlertDialog.getShownDialogs()) {
            shown += "Коледа".equals(shadowOf((AlertDialog) dialog).getTitle()) ? 1 : 0;
        }
        assertEquals(1, shown);
        assertEquals("Нова зала в София", ((News) look(main).getParcelableExtra("news")).getName());
    }

    @Test
    public void aPushOverAnOpenScreenShowsTheDialogAndReloadsTheMainList() throws Exception {
        MainListActivity main = startMainList(null);
        // A foreground push shows its dialog at once and also switches the open main list to the
        // notifications.
        PushDelivery.showInForeground("Джакпот", "Голям джакпот в Люлин", new JSONObject().put("action", "3:2"));
        assertEquals("Джакпот", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        TestSupport.waitFor(() -> TestSupport.rows(main.findViewById(R.id.casinos_recycler_view)).equals(TITLES));
        assertEquals("Казино Люлин", ((Casino) look(main).getParcelableExtra("casino")).name);

        // Clears the queue first, so the null check below proves this `open` started no splash
        // while a screen is open.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        PushDelivery.open("Връзка", "Вижте сайта", new JSONObject().put("action", "4:https://www.example.com/a"));
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
        assertEquals("Връзка", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("https://www.example.com/a", look(main).getDataString());

        // An item that is no longer in the loaded data: "look" only closes the dialog.
        for (String action : new String[]{"2:999", "3:999"}) {
            // Items 999 are absent from the loaded data. `waitFor(() -> true)` runs the looper
            // once, so any start posted by "look" would be recorded before the null check.
            PushDelivery.showInForeground("Стара", "Изтрита", new JSONObject().put("action", action));
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            TestSupport.waitFor(() -> true);
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void actionsSplitIntoTypeAndItemWithTheLinkRuleForType4() {
        // Splits at colons. Type 4 rejoins the second and third pieces with a colon and appends
        // any further pieces with none, so `4:a:b:c` gives `a:bc`. Other types keep only the
        // second piece, as in `2:7:x` giving `7`, and a missing item gives an empty string.
        assertArrayEquals(new String[]{"4", "https://www.example.com/a"}, Utils.getActions("4:https://www.example.com/a"));
        assertArrayEquals(new String[]{"4", "a:bc"}, Utils.getActions("4:a:b:c"));
        assertArrayEquals(new String[]{"2", "7"}, Utils.getActions("2:7:x"));
        assertArrayEquals(new String[]{"1", ""}, Utils.getActions("1"));
    }

    @Test
    public void aPayloadWithNoActionOrNoDataDoesNothing() throws Exception {
        MainListActivity main = startMainList(null);
        // Records the dialog count and clears started activities, so the asserts below show that
        // none of the four deliveries without an action or without data had any effect.
        int dialogs = ShadowAlertDialog.getShownDialogs().size();
        shadowOf(main.getApplication()).clearNextStartedActivities();
        PushDelivery.open("Без действие", "Текст", new JSONObject());
        PushDelivery.showInForeground("Без действие", "Текст", new JSONObject());
        PushDelivery.open("Без данни", "Текст", null);
        PushDelivery.showInForeground("Без данни", "Текст", null);
        assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size());
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
    }
}
