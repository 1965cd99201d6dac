// Stand-in for the consent platform entry point: the consent information and the form loader.
// The loaded form is posted to the main looper.
package com.google.android.ump;

import android.content.Context;

import standin.StandIn;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    /** The consent information of this process. */
    public static ConsentInformation getConsentInformation(Context context) {
        return ConsentInformation.instance();
    }

    /** Loads a consent form; the loaded listener is posted to the main looper. */
    public static void loadConsentForm(Context context, final OnConsentFormLoadSuccessListener loaded,
            OnConsentFormLoadFailureListener failed) {
        // This always succeeds whatever the consent status, and the failure listener is never
        // called, unlike the UMP SDK, which loads the form over the network and can fail.
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                StandIn.log("consent: form loaded");
                loaded.onConsentFormLoadSuccess(new ConsentForm());
            }
        });
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }
}
