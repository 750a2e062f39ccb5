/*
 * Stand-in for com.onesignal.OSNotification (OneSignal push SDK 3.x): a received push.
 * Plain replacement, see OneSignal.java for why.
 */
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
