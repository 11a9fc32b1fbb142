package app.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.prefs.AppPrefs;

/**
 * Status-bar setup. Screens call it in two steps: first the bar is made
 * transparent (the layout draws behind it, and an optional view is moved below it), then the bar
 * icons are set dark or light to match the theme.
 */
public class ActivityUtil {

    /**
     * Transparent status bar with the layout drawn behind it. A non-null offsetView gets the
     * status-bar height as top padding.
     */
    public static void setTransparentStatusBar(Activity activity, View offsetView) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (offsetView != null) {
            ActionBarUtil.applyTopPadding(activity, offsetView);
        }
    }

    /**
     * Dark icons for a light bar when darkIcons is true, light icons otherwise.
     */
    public static void setStatusBarIcons(Activity activity, boolean darkIcons) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Icons follow the theme: dark icons in the light theme.
     */
    public static void applyStatusBarStyle(Activity activity) {
        setStatusBarIcons(activity, !AppPrefs.isDarkTheme());
    }

    public static void setTransparentStatusBar(Activity activity) {
        setTransparentStatusBar(activity, null);
    }

    public static void setLightStatusBar(Activity activity) {
        setStatusBarIcons(activity, true);
    }

    public static void setDarkStatusBar(Activity activity) {
        setStatusBarIcons(activity, false);
    }

    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void setTranslucentNavigation(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }
}
