/*
 * A pair of callbacks: onUpdate receives the changed keys as a ConfigUpdate, and onError receives
 * a FirebaseRemoteConfigException.
 */
package remoteconfig;

import androidx.annotation.NonNull;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import javax.annotation.Nonnull;

public interface ConfigUpdateListener {
    void onError(@Nonnull FirebaseRemoteConfigException firebaseRemoteConfigException);

    void onUpdate(@NonNull ConfigUpdate configUpdate);
}
