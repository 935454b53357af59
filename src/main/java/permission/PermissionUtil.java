/*
 * Static checks for a permission's grant state and for whether to show a rationale.
 */
package permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** 以前に拒否され、説明を出すべきとシステムが判断しているか */
    public static boolean shouldShowRationale(PermissionRequest request, String permission) {
        // Returns false, without asking the system, while the request has no activity, that is,
        // before request has run.
        return request.activity != null
                && ActivityCompat.shouldShowRequestPermissionRationale(request.activity, permission);
    }
}
