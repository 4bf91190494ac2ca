/*
 * Answers package and permission questions about the process or binder caller through the held
 * Context. It covers permission checks, PackageManager lookups of application and package info,
 * whether the caller is an instant app, and whether a uid owns a package name. The Context is the
 * only shared state, and no call order is required.
 */
package app.permission;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Process;

import compat.VersionCompat;

public class PackageQuery {
    protected final Context context;

    public PackageQuery(Context context) {
        this.context = context;
    }

    public int checkPermission(String permission) {
        // Grants if either the current binder caller or this process holds the permission,
        // returning PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
        return context.checkCallingOrSelfPermission(permission);
    }

    public ApplicationInfo getAppInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public PackageInfo getPackageInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(packageName, flags);
	}

    public boolean isCallerInstantApp() {
        // A caller with this process's own uid, which includes code running outside any binder
        // call, is judged from the own context rather than by a name lookup.
        if (Binder.getCallingUid() == Process.myUid())
            return CallerVerifier.isInstantApp(context);
        if (VersionCompat.isAtLeastO()) {
            String callingPackageName = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            // An unknown uid yields a null name and so false; before O every foreign caller yields
            // false.
            if (callingPackageName != null) {
                return context.getPackageManager().isInstantApp(callingPackageName);
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final boolean isPackageOfUid(int callingUid, String packageName) {
		if (VersionCompat.isAtLeastKitKat()) {
			try {
				//throws SecurityException in case of failure
				AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
				if (appOpsManager == null)
                    throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
                // A uid that does not own the package makes checkPackage throw SecurityException,
                // which becomes false; the NullPointerException above is not caught.
                appOpsManager.checkPackage(callingUid, packageName);
				return true;
			} catch (SecurityException e) {
                return false;
			}
		} else {
			// Before KitKat, ownership means the name appears in the uid's package list; a null
			// name or null list gives false.
			String[] uidPackages = context.getPackageManager().getPackagesForUid(callingUid);
			if (packageName != null && uidPackages != null) {
				for (int uidPackageInd = 0; uidPackageInd < uidPackages.length; uidPackageInd++) {
					if (packageName.equals(uidPackages[uidPackageInd])) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
