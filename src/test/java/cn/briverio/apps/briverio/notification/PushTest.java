/*
 * Each test launches the app, wraps it in a Page and plays the JPush service by broadcasting its
 * intents with the app's category. It then idles the main looper so the receivers run before the
 * assertions. A received message must become a messageupdated event and, unless switched off
 * through the plugin, a notification whose tap reopens the app with a messageopened event. An
 * opened notification must become a threadupdated event.
 */
package cn.briverio.apps.briverio.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.briverio.apps.briverio.BriveRioApp;
import cn.briverio.apps.briverio.Page;
import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Push messages and notifications, with the test playing the JPush service. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	static final String CATEGORY = "cn.briverio.apps.briverio";
	/**
	 * The message's extra; with the broadcast's message text it fills the event's six arguments in
	 * the order identity, name, text, sent time, avatar, mime.
	 */
	static final String EXTRA = "{\"sender_identity\":\"u7\",\"sender_username\":\"Ann\","
			+ "\"sent_time\":\"2015-05-20 10:00\",\"mime\":\"text\",\"avatar\":\"a.png\"}";

	ActivityController<BriveRioApp> controller;
	BriveRioApp app;
	Page page;
	NotificationManager notifications;

	@Before
	public void launch() throws Exception {
		controller = Robolectric.buildActivity(BriveRioApp.class).setup();
		app = controller.get();
		page = new Page(app);
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Sends a message broadcast with text "Hello" and the given extra, which the tests also pass
	 * as null or as text that is not JSON.
	 */
	void push(String extra) {
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(CATEGORY)
				.putExtra(JPushInterface.EXTRA_MESSAGE, "Hello").putExtra(JPushInterface.EXTRA_EXTRA, extra));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void messageReachesThePageAndTheNotificationBar() throws Exception {
		push(EXTRA);
		assertEquals("javascript:$(document).trigger(\"messageupdated\", "
				+ "[\"u7\",\"Ann\",\"Hello\",\"2015-05-20 10:00\",\"a.png\",\"text\"]);", page.lastLoaded());
		assertEquals(1, shadowOf(notifications).size());
		Notification notification = shadowOf(notifications).getNotification(0);
		// The notification text is the sender name, a colon and the message text.
		assertEquals("Ann:Hello", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(BriveRioApp.class.getName(), tap.getComponent().getClassName());
		// The tap intent carries the sender's identity and name as guid and username, and the
		// messageopened event repeats them.
		assertEquals("u7", tap.getStringExtra("guid"));
		assertEquals("Ann", tap.getStringExtra("username"));

		// The tap, for the running activity and at launch.
		String opened = "javascript:$(document).trigger(\"messageopened\", [\"u7\",\"Ann\"]);";
		// newIntent covers a tap while the activity runs; building a new activity with the same
		// intent covers a tap that launches the app. Both must load the same event.
		controller.newIntent(tap);
		assertEquals(opened, page.lastLoaded());
		BriveRioApp launched = Robolectric.buildActivity(BriveRioApp.class, tap).setup().get();
		assertEquals(opened, shadowOf(Page.appView(launched)).getLastLoadedUrl());
	}

	@Test
	public void pluginSwitchesTheNotificationOffAndOn() throws Exception {
		assertEquals("S01 sOK", page.answer(page.exec("JPush", "StopNotifyMessage", "[]")));
		push(EXTRA);
		// Switched off, the notification is skipped, but the page still gets the event.
		assertEquals(0, shadowOf(notifications).size());
		assertEquals("javascript:$(document).trigger(\"messageupdated\", "
				+ "[\"u7\",\"Ann\",\"Hello\",\"2015-05-20 10:00\",\"a.png\",\"text\"]);", page.lastLoaded());

		assertEquals("S01 sOK", page.answer(page.exec("JPush", "NotifyMessage", "[]")));
		push(EXTRA);
		assertEquals(1, shadowOf(notifications).size());
	}

	@Test
	public void messageLackingAKeyIsDropped() {
		String before = page.lastLoaded();
		// Renaming mime removes a key the event needs; neither that extra, the non-JSON one nor an
		// absent one may load anything or post a notification.
		push(EXTRA.replace("\"mime\"", "\"type\""));
		push("not json");
		push(null);
		assertEquals(before, page.lastLoaded());
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void destroyedActivityNoLongerReceivesMessages() {
		// After destroy, the broadcast must reach neither the page nor the notification bar.
		controller.pause().stop().destroy();
		String before = page.lastLoaded();
		push(EXTRA);
		assertEquals(0, shadowOf(notifications).size());
		assertEquals(before, page.lastLoaded());
	}

	/**
	 * Sends a notification-opened broadcast with a fixed title and alert, and returns the activity
	 * start it caused, or null if there was none.
	 */
	Intent opened(String extra) {
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(CATEGORY)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "New reply")
				.putExtra(JPushInterface.EXTRA_ALERT, "Bob replied").putExtra(JPushInterface.EXTRA_EXTRA, extra));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void openedNotificationGivesThreadUpdated() {
		Intent open = opened("{\"NotificationIdentity\":\"t42\"}");
		assertEquals(BriveRioApp.class.getName(), open.getComponent().getClassName());
		controller.newIntent(open);
		// The extra's NotificationIdentity is the first argument; the title and the alert are the
		// second and third.
		assertEquals("javascript:$(document).trigger(\"threadupdated\", [\"t42\",\"New reply\",\"Bob replied\"]);",
				page.lastLoaded());

		String before = page.lastLoaded();
		// Without NotificationIdentity, the opened notification loads nothing.
		controller.newIntent(opened("{\"Other\":\"t43\"}"));
		assertEquals(before, page.lastLoaded());
	}

	@Test
	public void pluginAnswersTheRegistrationId() throws Exception {
		String id = JPushInterface.getRegistrationID(app);
		// The plugin must answer the same non-empty id that JPushInterface gives.
		assertFalse(id.isEmpty());
		assertEquals("S01 s" + id, page.answer(page.exec("JPush", "getRegistrationId", "[]")));
	}
}
