/*
 * Opens the text-entry dialog in setUp and drives it two ways: pressing OK, or cancelling.
 * UnityPlayer.UnitySendMessage logs each call under the "UnityPlayer" tag. The tests read that log
 * to see whether the entered text reached the named object and method.
 */
package com.zalbezo.alertdialogplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogPluginTest {

	private AlertDialog dialog;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The arguments are the initial field text, the receiving object name and the method name.
		// They show up in the expected log line as "Player.OnText: …".
		AlertDialogPlugin.showDialog(activity, "hello", "Player", "OnText");
		shadowOf(Looper.getMainLooper()).idle();
		// Read only after idling, so the dialog has already been created and shown.
		dialog = ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void okSendsEditedTextToUnity() {
		assertEquals("Enter Text", shadowOf(dialog).getTitle());
		EditText field = (EditText) shadowOf(dialog).getView();
		assertEquals("hello", field.getText().toString());
		field.setText("edited");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The message carries the field's text at the time OK is clicked, "edited", not the
		// initial "hello".
		assertEquals("UnitySendMessage Player.OnText: edited", ShadowLog.getLogsForTag("UnityPlayer").get(0).msg);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void closingWithoutOkSendsNothing() {
		// Cancelling stands for any close without the positive button, and no message may be sent.
		dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("UnityPlayer").isEmpty());
	}

}
