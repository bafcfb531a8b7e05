// Stand-in for the Unity engine's UnityPlayer, which ships with Unity and can't be had here.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

	/** The running Unity activity, set by UnityPlayerNativeActivity when it is created. */
	public static Activity currentActivity;

	/** The engine delivers the message to the game's scene; this stand-in logs it under the tag "Unity". */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
