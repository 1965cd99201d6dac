// Stand-in for the ads request configuration (test devices, child and under-age tags, rating).
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestConfiguration {
    private final List<String> testDeviceIds;
    private final int childTag;
    private final int underAgeTag;
    private final String maxRating;

    public RequestConfiguration(List<String> testDeviceIds, int childTag, int underAgeTag, String maxRating) {
        this.testDeviceIds = Collections.unmodifiableList(new ArrayList<String>(testDeviceIds));
        this.childTag = childTag;
        this.underAgeTag = underAgeTag;
        this.maxRating = maxRating;
    }

    /** A builder holding this configuration's values. */
    public Builder toBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "testDevices=" + testDeviceIds + " child=" + childTag + " underAge=" + underAgeTag
                + " rating=" + maxRating;
    }

    public static class Builder {
        private List<String> testDeviceIds;
        private int childTag;
        private int underAgeTag;
        private String maxRating;

        /**
         * This builder comes only from toBuilder(), whereas the SDK's Builder has a public
         * no-argument constructor.
         */
        Builder(RequestConfiguration from) {
            testDeviceIds = from.testDeviceIds;
            childTag = from.childTag;
            underAgeTag = from.underAgeTag;
            maxRating = from.maxRating;
        }

        public Builder setTestDeviceIds(List<String> ids) {
            testDeviceIds = ids;
            return this;
        }

        /**
         * Any value is stored here, whereas the SDK's builder ignores values other than its
         * defined constants.
         */
        public Builder setTagForChildDirectedTreatment(int tag) {
            childTag = tag;
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(int tag) {
            underAgeTag = tag;
            return this;
        }

        public Builder setMaxAdContentRating(String rating) {
            maxRating = rating;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(testDeviceIds, childTag, underAgeTag, maxRating);
        }
    }
}
