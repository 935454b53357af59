/*
 * Reads a single config value as a boolean, double, int, long or string; asBoolean, asDouble and
 * asLong declare IllegalArgumentException for a value they cannot convert.
 */
package remoteconfig;

import androidx.annotation.NonNull;

public interface FirebaseRemoteConfigValue {
    boolean asBoolean() throws IllegalArgumentException;

    double asDouble() throws IllegalArgumentException;

    int asInt();

    long asLong() throws IllegalArgumentException;

    @NonNull
    String asString();
}
