/*
 * Checks AlarmNotifyPlugin against Robolectric's shadow alarm, notification and package managers.
 * Each test schedules through StartAlarmNotify, then fires the alarms by hand. It checks the
 * notification that is posted, or that nothing is posted after a clear call or for a package with
 * no launcher. setUp installs two packages: GAME with a launcher filter and TOOL without one.
 * These two are the cases the receiver's package check tells apart.
 */
package com.zalbezo.alarmnotifyplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmNotifyPluginTest {

	/**
	 * The component that a notification for PKG is expected to open, because it is the one given
	 * the launcher filter.
	 */
	private static final ComponentName GAME = new ComponentName("com.example.game", "com.example.game.Main");
	private static final String PKG = GAME.getPackageName();
	private static final String TOOL = "com.example.tool";

	private Activity activity;
	private ShadowAlarmManager alarms;
	private ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		packages.addActivityIfNotPresent(GAME);
		packages.addIntentFilterForActivity(GAME, launcher);
		packages.addActivityIfNotPresent(new ComponentName(TOOL, TOOL + ".Main")); // no launcher
	}

	/**
	 * Fires every pending alarm without waiting for its trigger time, then drains the main looper.
	 * This lets the receiver finish and post its notification before the test checks.
	 */
	private void fireAll() {
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			alarms.fireAlarm(alarm);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void alarmPostsNotificationThatOpensThePackage() {
		long now = System.currentTimeMillis();
		AlarmNotifyPlugin.StartAlarmNotify(activity, "Title", "Content", 3600, PKG);
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.type);
		// The alarm should trigger at the call time plus seconds×1000, here now + 3,600,000 ms.
		// The 5000 ms delta absorbs the time between reading now and the plugin reading the clock.
		assertEquals(now + 3600 * 1000L, alarm.triggerAtTime, 5000);
		fireAll();

		// The notification is looked up under id 1, and the later tests count on the same single
		// id.
		Notification notification = notifications.getNotification(1);
		assertEquals("Title", shadowOf(notification).getContentTitle());
		assertEquals("Content", shadowOf(notification).getContentText());
		assertEquals("mss3", notification.tickerText);
		assertEquals("app_icon", activity.getResources().getResourceEntryName(notification.icon));
		// FLAG_AUTO_CANCEL is a bit in flags, so it is masked out rather than compared for
		// equality.
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// The tap intent must name the exact launcher component found for PKG, not just the
		// package.
		assertEquals(GAME, shadowOf(notification.contentIntent).getSavedIntent().getComponent());
	}

	@Test
	public void packageWithoutLauncherPostsNothing() {
		AlarmNotifyPlugin.StartAlarmNotify(activity, "Title", "Content", 1, TOOL);
		fireAll();
		assertEquals(0, notifications.size());
	}

	@Test
	public void laterCallReplacesPendingAlarm() {
		AlarmNotifyPlugin.StartAlarmNotify(activity, "First", "Content", 60, PKG);
		AlarmNotifyPlugin.StartAlarmNotify(activity, "Second", "Content", 60, PKG);
		// Two calls leave one scheduled alarm, so the second call replaces the first rather than
		// adding to it. Firing then shows the second title.
		assertEquals(1, alarms.getScheduledAlarms().size());
		fireAll();
		assertEquals("Second", shadowOf(notifications.getNotification(1)).getContentTitle());
	}

	@Test
	public void nullActivitySchedulesNothing() {
		AlarmNotifyPlugin.StartAlarmNotify(null, "Title", "Content", 60, PKG);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		// A null activity returns early with an error logged under the plugin's tag, and no alarm
		// is scheduled.
		assertEquals("Activity not found", ShadowLog.getLogsForTag("AlarmNotifyPlugin").get(0).msg);
	}

	@Test
	public void clearNotifyRemovesNotification() {
		AlarmNotifyPlugin.StartAlarmNotify(activity, "Title", "Content", 1, PKG);
		fireAll();
		AlarmNotifyPlugin.ClearNotify(activity);
		assertEquals(0, notifications.size());
	}

	@Test
	public void clearAlarmStopsPendingAlarm() {
		AlarmNotifyPlugin.StartAlarmNotify(activity, "Title", "Content", 1, PKG);
		AlarmNotifyPlugin.ClearAlarm(activity);
		fireAll();
		assertEquals(0, notifications.size());
	}

	@Test
	public void clearAlarmAndNotifyClearsBoth() {
		AlarmNotifyPlugin.StartAlarmNotify(activity, "Title", "Content", 1, PKG);
		fireAll();
		// After the first alarm has fired, a new one is scheduled, so both a posted notification
		// and a pending alarm exist. The two asserts then show each one cleared.
		AlarmNotifyPlugin.StartAlarmNotify(activity, "Title", "Content", 1, PKG);
		AlarmNotifyPlugin.ClearAlarmAndNotify(activity);
		assertEquals(0, notifications.size());
		fireAll();
		assertEquals(0, notifications.size());
	}

	@Test
	public void onlyPackagesWithLauncherActivityAreAvailable() {
		// The check passes only for a package whose activity carries the MAIN/LAUNCHER filter;
		// TOOL's activity exists but has none.
		assertTrue(AlarmNotifyReceiver.isIntentAvailable(activity, PKG));
		assertFalse(AlarmNotifyReceiver.isIntentAvailable(activity, TOOL));
	}

}
