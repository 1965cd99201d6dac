// Stand-in for the remote config settings; the builder only holds the fetch interval.
package o2;

public class m_2 {
    private final long fetchIntervalSeconds;

    private m_2(long fetchIntervalSeconds) {
        this.fetchIntervalSeconds = fetchIntervalSeconds;
    }

    @Override
    public String toString() {
        return "fetchInterval=" + fetchIntervalSeconds + "s";
    }

    public static class b_2 {
        private long fetchIntervalSeconds = 43200L;

        /** Minimum fetch interval in seconds. */
        public b_2 d(long seconds) {
            fetchIntervalSeconds = seconds;
            return this;
        }

        public m_2 c() {
            return new m_2(fetchIntervalSeconds);
        }
    }
}
