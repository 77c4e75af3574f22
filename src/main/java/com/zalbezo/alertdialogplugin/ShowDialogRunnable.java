/*
 * Builds a dialog whose editable field is prefilled with the message; pressing ok sends the
 * field's current text to Unity through UnitySendMessage.
 */
package com.zalbezo.alertdialogplugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.unity3d.player.UnityPlayer;

class ShowDialogRunnable implements Runnable {

	private final Activity activity;
	private final String msg;
	private final String objName;
	private final String funcName;

	/**
	 * Keeps the arguments until run executes on the UI thread.
	 */
	ShowDialogRunnable(Activity activity, String msg, String objName, String funcName) {
		this.activity = activity;
		this.msg = msg;
		this.objName = objName;
		this.funcName = funcName;
	}

	@Override
	public void run() {
		final EditText editText = new EditText(activity.getApplicationContext());
		editText.setText(msg);
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("Enter Text")
				.setView(editText)
				.setPositiveButton("ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the ok button reports back; closing the dialog any other way sends
						// nothing to Unity.
						UnityPlayer.UnitySendMessage(objName, funcName, editText.getText().toString());
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

}
