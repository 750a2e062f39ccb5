/*
 * Stand-in for com.onesignal.OSNotificationAction (OneSignal push SDK 3.x): how a push was opened.
 * Plain replacement, see OneSignal.java for why.
 */
package com.onesignal;

public class OSNotificationAction {
    public enum ActionType {
        Opened, ActionTaken
    }

    public ActionType type;
}
