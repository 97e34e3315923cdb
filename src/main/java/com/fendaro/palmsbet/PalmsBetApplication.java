/*
 * Sets up app-wide state at start-up: it stores the application context, registers a lifecycle
 * callback that tracks the current activity, and configures OneSignal push handling. A tapped
 * notification is routed by whether an activity is current: with none, SplashActivity is started
 * with the notification's title, body, category and action item as extras; otherwise a dialog is
 * shown over the current activity. The static color getters prefer the color scheme from the API
 * config held by ApiCommunicator. When that is absent they fall back to resource colors, which
 * setupColors loads at the end of onCreate.
 */
package com.fendaro.palmsbet;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.fendaro.palmsbet.communication.ApiCommunicator;
import com.fendaro.palmsbet.communication.RetrofitInitializer;
import com.fendaro.palmsbet.communication.pojo.PalmsBetObject;
import com.onesignal.OneSignal;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PalmsBetApplication extends Application {

    /**
     * Both notification handlers and refreshActivityContent read the current activity from this
     * one callback instance.
     */
    ActivityLifeCycleCallbackImpl activityLifeCycleCallback = new ActivityLifeCycleCallbackImpl();

    /**
     * These four extra keys carry notification data from here through SplashActivity to
     * MainListActivity, so all three must use the same constants.
     */
    public static final String INTENT_TITLE = "title";
    public static final String INTENT_BODY = "body";
    public static final String INTENT_CATEGORY = "category";
    public static final String INTENT_ACTION_ITEM = "action_item";

    // App context and default colors; the API config can override the colors.
    private static Context context;
    /**
     * The fallback colors stay 0 until setupColors runs, so a getter called before onCreate
     * finishes returns 0 when no API color is set.
     */
    private static int primary_background;
    private static int primary_text_color;
    private static int secondary_text_color;
    private static int highlight_color;
    private static int welcome_gradient_start;
    private static int welcome_gradient_end;

    @Override
    public void onCreate() {
        super.onCreate();
        // get app context
        context = getApplicationContext();
        // The callback is registered before the OneSignal handlers exist, so the current activity
        // is already being tracked when the first notification arrives.
        registerActivityLifecycleCallbacks(activityLifeCycleCallback);
        // OneSignal Initialization
        OneSignal.initWithContext(this);
        // appId mandatory
        OneSignal.setAppId(RetrofitInitializer.ONESIGNAL_APP_ID);
        // prompt for push notifications
        OneSignal.promptForPushNotifications();
        // Initialize here what should happen when user taps on notification.
        OneSignal.setNotificationOpenedHandler(result -> {
            // If the payload has no additional data or no "action" key, the tap does nothing else;
            // a missing key makes getString throw JSONException, which is only printed.
            JSONObject data = result.getNotification().getAdditionalData();
            if (data == null) {
                return;
            }
            try {
                String action = data.getString("action");
                // With no current activity there is nothing to show a dialog on, so the tap goes
                // through SplashActivity instead. It loads the API data first and then forwards
                // these extras.
                if (activityLifeCycleCallback.getCurrentActivity() == null) {
                    Intent intent = new Intent(this, SplashActivity.class);
                    // Started from the application, not an activity, so it needs a task of its own.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The first two entries of Utils.getActions(action) become the category and
                    // the action item. The same split is used in both branches and in the
                    // foreground handler.
                    intent.putExtra(INTENT_CATEGORY, Utils.getActions(action)[0]);
                    intent.putExtra(INTENT_ACTION_ITEM, Utils.getActions(action)[1]);
                    intent.putExtra(INTENT_TITLE, result.getNotification().getTitle());
                    intent.putExtra(INTENT_BODY, result.getNotification().getBody());
                    startActivity(intent);
                } else {
                    // With an activity current, the notification is shown as a dialog in place,
                    // and MainListActivity reloads its list if it is on top.
                    DIalogUtils.displayNotificationDialog(activityLifeCycleCallback.getCurrentActivity(), result.getNotification().getTitle(), result.getNotification().getBody(), Utils.getActions(action)[0], Utils.getActions(action)[1]);
                    refreshActivityContent();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        });

        // Initialize here what should happen when a notification arrives while the app is running.
        OneSignal.setNotificationWillShowInForegroundHandler(notificationReceivedEvent -> {
            JSONObject data = notificationReceivedEvent.getNotification().getAdditionalData();
            // Without additional data there is no action, so no dialog, as with no "action" key.
            if (data == null) {
                return;
            }

            try {
                String action = data.getString("action");
                String[] actions = Utils.getActions(action);
                // Unlike the tap handler, this one has no branch on the current activity and
                // always hands it to the dialog.
                DIalogUtils.displayNotificationDialog(activityLifeCycleCallback.getCurrentActivity(), notificationReceivedEvent.getNotification().getTitle(), notificationReceivedEvent.getNotification().getBody(), actions[0], actions[1]);

                refreshActivityContent();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        });

        // This runs last in onCreate, so the fallback colors are only filled once all OneSignal
        // setup is done.
        setupColors();
    }

    /**
     * Reads each fallback color once from resources into the static fields that the getters
     * return.
     */
    private void setupColors() {
        // Solid colors
        primary_background = getResources().getColor(R.color.primary_background);
        primary_text_color = getResources().getColor(R.color.primary_text_color);
        secondary_text_color = getResources().getColor(R.color.secondary_text_color);
        highlight_color = getResources().getColor(R.color.highlight_color);
        // Gradients
        welcome_gradient_start = getResources().getColor(R.color.welcome_gradient_start);
        welcome_gradient_end = getResources().getColor(R.color.welcome_gradient_end);
    }

    /**
     * Refresh content in the MainListActivity
     */
    private void refreshActivityContent() {
        Activity currentTopActivity = activityLifeCycleCallback.getCurrentActivity();

        // Only MainListActivity has a list to reload. An UnsupportedEncodingException from
        // loadNotifications is only printed.
        if (currentTopActivity != null && currentTopActivity instanceof MainListActivity) {
            try {
                ((MainListActivity) currentTopActivity).loadNotifications();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return PalmsBetApplication.context;
    }

    /**
     * Every link from the loaded object through config and color scheme to the field must be
     * non-null before the custom color is used. The value is converted with Utils.rgba2argb and
     * then Color.parseColor, which throws IllegalArgumentException for a string it cannot parse;
     * nothing here catches it.
     */
    public static int getPrimaryBackground() {
        PalmsBetObject po = ApiCommunicator.getInstance().getPalmsBetObject();
        if (po != null && po.getConfig() != null && po.getConfig().getColorScheme() != null && po.getConfig().getColorScheme().getPrimaryBackground() != null) {
            String color_string = Utils.rgba2argb(po.getConfig().getColorScheme().getPrimaryBackground());
            Log.i("TESTAPI", "**** getPrimaryBackground returning custom color: "+color_string);
            return Color.parseColor(color_string);
        }
        Log.i("TESTAPI", "**** getPrimaryBackground returning default color: "+primary_background);
        return primary_background;
    }

    /**
     * Same lookup as getPrimaryBackground, using the primary text color field and its resource
     * fallback.
     */
    public static int getPrimaryTextColor() {
        PalmsBetObject po = ApiCommunicator.getInstance().getPalmsBetObject();
        if (po != null && po.getConfig() != null && po.getConfig().getColorScheme() != null && po.getConfig().getColorScheme().getPrimaryTextColor() != null) {
            String color_string = Utils.rgba2argb(po.getConfig().getColorScheme().getPrimaryTextColor());
            Log.i("TESTAPI", "**** getPrimaryTextColor returning custom color: "+color_string);
            return Color.parseColor(color_string);
        }
        Log.i("TESTAPI", "**** getPrimaryTextColor returning default color: "+primary_text_color);
        return primary_text_color;
    }

    /**
     * Same lookup as getPrimaryBackground, using the secondary text color field and its resource
     * fallback.
     */
    public static int getSecondaryTextColor() {
        PalmsBetObject po = ApiCommunicator.getInstance().getPalmsBetObject();
        if (po != null && po.getConfig() != null && po.getConfig().getColorScheme() != null && po.getConfig().getColorScheme().getSecondaryTextColor() != null) {
            String color_string = Utils.rgba2argb(po.getConfig().getColorScheme().getSecondaryTextColor());
            Log.i("TESTAPI", "**** getSecondaryTextColor returning custom color: "+color_string);
            return Color.parseColor(color_string);
        }
        Log.i("TESTAPI", "**** getSecondaryTextColor returning default color: "+secondary_text_color);
        return secondary_text_color;
    }

    /**
     * Same lookup as getPrimaryBackground, using the highlight color field and its resource
     * fallback.
     */
    public static int getHighlightColor() {
        PalmsBetObject po = ApiCommunicator.getInstance().getPalmsBetObject();
        if (po != null && po.getConfig() != null && po.getConfig().getColorScheme() != null && po.getConfig().getColorScheme().getHighlightColor() != null) {
            String color_string = Utils.rgba2argb(po.getConfig().getColorScheme().getHighlightColor());
            Log.i("TESTAPI", "**** getHighlightColor returning custom color: "+color_string);
            return Color.parseColor(color_string);
        }
        Log.i("TESTAPI", "**** getHighlightColor returning default color: "+highlight_color);
        return highlight_color;
    }

    /**
     * Same lookup as getPrimaryBackground, returning the start color of the welcome gradient.
     */
    public static int getWelcomeGradientStart() {
        PalmsBetObject po = ApiCommunicator.getInstance().getPalmsBetObject();
        if (po != null && po.getConfig() != null && po.getConfig().getColorScheme() != null && po.getConfig().getColorScheme().getWelcomeGradientStart() != null) {
            String color_string = Utils.rgba2argb(po.getConfig().getColorScheme().getWelcomeGradientStart());
            Log.i("TESTAPI", "**** getWelcomeGradientStart returning custom color: "+color_string);
            return Color.parseColor(color_string);
        }
        Log.i("TESTAPI", "**** getWelcomeGradientStart returning default color: "+welcome_gradient_start);
        return welcome_gradient_start;
    }

    /**
     * Same lookup as getPrimaryBackground, returning the end color of the welcome gradient.
     */
    public static int getWelcomeGradientEnd() {
        PalmsBetObject po = ApiCommunicator.getInstance().getPalmsBetObject();
        if (po != null && po.getConfig() != null && po.getConfig().getColorScheme() != null && po.getConfig().getColorScheme().getWelcomeGradientEnd() != null) {
            String color_string = Utils.rgba2argb(po.getConfig().getColorScheme().getWelcomeGradientEnd());
            Log.i("TESTAPI", "**** getWelcomeGradientEnd returning custom color: "+color_string);
            return Color.parseColor(color_string);
        }
        Log.i("TESTAPI", "**** getWelcomeGradientEnd returning default color: "+welcome_gradient_end);
        return welcome_gradient_end;
    }


}
