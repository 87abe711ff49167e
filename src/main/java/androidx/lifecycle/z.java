package androidx.lifecycle;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;

/**
 * The app's own install checks, run by SplashActivity.verifyInstallSource.
 */
public final class z {
    /**
     * SHA-256 of the release signing certificate. It is not part of the source, so no certificate
     * matches it and m() refuses.
     */
    private static final String EXPECTED_CERTIFICATE_SHA256 = null;

    private z() {
    }

    /**
     * True when the package manager reports Google Play as the app's installer.
     */
    public static boolean e0(Context context) {
        try {
            return "com.android.vending".equals(
                    context.getPackageManager().getInstallerPackageName(context.getPackageName()));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The signing-certificate check: 0 when a certificate of this package matches the expected
     * one, 1 otherwise.
     */
    public static int m(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    hex.append(String.format("%02X", b));
                }
                if (hex.toString().equals(EXPECTED_CERTIFICATE_SHA256)) {
                    return 0;
                }
            }
        } catch (Exception e) {
            Log.d("z", "No signing certificate to check: " + e);
        }
        return 1;
    }
}
