/*
 * Launches the app from the package's launcher intent, the way the home screen does, and checks
 * the activity that intent resolves to. That activity must register itself as both
 * UnityPlayer.currentActivity and MainActivity.currentActivity, and must report the app version
 * and the ANDROID_ID.
 */
package jp.co.quavilix.asdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityLaunchTest {

	@Test
	public void launcherIntentStartsMainActivity() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// ANDROID_ID is set before the activity is built, so GetDeviceUniqueId has a known value
		// to return.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

		// Resolving the class from the intent, instead of naming MainActivity, also checks the
		// manifest's launcher entry.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		assertSame(activity, UnityPlayer.currentActivity);
		assertSame(activity, MainActivity.currentActivity);
		assertEquals("1.2.0", MainActivity.GetApplicationVersion());
		assertEquals("a1b2c3d4e5f60789", MainActivity.GetDeviceUniqueId());
	}
}
