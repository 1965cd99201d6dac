// Stand-in for the consent request parameters; the builder only holds its values.
package l1;

public class d_2 {
    private final boolean underAgeOfConsent;
    private final l1.a_2 debugSettings;

    private d_2(boolean underAgeOfConsent, l1.a_2 debugSettings) {
        this.underAgeOfConsent = underAgeOfConsent;
        this.debugSettings = debugSettings;
    }

    public static class a_2 {
        private boolean underAgeOfConsent;
        private l1.a_2 debugSettings;

        /** Tag for users under the age of consent. */
        public a_2 c(boolean underAge) {
            underAgeOfConsent = underAge;
            return this;
        }

        /** Debug settings. */
        public a_2 b(l1.a_2 settings) {
            debugSettings = settings;
            return this;
        }

        public d_2 a() {
            return new d_2(underAgeOfConsent, debugSettings);
        }
    }
}
