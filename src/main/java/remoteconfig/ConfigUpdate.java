/*
 * A value type for the keys changed in a config update; create builds it through
 * AutoValueConfigUpdate, which throws a NullPointerException for a null set.
 */
package remoteconfig;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

import java.util.Set;

@AutoValue
public abstract class ConfigUpdate {
    @NonNull
    public static ConfigUpdate create(@NonNull Set<String> set) {
        return new AutoValueConfigUpdate(set);
    }

    @NonNull
    public abstract Set<String> getUpdatedKeys();
}
