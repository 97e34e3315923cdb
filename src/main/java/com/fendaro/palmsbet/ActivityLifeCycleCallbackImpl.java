/*
 * Records which activity is in the foreground, for callers that need the screen now showing. A
 * resume stores the activity and a matching pause clears it, while the other lifecycle callbacks
 * do nothing.
 */
package com.fendaro.palmsbet;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the activity on top: the one last resumed, until it pauses.
 */
public class ActivityLifeCycleCallbackImpl implements Application.ActivityLifecycleCallbacks {
    /**
     * Holds a reference to an activity only between its resume and its pause, or until another
     * activity's resume replaces it.
     */
    private Activity currentActivity;

    /**
     * Null when no screen of the app is showing.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared only when the pausing activity is the one stored, so that a pause arriving after
        // another activity has already resumed does not erase the newer value.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
