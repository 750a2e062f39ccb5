/*
 * Stand-in for com.onesignal.OSNotificationOpenResult (OneSignal push SDK 3.x): the push the user
 * opened and the action taken. Plain replacement, see OneSignal.java for why.
 */
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
