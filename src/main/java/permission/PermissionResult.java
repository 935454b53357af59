/*
 * Holds whether one permission was granted; isDenied is always its negation.
 */
package permission;

/**
 * パーミッション要求の結果
 */
public class PermissionResult {
    private final boolean granted;

    public PermissionResult(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }

    public boolean isDenied() {
        return !granted;
    }
}
