/*
 * Drives the account screens under Robolectric: first-start welcome, login, logout, password
 * change and the user profile, all against StubApiServer. Before every test, setUp takes the
 * server from TestSupport.fresh() and calls TestSupport.loadAll(). Network work finishes on worker
 * threads, so each check after a click that reaches the API polls with TestSupport.waitFor. The
 * stub accounts used are "ivan"/"parola123" and "maria"/"tajna456".
 */
package com.fendaro.palmsbet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubapi.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Kept so the profile test can read the tags the app sent to the stub.
     */
    private StubApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.fresh();
        TestSupport.loadAll();
    }

    /**
     * Sees only the most recent toast. If a later toast replaces the awaited one before a poll
     * catches it, the wait fails.
     */
    private static void waitForToast(String text) throws InterruptedException {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void firstStartWelcomesAndALoginThereOpensTheProfile() throws Exception {
        MainListActivity main = Robolectric.buildActivity(MainListActivity.class).setup().get();
        // On first start, MainListActivity launches WelcomeActivity for a result with request code
        // 101.
        ShadowActivity.IntentForResult welcomeIntent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(WelcomeActivity.class.getName(), welcomeIntent.intent.getComponent().getClassName());
        assertEquals(101, welcomeIntent.requestCode);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent.intent).setup().get();
        assertEquals("Добре дошли!", ((TextView) welcome.findViewById(R.id.welcome_title)).getText().toString());
        // The welcome background is a GradientDrawable. Its two colours are compared as opaque
        // ARGB values, index 0 being the start and index 1 the end.
        int[] gradient = ((GradientDrawable) welcome.findViewById(R.id.welcome_layout).getBackground()).getColors();
        assertEquals(Color.parseColor("#FF8B1A1A"), gradient[0]);
        assertEquals(Color.parseColor("#FF2B0505"), gradient[1]);

        welcome.findViewById(R.id.welcome_login).performClick();
        ShadowActivity.IntentForResult loginIntent = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), loginIntent.intent.getComponent().getClassName());
        // The session is stored directly, and the login screen is then answered with
        // RESULT_CANCELED. Welcome still finishes, and main still opens the profile. This shows
        // that main's choice rests on the stored session, not on the result code.
        TestSupport.login("ivan", "parola123");
        shadowOf(welcome).receiveResult(loginIntent.intent, Activity.RESULT_CANCELED, null);
        assertTrue(welcome.isFinishing());

        shadowOf(main).receiveResult(welcomeIntent.intent, Activity.RESULT_CANCELED, null);
        assertEquals(UserProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginMarksEmptyFieldsRefusesAWrongPasswordAndStoresTheSession() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText username = login.findViewById(R.id.username);
        EditText password = login.findViewById(R.id.password);
        View button = login.findViewById(R.id.login);

        // Validation goes one field at a time: the username error shows first, and the password is
        // only checked once a username is filled in. The progress container stays GONE through
        // both failures.
        button.performClick();
        assertEquals("Задължително поле", username.getError().toString());
        username.setText("ivan");
        button.performClick();
        assertEquals("Задължително поле", password.getError().toString());
        assertEquals(View.GONE, login.findViewById(R.id.progress_container).getVisibility());

        // A wrong password shows the API's message as a toast, keeps the screen open and stores no
        // session.
        password.setText("wrong");
        button.performClick();
        waitForToast("Грешно потребителско име или парола");
        assertFalse(login.isFinishing());
        assertNull(Utils.getUser(login));

        password.setText("parola123");
        button.performClick();
        TestSupport.waitFor(login::isFinishing);
        assertEquals("ivan", Utils.getUserName(login));
        // The stub hands out session tokens 36 characters long.
        assertEquals(36, Utils.getUser(login).length());
    }

    @Test
    public void logoutFromTheDrawerForgetsTheUserAndSwapsTheItems() throws Exception {
        TestSupport.login("ivan", "parola123");
        ActivityController<MainListActivity> controller = Robolectric.buildActivity(MainListActivity.class).setup();
        Menu menu = ((NavigationView) controller.get().findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.findItem(R.id.nav_logout).isVisible());
        assertFalse(menu.findItem(R.id.nav_login).isVisible());

        // The menu item is passed straight to the listener instead of being tapped. The user is
        // cleared at once, but the item visibility is only checked after a full
        // stop/restart/resume cycle.
        controller.get().onNavigationItemSelected(menu.findItem(R.id.nav_logout));
        assertNull(Utils.getUser(controller.get()));
        controller.pause().stop().restart().start().resume();
        assertTrue(menu.findItem(R.id.nav_login).isVisible());
        // A logged-out user sees none of these four items.
        for (int id : new int[]{R.id.nav_profile, R.id.nav_password, R.id.nav_logout, R.id.nav_notifications}) {
            assertFalse(menu.findItem(id).isVisible());
        }
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheOldPasswordThenReallyChangesIt() throws Exception {
        TestSupport.login("maria", "tajna456");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.old_password)).setText("wrong");
        ((EditText) screen.findViewById(R.id.new_password)).setText("nova1");
        ((EditText) screen.findViewById(R.id.new_password2)).setText("nova2");
        View button = screen.findViewById(R.id.btn_change_pass);

        // The new passwords "nova1" and "nova2" differ. That check happens locally, so its toast
        // is there at once without waiting.
        button.performClick();
        assertEquals("Паролите не съвпадат", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.new_password2)).setText("nova1");
        button.performClick();
        // The matching new passwords get past the local check, so the wrong old password is caught
        // by the API, whose message is awaited.
        waitForToast("Грешна стара парола");
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.old_password)).setText("tajna456");
        button.performClick();
        // Success closes the screen and then shows a toast. The two session calls confirm on the
        // stub that the new password now logs in and the old one is refused.
        TestSupport.waitFor(screen::isFinishing);
        waitForToast("Паролата е сменена успешно");
        assertTrue(TestSupport.session("maria", "nova1").contains("session_token"));
        assertTrue(TestSupport.session("maria", "tajna456").contains("\"error\""));
    }

    @Test
    public void profileShowsACardPerCasinoHidesFlaggedFieldsAndSendsTags() throws Exception {
        TestSupport.login("ivan", "parola123");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        LinearLayout content = profile.findViewById(R.id.content);
        // Waits because the cards appear only after the balance request returns; the stub gives
        // two casinos.
        TestSupport.waitFor(() -> content.getChildCount() == 2);

        View first = content.getChildAt(0);
        assertEquals("Казино Витоша", ((TextView) first.findViewById(R.id.casino_name)).getText().toString());
        assertEquals("250.75 BGN", ((TextView) first.findViewById(R.id.credit_money)).getText().toString());
        assertEquals("5", ((TextView) first.findViewById(R.id.active_lottery_tickets_by_campaign)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.credit_money).getVisibility());
        // Per-casino flags in the stub's balance answer hide these rows on the first card, while
        // credit_money stays visible.
        assertEquals(View.GONE, first.findViewById(R.id.draw_points).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.free_bet_amount).getVisibility());
        assertEquals("0", ((TextView) content.getChildAt(1).findViewById(R.id.active_lottery_tickets_by_campaign)).getText().toString());

        // The list is read live from the server, so the wait sees tags as they arrive. The last
        // tag is the username followed by JSON holding the name, the username and a "1" per
        // casino.
        List<String> tags = server.getTags();
        TestSupport.waitFor(() -> !tags.isEmpty());
        assertEquals("ivan: {\"name\":\"ИванПетров\",\"username\":\"ivan\",\"casino1\":\"1\",\"casino2\":\"1\"}", tags.get(tags.size() - 1));
    }

    @Test
    public void anUnknownSessionLogsOutShowsTheMessageAndCloses() throws Exception {
        // "expired" is a token the stub does not know, so the balance call returns the
        // unknown-session error. The screen then clears the user, shows the message and closes.
        Utils.setUser(TestSupport.context(), "expired");
        Utils.setUserName(TestSupport.context(), "ivan");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        TestSupport.waitFor(profile::isFinishing);
        waitForToast("Сесията е изтекла. Моля, влезте отново.");
        assertNull(Utils.getUser(profile));
    }
}
