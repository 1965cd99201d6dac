// Stand-in for the ads request configuration (test devices, child and under-age tags, rating).
package r0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class s_2 {
    private final List<String> testDeviceIds;
    private final int childTag;
    private final int underAgeTag;
    private final String maxRating;

    public s_2(List<String> testDeviceIds, int childTag, int underAgeTag, String maxRating) {
        this.testDeviceIds = Collections.unmodifiableList(new ArrayList<String>(testDeviceIds));
        this.childTag = childTag;
        this.underAgeTag = underAgeTag;
        this.maxRating = maxRating;
    }

    /** A builder holding this configuration's values. */
    public a_2 e() {
        return new a_2(this);
    }

    @Override
    public String toString() {
        return "testDevices=" + testDeviceIds + " child=" + childTag + " underAge=" + underAgeTag
                + " rating=" + maxRating;
    }

    public static class a_2 {
        private List<String> testDeviceIds;
        private int childTag;
        private int underAgeTag;
        private String maxRating;

        a_2(s_2 from) {
            testDeviceIds = from.testDeviceIds;
            childTag = from.childTag;
            underAgeTag = from.underAgeTag;
            maxRating = from.maxRating;
        }

        /** Test device ids. */
        public a_2 e(List<String> ids) {
            testDeviceIds = ids;
            return this;
        }

        /** Child-directed tag. */
        public a_2 c(int tag) {
            childTag = tag;
            return this;
        }

        /** Under-age-of-consent tag. */
        public a_2 d(int tag) {
            underAgeTag = tag;
            return this;
        }

        /** Maximum content rating. */
        public a_2 b(String rating) {
            maxRating = rating;
            return this;
        }

        public s_2 a() {
            return new s_2(testDeviceIds, childTag, underAgeTag, maxRating);
        }
    }
}
