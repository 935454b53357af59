/*
 * Robolectric test of CameraChecker's permission flow. When CAMERA is missing, checkCamera asks
 * the activity for it and calls OnGrantedListener only after the result comes back granted. A
 * later check with the permission held calls the listener straight away without asking again.
 */
package jp.co.zendazo.bookoffapp.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CameraCheckerTest {

    /**
     * Counts listener calls; it is a field so the anonymous listener can change it.
     */
    private int granted;

    @Test
    public void theListenerRunsOnlyOnceTheCameraIsGranted() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CameraChecker checker = new CameraChecker(activity, new CameraChecker.OnGrantedListener() {
            @Override
            public void onGranted() {
                granted++;
            }
        });

        checker.checkCamera();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        assertEquals(0, granted);

        // Granting on the application shadow first makes the later self-check see the permission,
        // as a real grant would.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertEquals(1, granted);

        // already granted: no second request
        checker.checkCamera();
        assertEquals(2, granted);
        // The last request is still the first one, so the second check asked for nothing.
        assertEquals(asked, shadowOf(activity).getLastRequestedPermission());
    }
}
