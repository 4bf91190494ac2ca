/*
 * Exercises PackageQuery under Robolectric against a shadow package manager that install fills in.
 * checkPermission relies on granted permissions. The instant-app and uid tests change the calling
 * uid and overwrite SDK_INT to cover version-dependent results.
 */
package app.permission;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.*;
import android.os.Build;
import android.os.Process;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PackageQueryTest {
    static final String OTHER = "com.example.other";
    Application app = RuntimeEnvironment.getApplication();
    PackageQuery query = new PackageQuery(app);

    /**
     * Registers both the package and a uid-to-name mapping, so lookups that start from a uid can
     * find the package.
     */
    void install(String packageName, int uid, int privateFlags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.uid = uid;
        info.applicationInfo.privateFlags = privateFlags;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setNameForUid(uid, packageName);
    }

    @Test
    public void checkPermission() {
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        // Only the granted CAMERA permission reports granted, while an ungranted one reports
        // denied.
        assertEquals(PackageManager.PERMISSION_GRANTED, query.checkPermission("android.permission.CAMERA"));
        assertEquals(PackageManager.PERMISSION_DENIED, query.checkPermission("android.permission.SEND_SMS"));
    }

    @Test
    public void lookups() throws Exception {
        install(OTHER, 10100, 0);
        assertEquals(10100, query.getAppInfo(OTHER, 0).uid);
        assertEquals(OTHER, query.getPackageInfo2(OTHER, 0).packageName);
        // Looking up a package that was never installed must throw.
        assertThrows(PackageManager.NameNotFoundException.class, () -> query.getPackageInfo2("com.example.absent", 0));
    }

    @Test
    public void isCallerInstantApp() {
        assertFalse(query.isCallerInstantApp());
        // Reinstalling this app under its own uid with the instant flag flips the result.
        install(app.getPackageName(), Process.myUid(), ApplicationInfo.PRIVATE_FLAG_INSTANT);
        assertTrue(query.isCallerInstantApp());
        install(OTHER, 10100, 0);
        // Once the calling uid is OTHER's, OTHER's flags decide the answer instead of this app's.
        ShadowBinder.setCallingUid(10100);
        assertFalse(query.isCallerInstantApp());
        install(OTHER, 10100, ApplicationInfo.PRIVATE_FLAG_INSTANT);
        assertTrue(query.isCallerInstantApp());
        // At SDK 25, below O, the result is false even though the caller is flagged instant.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        assertFalse(query.isCallerInstantApp());
    }

    @Test
    public void isPackageOfUid() {
        install(OTHER, 10100, 0);
        // Checks at 35 and at 18, which is below KitKat (19), so the answers must hold on both
        // sides of that boundary.
        for (int sdk : new int[] {35, 18}) {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            assertTrue(query.isPackageOfUid(10100, OTHER));
            assertFalse(query.isPackageOfUid(10200, OTHER));
            assertFalse(query.isPackageOfUid(10100, "com.example.absent"));
        }
        // A null package name gives false instead of throwing.
        assertFalse(query.isPackageOfUid(10100, null));
    }
}
