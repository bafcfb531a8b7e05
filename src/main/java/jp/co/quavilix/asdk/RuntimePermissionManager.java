/*
 * Static helpers Unity calls to request and check runtime permissions through the activity in
 * UnityPlayer.currentActivity. Below API 23 nothing is requested, CheckPermission reports any
 * permission as granted and no rationale is suggested.
 */
package jp.co.quavilix.asdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

public class RuntimePermissionManager {

	/**
	 * 権限要求ダイアログによる権限要求
	 * 
	 * @param permissionNames 許可を要求する権限の一覧
	 *                        前提条件：AndroidManifest.xmlに<uses-permission>の記述が必要です。
	 *                        結果はMainActivity.onRequestPermissionsResultからUnityへ送られます。
	 */
	public static void RequestPermission(String[] permissionNames) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Request code 0 must match the only case that MainActivity.onRequestPermissionsResult
			// handles; below M no dialog appears and Unity gets no reply.
			UnityPlayer.currentActivity.requestPermissions(permissionNames, 0);
		}
	}

	/**
	 * 権限の付与が許可されているか確認
	 * 
	 * @param permissionName 確認する権限
	 *                       前提条件：AndroidManifest.xmlに<uses-permission>の記述が必要です。
	 * @return 権限の付与状況
	 */
	public static boolean CheckPermission(String permissionName) {
		Activity activity = UnityPlayer.currentActivity;
		boolean isAllowed = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Checked through the application context, which holds the same grants as the
			// activity.
			if (activity.getApplicationContext().checkSelfPermission(permissionName) != PackageManager.PERMISSION_GRANTED) {
				isAllowed = false;
			}
		}
		return isAllowed;
	}

	/**
	 * 権限要求の理由を表示すべきか確認
	 * 
	 * @param permissionName 確認する権限
	 */
	public static boolean ShouldShowRequestPermissionRationale(String permissionName) {
		Activity activity = UnityPlayer.currentActivity;
		boolean isAllow = false;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			isAllow = false;
		} else {
			// The system returns true after an earlier denial, and false before the first request
			// or after the user chose not to be asked again.
			isAllow = activity.shouldShowRequestPermissionRationale(permissionName);
		}
		return isAllow;
	}
}
