// Stand-in for User Messaging Platform (not served here): a consent error (never raised here).
package com.google.android.ump;

public class FormError {
}
