package com.onesignal;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Hands a push notification to the handlers the app registered with OneSignal, as OneSignal does
 * when one is tapped or arrives in the foreground (push delivery cannot reach these machines).
 */
public final class PushDelivery {

    public static void open(String title, String body, JSONObject data) throws Exception {
        OneSignal.notificationOpenedHandler.notificationOpened(new OSNotificationOpenedResult(notification(title, body, data),
                new OSNotificationAction(OSNotificationAction.ActionType.Opened, null)));
    }

    public static void showInForeground(String title, String body, JSONObject data) throws Exception {
        OSNotification notification = notification(title, body, data);
        OSNotificationController controller = new OSNotificationController(new OSNotificationGenerationJob(RuntimeEnvironment.getApplication()), false, false) {
            @Override
            void processNotification(OSNotification original, OSNotification shown) {
            }
        };
        OneSignal.notificationWillShowInForegroundHandler.notificationWillShowInForeground(new OSNotificationReceivedEvent(controller, notification));
    }

    private static OSNotification notification(String title, String body, JSONObject data) throws Exception {
        JSONObject custom = new JSONObject().put("i", "test-" + System.nanoTime()).putOpt("a", data);
        return new OSNotification(new JSONObject().put("title", title).put("alert", body).put("custom", custom.toString()));
    }
}
