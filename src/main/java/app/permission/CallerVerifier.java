/*
 * Reports whether this app runs as an instant app, returning false before API 26 (O) without
 * querying the package manager.
 */
package app.permission;

import android.content.Context;

import compat.VersionCompat;

public class CallerVerifier {
    public static boolean isInstantApp(Context context) {
        return VersionCompat.isAtLeastO() && context.getPackageManager().isInstantApp();
    }
}
