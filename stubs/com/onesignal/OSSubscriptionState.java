/*
 * Stand-in for com.onesignal.OSSubscriptionState (OneSignal push SDK 3.x): only the member the app calls. The
 * user id is the one the push server would assign; with no server it stays null.
 */
package com.onesignal;

public class OSSubscriptionState {

    private final String userId;

    OSSubscriptionState(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
