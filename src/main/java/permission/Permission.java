/*
 * Immutable wrapper around one permission name passed through PermissionRequest.
 */
package permission;

/**
 * 要求するパーミッション
 */
public class Permission {
    private final String name;

    public Permission(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
