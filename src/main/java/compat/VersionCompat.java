/*
 * Compares the device's running SDK level with fixed Android release codes, so callers can guard
 * newer platform calls.
 */
package compat;

import android.os.Build;

public class VersionCompat {
    public static boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
