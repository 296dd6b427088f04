/*
 * Checks the paths that leave the game. Code 9 mails through a chooser, code 38 schedules alarms
 * that fire Receiver, and Receiver posts a notification that code 39 clears. The Server service
 * and the Alarm activity each start on their own.
 */
package com.sysaria.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.gamebau.miniwarriors.MiniWarriorsActivity;
import com.sysaria.android.notifycation.Alarm;
import com.sysaria.android.notifycation.Receiver;
import com.sysaria.android.notifycation.Server;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

public class NotificationTest extends GameTest {
	@Test
	public void emailGoesToAChooserWithSubjectReceiverAndFormattedBody() throws Exception {
		call(9, "{\"subject\":\"Hi\",\"receiver\":\"a@b.c\",\"body\":\"1 < 2 & \\\"3\\\"\\nnext\"}");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertArrayEquals(new String[] { "a@b.c" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The body read back matches the JSON text with its escapes resolved, quotes and newline
		// included; format itself escapes < and turns \n into <br>.
		assertEquals("1 < 2 & \"3\"\nnext", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		assertEquals("a&lt;b<br>c", HtmlFormatter.format("a<b\nc"));
	}

	@Test
	public void alarmsAreSetPerTimeForTheReceiver() throws Exception {
		call(38, "{\"text\":\"Come back\",\"key\":\"k\",\"when\":60}");
		call(38, "{\"text\":\"Again\",\"key\":\"k\",\"count\":2,\"data\":[10,20]}");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(AlarmManager.class));
		// One alarm comes from the first call and two from the second, whose count is 2 and whose
		// data lists two times.
		assertEquals(3, alarms.getScheduledAlarms().size());
		Intent fired = shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent();
		assertEquals(Receiver.class.getName(), fired.getComponent().getClassName());

		Triniti2DActivity.jsBridge.alarmCount = 0; // the game starts again
		call(38, "{\"text\":\"Later\",\"key\":\"k\",\"when\":90}");
		// After alarmCount goes back to 0, the new alarm is added beside the three instead of
		// replacing one, and it carries its own text.
		assertEquals(4, alarms.getScheduledAlarms().size());
		assertTrue(alarms.getScheduledAlarms().stream()
				.anyMatch(alarm -> "Later".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("text"))));
	}

	@Test
	public void receiverPostsANotificationThatOpensTheGameAnd39CancelsIt() throws Exception {
		new Receiver().onReceive(activity, new Intent().putExtra("text", "Your army is ready"));
		NotificationManager manager = (NotificationManager) activity.getSystemService(NotificationManager.class);
		Notification posted = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Mini Warriors", shadowOf(posted).getContentTitle());
		assertEquals("Your army is ready", shadowOf(posted).getContentText());
		// FLAG_AUTO_CANCEL makes a tap on the notification remove it.
		assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(MiniWarriorsActivity.class.getName(),
				shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
		call(39, "");
		// Code 39 removes every notification the manager holds, here the one posted above.
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void serverPostsItsNotificationAndAlarmStarts() {
		Robolectric.buildService(Server.class).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) activity.getSystemService(NotificationManager.class);
		// Starting the service once posts its notification under id 1 with the game's title.
		assertEquals("Mini Warriors", shadowOf(shadowOf(manager).getNotification(1)).getContentTitle());
		assertTrue(Robolectric.setupActivity(Alarm.class).getWindow() != null);
	}
}
