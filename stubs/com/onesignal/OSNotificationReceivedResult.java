/*
 * Stand-in for com.onesignal.OSNotificationReceivedResult (OneSignal push SDK 3.x): what a
 * NotificationExtenderService gets for each push. Plain replacement, see OneSignal.java for why.
 */
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
