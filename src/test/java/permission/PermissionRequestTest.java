/*
 * Drives PermissionRequest through its rationale step with a callback that records what reaches
 * it: onRationale keeps the request and returns false, and each test then calls proceed itself.
 * The system's answer is fed in through the activity's onRequestPermissionsResult. The main looper
 * is then idled so that the answer can reach the callback before the checks run.
 */
package permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    /**
     * Names of the callback methods called, in order; only onCanceled adds to it.
     */
    private final List<String> calls = new ArrayList<>();
    private ArrayMap<String, PermissionResult> results;
    private List<Permission> held;
    private PermissionRequest heldRequest;

    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onCanceled() {
            calls.add("canceled");
        }

        @Override
        public boolean onRationale(PermissionRequest request, List<Permission> permissions) {
            // waits, as LocationChecker does while its explanation is shown
            heldRequest = request;
            held = permissions;
            // Returning false leaves the request waiting: the first test shows that nothing is
            // asked of the system until proceed is called.
            return false;
        }

        @Override
        public void onResult(ArrayMap<String, PermissionResult> permissionResults) {
            results = permissionResults;
        }
    };

    @Test
    public void theRequestWaitsForProceedThenReportsADenial() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new PermissionRequest().request(activity, callback, Manifest.permission.ACCESS_FINE_LOCATION);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        heldRequest.proceed(held);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // Answers with the request code that PermissionRequest used, as the system would.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();

        assertTrue(results.get(Manifest.permission.ACCESS_FINE_LOCATION).isDenied());
        new PermissionRequest().release(activity);
    }

    @Test
    public void anInterruptedRequestIsReportedAsCanceled() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new PermissionRequest().request(activity, callback, Manifest.permission.ACCESS_FINE_LOCATION);
        heldRequest.proceed(held);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Empty permission and result arrays are how Android reports a request that was
        // interrupted.
        activity.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("canceled"), calls);
        // onResult is not called for a canceled request, so results stays null.
        assertNull(results);
    }
}
