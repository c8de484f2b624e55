/*
 * Holds process-wide mutable static values: a preference key name and a shared Bitmap.
 */
package com.alvaza.preference;

import android.graphics.Bitmap;

public class AppConstants {

    public static String firstTimeKey = "isFirstTime";
    public static Bitmap bitmap = null;

}
