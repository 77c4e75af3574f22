/*
 * Shows a text-entry dialog on the UI thread and returns the text to a named Unity object and
 * method.
 */
package com.zalbezo.alertdialogplugin;

import android.app.Activity;

public class AlertDialogPlugin {
	
	public static void showDialog(Activity activity, String message, String callbackObject, String callbackMethod) {
		activity.runOnUiThread(new ShowDialogRunnable(activity, message, callbackObject, callbackMethod));
	}

}
