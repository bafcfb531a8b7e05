/*
 * Exercises the Unity-facing calls of a freshly launched MainActivity under Robolectric: dialogs,
 * battery, device info, the log switch, signature, asset size and toasts. Calls that post UI work
 * are followed by idle(), which runs the main looper. Callbacks to the game are read back from the
 * log lines tagged Unity that UnityPlayer.UnitySendMessage writes. The plug-in's own messages are
 * read from the asdk tag through logs().
 */
package jp.co.quavilix.asdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The game's calls on the launched MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
	}

	private MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Collects the messages logged under a tag, in logging order; it is package-visible and static
	 * so RuntimePermissionManagerTest can read the Unity tag too.
	 */
	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void indicatorShowsOnceAndHidesOnce() {
		MainActivity activity = launch();
		activity.ShowIndicator();
		idle();
		Dialog indicator = ShadowDialog.getLatestDialog();
		assertTrue(indicator.isShowing());

		activity.ShowIndicator();
		// A second ShowIndicator while the indicator is shown must post nothing: the looper stays
		// idle and only the Already show line is logged.
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		assertTrue(logs("asdk").contains("ShowIndicator : Already show"));

		activity.HideIndicator();
		idle();
		assertFalse(indicator.isShowing());
		activity.HideIndicator();
		assertTrue(logs("asdk").contains("HideIndicator : Already hide"));
	}

	@Test
	public void alertDialogsSendTheirCallbacks() {
		MainActivity activity = launch();
		activity.ShowAlertDialog("Title", "Body", "OK");
		idle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title", shadowOf(alert).getTitle().toString());
		assertEquals("Body", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// With no game object given, the three-argument dialog sends nothing to Unity.
		assertTrue(logs("Unity").isEmpty());

		activity.ShowAlertDialog("Title", "Body", "OK", "Game", "OnOk");
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The callback receives the clicked button's label as its message, so OnOk gets OK.
		assertEquals("Game.OnOk(OK)", logs("Unity").get(0));

		activity.ShowAlertDialog("Title", "Body", "Yes", "No", "Game", "OnYes", "OnNo");
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("Game.OnNo(No)", logs("Unity").get(1));

		activity.ShowAlertDialog("Title", "Body", "Yes", "No", "Game", "OnYes", "OnNo");
		idle();
		// Cancelling the dialog, as with Back, is expected to take the negative path and send OnNo
		// as well.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle();
		assertEquals("Game.OnNo(No)", logs("Unity").get(2));

		// An empty game object name suppresses the callback, so the count stays at three.
		activity.ShowAlertDialog("Title", "Body", "Yes", "No", "", "OnYes", "OnNo");
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(3, logs("Unity").size());
	}

	@Test
	public void batteryLevelAndStatusComeFromTheBatteryBroadcast() {
		MainActivity activity = launch();
		// Each row pairs a BatteryManager status with the code GetBatteryStatus should return;
		// discharging maps to 0.
		int[][] statuses = {
				{BatteryManager.BATTERY_STATUS_FULL, 1},
				{BatteryManager.BATTERY_STATUS_CHARGING, 2},
				{BatteryManager.BATTERY_STATUS_NOT_CHARGING, 3},
				{BatteryManager.BATTERY_STATUS_DISCHARGING, 0}};
		for (int[] status : statuses) {
			context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
					.putExtra(BatteryManager.EXTRA_LEVEL, 45)
					.putExtra(BatteryManager.EXTRA_SCALE, 100)
					.putExtra(BatteryManager.EXTRA_STATUS, status[0]));
			// The level is EXTRA_LEVEL divided by EXTRA_SCALE: 45 / 100 = 0.45. The sticky
			// broadcast is re-sent each round so the activity reads that round's status.
			assertEquals(0.45f, activity.GetBatteryLevel(), 1e-6f);
			assertEquals(status[1], activity.GetBatteryStatus());
		}
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void deviceInfoComesFromTheDevice() {
		// The ja-rJP qualifier above sets the locale that GetLocale is expected to report as
		// ja_JP.
		ShadowBuild.setVersionRelease("15");
		ShadowBuild.setModel("Pixel 9");
		// With ANDROID_ID empty, the test expects GetDeviceUniqueId to return the telephony device
		// id set on the next line instead.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "");
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		launch();

		assertEquals("15", MainActivity.GetOsVersion());
		assertEquals("Pixel 9", MainActivity.GetDeviceName());
		assertEquals("ja_JP", MainActivity.GetLocale());
		assertEquals("356938035643809", MainActivity.GetDeviceUniqueId());
	}

	@Test
	public void enableLogSilencesAndRestoresTheLog() {
		MainActivity activity = launch();
		// With logging off, HideIndicator's Already hide message is dropped; after logging is
		// re-enabled, the same call writes exactly one asdk line.
		MainActivity.EnableLog(false);
		activity.HideIndicator();
		assertTrue(logs("asdk").isEmpty());

		MainActivity.EnableLog(true);
		activity.HideIndicator();
		assertEquals(1, logs("asdk").size());
	}

	@Test
	public void signatureIsTheFirstCertificateAndItsMd5() {
		PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
		// Two certificates are installed. Only the first should be reported, in the hex form it
		// was given, and GetSignatureMd5 is checked against a fixed digest.
		info.signatures = new Signature[] {new Signature("3082abcdef0123"), new Signature("3082bb66")};
		MainActivity activity = launch();

		assertEquals("3082abcdef0123", activity.GetSignature());
		assertEquals("2d6f519da9777d1c00fd2d1ab3e00736", activity.GetSignatureMd5());
	}

	@Test
	public void dllSizeIsTheAssetsByteCountOrZeroWhenMissing() {
		MainActivity activity = launch();
		assertEquals(2500, activity.GetDllSize());

		// A build without the game's DLL: only the framework's assets remain.
		AssetManager assets = activity.getAssets();
		ApkAssets[] all = assets.getApkAssets();
		// Keeping only the first ApkAssets entry drops the app's own assets. The finally restores
		// the full list so the shared AssetManager is left as found, even when the assert fails.
		assets.setApkAssets(new ApkAssets[] {all[0]}, true);
		try {
			assertEquals(0, activity.GetDllSize());
		} finally {
			assets.setApkAssets(all, true);
		}
	}

	@Test
	public void toastShowsTheTextForTheLongOrShortTime() {
		MainActivity activity = launch();
		// true selects LENGTH_LONG and false selects LENGTH_SHORT.
		activity.Toast("Saved", true);
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		activity.Toast("Saved", false);
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}
}
