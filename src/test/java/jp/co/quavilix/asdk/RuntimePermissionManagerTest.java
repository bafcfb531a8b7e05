/*
 * Checks that RuntimePermissionManager asks the current activity for permissions with request code
 * 0 and reports the results to the PermissionManager game object. It also checks that
 * CheckPermission and the rationale query follow the device's grants and flags.
 */
package jp.co.quavilix.asdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RuntimePermissionManagerTest {

	private static final String[] NAMES = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

	@Test
	public void requestIsAnsweredToThePermissionManager() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		RuntimePermissionManager.RequestPermission(NAMES);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(0, request.requestCode);
		assertArrayEquals(NAMES, request.requestedPermissions);

		activity.onRequestPermissionsResult(0, NAMES,
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		activity.onRequestPermissionsResult(0, NAMES,
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
		// An all-granted answer is expected to produce one Allowed message listing every name,
		// each followed by a newline.
		assertEquals("PermissionManager.Allowed(" + NAMES[0] + "\n" + NAMES[1] + "\n)", MainActivityTest.logs("Unity").get(0));
		assertEquals("PermissionManager.Disallowed(" + NAMES[0] + "\n)", MainActivityTest.logs("Unity").get(1));
	}

	@Test
	public void checksAnswerFromTheDevicesGrants() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Nothing is granted by default, so both checks start out false.
		assertFalse(RuntimePermissionManager.CheckPermission(NAMES[1]));
		assertFalse(RuntimePermissionManager.ShouldShowRequestPermissionRationale(NAMES[1]));

		// Granting CAMERA and setting its rationale flag should flip both answers to true.
		shadowOf(activity.getApplication()).grantPermissions(NAMES[1]);
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(NAMES[1], true);
		assertTrue(RuntimePermissionManager.CheckPermission(NAMES[1]));
		assertTrue(RuntimePermissionManager.ShouldShowRequestPermissionRationale(NAMES[1]));
	}
}
