/*
 * Gates every plug-in log line on one static switch, set by EnableLog, and writes the four levels
 * to android.util.Log under the tag asdk.
 */
package jp.co.quavilix.asdk;

import android.util.Log;

/**
 * The plug-in's log: writes to android.util.Log under one tag while enabled (MainActivity.EnableLog).
 */
public class Debug {

	private static final String TAG = "asdk";
	/**
	 * Starts on, so messages are logged before any EnableLog call.
	 */
	private static boolean mEnabled = true;

	public static void EnableLog(boolean enabled) {
		mEnabled = enabled;
	}

	public static void LogDebug(String msg) {
		if (mEnabled) Log.d(TAG, msg);
	}

	public static void LogInfo(String msg) {
		if (mEnabled) Log.i(TAG, msg);
	}

	public static void LogWarning(String msg) {
		if (mEnabled) Log.w(TAG, msg);
	}

	public static void LogError(String msg) {
		if (mEnabled) Log.e(TAG, msg);
	}
}
