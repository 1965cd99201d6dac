// Stand-in for the consent debug settings; the builder only holds its values.
package l1;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final int debugGeography;
    private final List<String> testDeviceIds;

    private a_2(int debugGeography, List<String> testDeviceIds) {
        this.debugGeography = debugGeography;
        this.testDeviceIds = testDeviceIds;
    }

    public static class a_3 {
        private int debugGeography;
        private final List<String> testDeviceIds = new ArrayList<String>();

        public a_3(Context context) {
        }

        /** Debug geography. */
        public a_3 c(int geography) {
            debugGeography = geography;
            return this;
        }

        /** Adds a test device id. */
        public a_3 a(String deviceId) {
            testDeviceIds.add(deviceId);
            return this;
        }

        public a_2 b() {
            return new a_2(debugGeography, new ArrayList<String>(testDeviceIds));
        }
    }
}
