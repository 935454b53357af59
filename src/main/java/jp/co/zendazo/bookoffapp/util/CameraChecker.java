/*
 * Runs the listener at once when the CAMERA permission is already granted. Otherwise it asks for
 * the permission through PermissionRequest and runs the listener only when the result for CAMERA
 * is granted. The activity and listener are fixed at construction, and each checkCamera call
 * stands on its own.
 */
package jp.co.zendazo.bookoffapp.util;

import android.Manifest;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import permission.Permission;
import permission.PermissionCallback;
import permission.PermissionRequest;
import permission.PermissionResult;
import permission.PermissionUtil;

/**
 * カメラの使用許可を確認し、許可されていれば OnGrantedListener を呼ぶ。
 * 未許可なら要求し、許可されたときだけ呼ぶ。
 */
public class CameraChecker {

    public interface OnGrantedListener {
        void onGranted();
    }

    private final FragmentActivity activity;
    private final OnGrantedListener listener;

    public CameraChecker(FragmentActivity activity, OnGrantedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void checkCamera() {
        if (PermissionUtil.isGranted(activity, Manifest.permission.CAMERA)) {
            listener.onGranted();
            return;
        }
        new PermissionRequest().request(activity, new PermissionCallback() {
            @Override
            public void onCanceled() {
                // Both the cancel path and the result path call release on the activity, each
                // through a new PermissionRequest.
                new PermissionRequest().release(activity);
            }

            @Override
            public boolean onRationale(PermissionRequest request, List<Permission> permissions) {
                return true;
            }

            @Override
            public void onResult(ArrayMap<String, PermissionResult> results) {
                new PermissionRequest().release(activity);
                // A missing CAMERA entry, like a denial, leaves the listener uncalled; nothing
                // reports the outcome to the caller.
                PermissionResult result = results.get(Manifest.permission.CAMERA);
                if (result != null && result.isGranted()) {
                    listener.onGranted();
                }
            }
        }, Manifest.permission.CAMERA);
    }
}
