// Stand-in for the consent request parameters; the builder only holds its values.
package com.google.android.ump;

public class ConsentRequestParameters {
    private final boolean underAgeOfConsent;
    private final ConsentDebugSettings debugSettings;

    private ConsentRequestParameters(boolean underAgeOfConsent, ConsentDebugSettings debugSettings) {
        this.underAgeOfConsent = underAgeOfConsent;
        this.debugSettings = debugSettings;
    }

    public static class Builder {
        private boolean underAgeOfConsent;
        private ConsentDebugSettings debugSettings;

        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            underAgeOfConsent = underAge;
            return this;
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
            debugSettings = settings;
            return this;
        }

        /**
         * The values are only held and no consent class here reads them, whereas the UMP SDK uses
         * them when it requests a consent update.
         */
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(underAgeOfConsent, debugSettings);
        }
    }
}
