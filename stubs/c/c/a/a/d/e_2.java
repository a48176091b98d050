// Stand-in for Play services' GoogleApiAvailability: checks the installed "com.google.android.gms" package.
package c.c.a.a.d;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class e_2 {
    private static final int SUCCESS = 0;
    private static final int SERVICE_MISSING = 1;
    private static e_2 instance;

    public static synchronized e_2 a() {
        if (instance == null) instance = new e_2();
        return instance;
    }

    /** isGooglePlayServicesAvailable */
    public int b(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
    }

    /** isUserResolvableError */
    public boolean b(int status) {
        return status == SERVICE_MISSING;
    }

    /** getErrorDialog */
    public Dialog a(Activity activity, int status, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("Get Google Play services")
                .setMessage("This app won't run without Google Play services, which are missing from your phone.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
