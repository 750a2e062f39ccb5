/*
 * Schedules two weekly reminders through ReminderHelper, with request codes 101 and 104. The
 * Sunday one is then checked for its repeat interval, intent action, weekday, hour and a trigger
 * that lies in the future. Cancelling request code 101 must leave only the 104 alarm. The alarm
 * manager is cleared first, so only these reminders are counted.
 */
package app.prayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.dravelor.tq.receiver.NotificationReminderReciver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void weeklyRemindersAreScheduledAndCancelledOneByOne() {
        // The app's start set its nightly reschedule alarm; the reminders are counted alone.
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancelAll();
        // The Sunday call passes 6, 0, 0 and is later asserted to fire at hour 18; the Friday call
        // differs in its final flag.
        ReminderHelper.scheduleWeeklyAlarm(app, NotificationReminderReciver.class, Calendar.SUNDAY, 6, 0, 0, 101, false, false);
        ReminderHelper.scheduleWeeklyAlarm(app, NotificationReminderReciver.class, Calendar.FRIDAY, 10, 0, 0, 104, false, true);

        assertEquals(2, alarms().size());
        // The shadow's list order is not relied on; the Sunday alarm is picked by its
        // PendingIntent's request code instead.
        ShadowAlarmManager.ScheduledAlarm sunday = alarms().get(shadowOf(alarms().get(0).operation).getRequestCode() == 101 ? 0 : 1);
        // The reminder repeats at AlarmManager's one-day interval, not a weekly one.
        assertEquals(AlarmManager.INTERVAL_DAY, sunday.interval);
        assertEquals("com.dravelor.notification", shadowOf(sunday.operation).getSavedIntent().getAction());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(sunday.getTriggerAtMs());
        assertEquals(Calendar.SUNDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
        // A Sunday already past this week starts next week, not at once.
        assertTrue(sunday.getTriggerAtMs() > System.currentTimeMillis());

        // Cancelling uses the receiver class and request code, so the 104 alarm with the same
        // receiver is left in place.
        ReminderHelper.cancelUpdateAlarm(app, NotificationReminderReciver.class, 101);

        assertEquals(1, alarms().size());
        assertEquals(104, shadowOf(alarms().get(0).operation).getRequestCode());
    }
}
