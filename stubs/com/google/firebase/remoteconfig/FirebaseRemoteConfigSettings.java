// Stand-in for the remote config settings; the builder only holds the fetch interval.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private final long fetchIntervalSeconds;

    private FirebaseRemoteConfigSettings(long fetchIntervalSeconds) {
        this.fetchIntervalSeconds = fetchIntervalSeconds;
    }

    @Override
    public String toString() {
        return "fetchInterval=" + fetchIntervalSeconds + "s";
    }

    public static class Builder {
        private long fetchIntervalSeconds = 43200L;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            // Negative values are kept here; the Firebase SDK's builder throws
            // IllegalArgumentException for them.
            fetchIntervalSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(fetchIntervalSeconds);
        }
    }
}
