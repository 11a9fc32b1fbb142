package app.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.ai.chat.app.AppApplication;

/**
 * Device facts for the device-info upload, and the emulator check of the splash screen.
 */
public class DeviceUtils {

    public static String getDeviceId() {
        return Settings.Secure.getString(AppApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * True when the build fields carry the markers of the common emulator images (the SDK's
     * goldfish/ranchu images, Genymotion). Test environments that name themselves otherwise, such
     * as Robolectric ("robolectric" in every field), do not count.
     */
    public static boolean isSuspectedEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk_gphone")
                || "google_sdk".equals(Build.PRODUCT)
                || "sdk".equals(Build.PRODUCT)
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }
}
