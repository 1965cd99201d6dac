// Stand-in for the consent debug settings; the builder only holds its values.
package com.google.android.ump;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ConsentDebugSettings {
    private final int debugGeography;
    private final List<String> testDeviceIds;

    private ConsentDebugSettings(int debugGeography, List<String> testDeviceIds) {
        this.debugGeography = debugGeography;
        this.testDeviceIds = testDeviceIds;
    }

    public static class Builder {
        private int debugGeography;
        private final List<String> testDeviceIds = new ArrayList<String>();

        public Builder(Context context) {
        }

        /**
         * The geography is only stored and never changes the consent status here; in the UMP SDK,
         * an EEA debug geography makes consent required.
         */
        public Builder setDebugGeography(int geography) {
            debugGeography = geography;
            return this;
        }

        public Builder addTestDeviceHashedId(String deviceId) {
            testDeviceIds.add(deviceId);
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(debugGeography, new ArrayList<String>(testDeviceIds));
        }
    }
}
