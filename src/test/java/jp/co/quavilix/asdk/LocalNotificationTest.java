/*
 * Drives MainActivity's local-notification calls under Robolectric. Each call is expected to
 * schedule an alarm, which the tests fire through the shadow AlarmManager. They then drain the
 * main looper so the broadcast it sends can post its notification or show its toast. setUp builds
 * a fresh, started activity and gets the alarm and notification services that both tests read.
 */
package jp.co.quavilix.asdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotification;
import org.robolectric.shadows.ShadowToast;

/** Local notifications and the debug helpers: alarms that XeenBroadcastReceiver fires. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

	private MainActivity activity;
	private ShadowAlarmManager alarms;
	private NotificationManager notifications;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Fires the next alarm, which must be due the given seconds from now (within a second). */
	private void fireAlarmDueIn(int seconds) {
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// Allows 1000 ms of drift because the trigger time was taken from the clock when the call
		// ran, slightly before this check; LocalNotify(..., 60) must land within a second of now +
		// 60000 ms.
		assertEquals(System.currentTimeMillis() + seconds * 1000L, alarm.getTriggerAtMs(), 1000);
		alarms.fireAlarm(alarm);
		// Firing only queues the broadcast; idling the main looper delivers it, so the
		// notification exists before the asserts run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void localNotificationIsPostedWhenItsAlarmFires() {
		activity.LocalNotify(7, "Stamina full", "Stamina", "Your stamina is full", 60);
		fireAlarmDueIn(60);
		Notification notification = shadowOf(notifications).getNotification(7);
		ShadowNotification shown = shadowOf(notification);
		assertEquals("Stamina", shown.getContentTitle());
		assertEquals("Your stamina is full", shown.getContentText());
		assertEquals("Stamina full", notification.tickerText);
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS,
				notification.defaults);

		// Reuses id 7 with a 5-second delay; one notification carrying the new title shows that
		// the id replaces the earlier one rather than adding another.
		activity.LocalNotify(7, "Event", "Event", "The event has begun", 5);
		fireAlarmDueIn(5);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		assertEquals("Event", shadowOf(shadowOf(notifications).getNotification(7)).getContentTitle());
	}

	@Test
	public void debugHelpersShowTheirToastAndNotification() {
		activity.TestBroadcast();
		// TestBroadcast is expected to schedule its alarm 3 seconds out.
		fireAlarmDueIn(3);
		assertEquals("onReceive : BCAST_TYPE_TEST : TEST VALUE", ShadowToast.getTextOfLatestToast());

		activity.TestLocalNotify("Test title", "Test body");
		// The debug notification is looked up under the R.string.app_name resource id, the id the
		// test expects it to be posted with.
		Notification notification = shadowOf(notifications).getNotification(R.string.app_name);
		assertEquals("Test title", shadowOf(notification).getContentTitle());
		assertEquals("Test body", shadowOf(notification).getContentText());
		// Tapping the notification should open MainActivity.
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
