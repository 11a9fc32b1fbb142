/*
 * Reads strings, colors and drawables through the application instance, so callers need no
 * Context. Results follow the application's resource configuration, which
 * LanguageUtils.applyAppLanguage updates.
 */
package app.util;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.ai.chat.app.AppApplication;

/**
 * Resources read through the application context.
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return AppApplication.getInstance().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(AppApplication.getInstance(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(AppApplication.getInstance(), resId);
    }
}
