/*
 * Holds the set of changed keys behind ConfigUpdate and gives it value semantics. The constructor
 * rejects a null set with a NullPointerException. equals compares the key set with that of any
 * ConfigUpdate, and hashCode XORs the set's hash with 1000003.
 */
package remoteconfig;

import androidx.annotation.NonNull;

import java.util.Set;

final class AutoValueConfigUpdate extends ConfigUpdate {
    private final Set<String> updatedKeys;

    AutoValueConfigUpdate(Set<String> set) {
        // The set is stored as passed, not copied, so later changes the caller makes to it show
        // through getUpdatedKeys.
        if (set != null) {
            this.updatedKeys = set;
            return;
        }
        throw new NullPointerException("Null updatedKeys");
    }

    @NonNull
    public Set<String> getUpdatedKeys() {
        return this.updatedKeys;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ConfigUpdate) {
            return this.updatedKeys.equals(((ConfigUpdate) obj).getUpdatedKeys());
        }
        return false;
    }

    public int hashCode() {
        return this.updatedKeys.hashCode() ^ 1000003;
    }

    public String toString() {
        return "ConfigUpdate{updatedKeys=" + this.updatedKeys + "}";
    }
}
