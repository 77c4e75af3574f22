/*
 * Runs the plugins the way a host game would, under Robolectric on the JVM, and prints what they
 * produced. It registers a launcher activity for the package to open, calls the alarm plugin and
 * the dialog plugin, and drains the main looper. It then reads the scheduled alarm and the newest
 * dialog back through Robolectric shadows. Each input can be overridden with a -D system property,
 * and otherwise falls back to the default shown.
 */
package com.zalbezo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;

import com.zalbezo.alarmnotifyplugin.AlarmNotifyPlugin;
import com.zalbezo.alertdialogplugin.AlertDialogPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The start (see README): does Unity's part, then prints the alarm scheduled and the dialog showing. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() {
		// Sends android.util.Log output to standard out, so plugin log lines appear next to the
		// printed results.
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// If no package property is given, the notification opens the test activity's own package,
		// which the next lines then give a launcher entry.
		String openPackage = System.getProperty("package", activity.getPackageName());
		// Unity's manifest gives the game a launcher activity.
		ComponentName player = new ComponentName(openPackage, "com.unity3d.player.UnityPlayerActivity");
		// The alarm tests show that a package without a MAIN/LAUNCHER activity gets no
		// notification, so this filter is what makes openPackage usable.
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(player);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(player, launcher);

		AlarmNotifyPlugin.StartAlarmNotify(activity, System.getProperty("title", "Energy is full"),
				System.getProperty("content", "Come back and play"), Integer.parseInt(System.getProperty("seconds", "3600")), openPackage);
		AlertDialogPlugin.showDialog(activity, System.getProperty("message", "Player 1"),
				System.getProperty("object", "GameManager"), System.getProperty("method", "OnNameEntered"));
		// Runs any work queued on the main looper before the alarm and the dialog are read back.
		shadowOf(Looper.getMainLooper()).idle();

		ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		// The PendingIntent's saved Intent carries the extras under the keys TITLE, CONTENT and
		// OPENPACKAGE.
		Intent extras = shadowOf(alarm.operation).getSavedIntent();
		// With the default of 3600 seconds, the trigger time is about 3,600,000 ms ahead minus the
		// few ms that have passed, for example 3599.99 s, which rounds to 3600.
		System.out.println("Alarm in " + Math.round((alarm.triggerAtTime - System.currentTimeMillis()) / 1000.0) + " s: "
				+ extras.getStringExtra("TITLE") + " / " + extras.getStringExtra("CONTENT") + ", opens " + extras.getStringExtra("OPENPACKAGE"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("Dialog showing: " + dialog.isShowing() + ", title \"" + shadowOf(dialog).getTitle()
				+ "\", field \"" + ((EditText) shadowOf(dialog).getView()).getText() + "\"");
	}

}
