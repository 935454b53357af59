/*
 * Immutable fetch settings made through Builder. The fetch timeout defaults to 60 seconds and the
 * minimum fetch interval defaults to ConfigFetchHandler.j. Each setter rejects negative values
 * with an IllegalArgumentException and returns the builder for chaining. build copies the current
 * values into a new settings object, so one builder can produce several settings.
 */
package remoteconfig;

import androidx.annotation.NonNull;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

public class FirebaseRemoteConfigSettings {

    public static class Builder {

        private long fetchTimeoutInSeconds = 60;

        private long minimumFetchIntervalInSeconds = ConfigFetchHandler.j;

        public Builder() {
        }

        @NonNull
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }

        @NonNull
        public Builder setFetchTimeoutInSeconds(long duration) throws IllegalArgumentException {
            // Zero passes the check, so a timeout of zero is accepted; -1 throws with "-1 is an
            // invalid argument" in the message.
            if (duration >= 0) {
                this.fetchTimeoutInSeconds = duration;
                return this;
            }
            throw new IllegalArgumentException(String.format("Fetch connection timeout has to be a non-negative number. %d is an invalid argument", duration));
        }

        @NonNull
        public Builder setMinimumFetchIntervalInSeconds(long duration) {
            if (duration >= 0) {
                this.minimumFetchIntervalInSeconds = duration;
                return this;
            }
            // Same check as the timeout setter, except that the message is built with a
            // StringBuilder.
            StringBuilder sb = new StringBuilder();
            sb.append("Minimum interval between fetches has to be a non-negative number. ");
            sb.append(duration);
            sb.append(" is an invalid argument");
            throw new IllegalArgumentException(sb.toString());
        }
    }

    private final long fetchTimeoutInSeconds;
    private final long minimumFetchIntervalInSeconds;

    /**
     * Values are read from the builder once, here, so later setter calls do not change settings
     * already built.
     */
    private FirebaseRemoteConfigSettings(Builder builder) {
        this.fetchTimeoutInSeconds = builder.fetchTimeoutInSeconds;
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }
}
