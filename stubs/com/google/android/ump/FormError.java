// Stand-in for the consent form error; the stand-in never fails, so none is created.
package com.google.android.ump;

/**
 * Empty here; the UMP SDK's FormError carries an error code and a message.
 */
public class FormError {
}
