/*
 * Covers push registration and delivery. The token is set asynchronously, so awaitToken polls
 * MainActivity until the token appears or clears. A push is sent as the ordered,
 * permission-guarded broadcast GCM uses. The test follows it to the posted notification, then to
 * the start of GcmIntentService under a wake lock, and finally to the release of that lock.
 */
package jp.co.quavilix.asdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

/** Push registration through MainActivity, and push messages through GcmBroadcastReceiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Polls every 10 ms, at most 500 times (about 5 s), while the token's emptiness still equals
	 * registered: passing true waits for a token, passing false waits for it to clear. It returns
	 * whatever token is held at the end, so a timeout surfaces in the caller's assert.
	 */
	private static String awaitToken(boolean registered) throws InterruptedException {
		for (int i = 0; i < 500 && MainActivity.GetGcmDeviceToken().isEmpty() == registered; i++) {
			Thread.sleep(10);
		}
		return MainActivity.GetGcmDeviceToken();
	}

	@Test
	public void registersOnlyWithPlayServicesAndUnregisters() throws Exception {
		// Installing a package under Play services' name makes
		// GooglePlayServicesUtil.isGooglePlayServicesAvailable report SUCCESS.
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		shadowOf(app.getPackageManager()).installPackage(playServices);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		activity.RegisterGCM("1234");
		String token = awaitToken(true);
		// GoogleCloudMessaging.register returns the sender id, a colon and a random UUID, so only
		// the prefix is predictable.
		assertTrue(token, token.startsWith("1234:"));

		// Without Play services, RegisterGCM must keep the old token and show the error dialog.
		shadowOf(app.getPackageManager()).removePackage("com.google.android.gms");
		activity.RegisterGCM("5678");
		assertEquals(token, MainActivity.GetGcmDeviceToken());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		activity.UnregisterGCM();
		assertEquals("", awaitToken(false));
	}

	/** GCM's broadcast: ordered, to the receivers that hold the app's C2D_MESSAGE permission. */
	private void sendPush(String message) {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.addCategory(app.getPackageName())
				.putExtra("message", message);
		app.sendOrderedBroadcast(push, app.getPackageName() + ".permission.C2D_MESSAGE");
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushMessageIsNotifiedUnlessDisabled() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Setting NotifyEnable to 0 in this preferences file is what turns push notifications off.
		SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
		sendPush("Raid starts now");
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("AkashicRecords", shadowOf(notification).getContentTitle());
		assertEquals("Raid starts now", shadowOf(notification).getContentText());

		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(wakeLock.isHeld());
		// The service is run by hand here; handling the intent must release the wake lock that the
		// receiver took.
		new GcmIntentService().onHandleIntent(started);
		assertFalse(wakeLock.isHeld());

		// Clearing first means any notification counted below can only come from the second push.
		nm.cancelAll();
		prefs.edit().putInt("NotifyEnable", 0).commit();
		sendPush("Raid starts now");
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}
}
