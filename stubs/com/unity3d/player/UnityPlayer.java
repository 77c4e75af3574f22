// Stand-in for Unity's engine class, which a Unity game supplies; it only logs what it is sent.
// The plugin's jar leaves it out.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("UnityPlayer", "UnitySendMessage " + gameObject + "." + methodName + ": " + message);
	}

}
