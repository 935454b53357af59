/*
 * Runs a runtime permission request through the activity's result registry. request stores the
 * activity and callback, then asks onRationale first. proceed, called directly or later by the
 * caller, registers a fresh launcher and launches it. The granted map becomes PermissionResult
 * entries for onResult, or onCanceled is called when the map is empty. The static map keeps one
 * launcher per activity so that release can unregister it.
 */
package permission;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * パーミッションを Activity Result API で要求し、結果を PermissionCallback に返す。
 * 要求の前に onRationale を呼び、false が返ったときは proceed が呼ばれるまで待つ。
 */
public class PermissionRequest {
    private static final String KEY = "permission_request";
    /** アクティビティごとの登録中の要求。release で解除する */
    private static final Map<FragmentActivity, ActivityResultLauncher<String[]>> launchers = new WeakHashMap<>();

    /**
     * Package-private so PermissionUtil can read it; it is null until request is called.
     */
    FragmentActivity activity;
    private PermissionCallback callback;

    public void request(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        this.activity = activity;
        this.callback = callback;
        List<Permission> list = new ArrayList<>();
        for (String name : permissions) {
            list.add(new Permission(name));
        }
        if (callback.onRationale(this, list)) {
            proceed(list);
        }
    }

    /**
     * Needs request to have set activity first. The list may differ from the one given to
     * onRationale, and only the names passed here are requested.
     */
    public void proceed(List<Permission> permissions) {
        String[] names = new String[permissions.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = permissions.get(i).getName();
        }
        // The launcher is registered without a lifecycle owner, so it stays until it is
        // unregistered. Releasing the activity's previous launcher first keeps a single
        // registration under KEY.
        release(activity);
        ActivityResultLauncher<String[]> launcher = activity.getActivityResultRegistry().register(KEY,
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    // callback is read from the field when the result arrives, so a later request
                    // call on this object redirects the result.
                    @Override
                    public void onActivityResult(Map<String, Boolean> granted) {
                        // 空の結果は要求が中断されたとき
                        if (granted.isEmpty()) {
                            callback.onCanceled();
                            return;
                        }
                        ArrayMap<String, PermissionResult> results = new ArrayMap<>();
                        for (Map.Entry<String, Boolean> entry : granted.entrySet()) {
                            results.put(entry.getKey(), new PermissionResult(entry.getValue()));
                        }
                        callback.onResult(results);
                    }
                });
        launchers.put(activity, launcher);
        launcher.launch(names);
    }

    public void release(FragmentActivity activity) {
        ActivityResultLauncher<String[]> launcher = launchers.remove(activity);
        if (launcher != null) {
            launcher.unregister();
        }
    }
}
