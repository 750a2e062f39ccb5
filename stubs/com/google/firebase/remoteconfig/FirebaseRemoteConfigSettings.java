/*
 * Stand-in for Firebase Remote Config's settings (com.google.firebase:firebase-config is not served). Only the
 * members the app calls; with no server to fetch from, the fetch interval has nothing to pace.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
