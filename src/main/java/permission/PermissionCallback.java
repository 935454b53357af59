package permission;

import androidx.collection.ArrayMap;

import java.util.List;

/**
 * PermissionRequest の結果を受け取る
 */
public abstract class PermissionCallback {

    /** 結果が返らずに要求が終わった */
    public abstract void onCanceled();

    /**
     * 要求の前に呼ばれる。true ならそのまま要求し、false なら PermissionRequest#proceed を待つ。
     */
    public abstract boolean onRationale(PermissionRequest request, List<Permission> permissions);

    /** パーミッション名ごとの結果 */
    public abstract void onResult(ArrayMap<String, PermissionResult> results);
}
