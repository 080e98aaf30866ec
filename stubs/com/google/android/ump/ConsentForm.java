// Stand-in for User Messaging Platform (not served here): holds the form-dismissed listener.
package com.google.android.ump;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
