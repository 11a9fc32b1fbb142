/*
 * Reads the stored language setting, turns it into a Locale and writes that locale into resource
 * configurations; it also maps the setting to a display name for the language list.
 * applyAppLanguage has to run before strings are read for the new language to appear.
 * ResourceUtils, which the name lookup relies on, reads the application's resources, so
 * applyAppLanguage updates those as well as the given context's.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.ai.chat.app.AppApplication;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import java.util.Locale;

import app.prefs.AppPrefs;

/**
 * In-app language. The setting is "system" or a code such as "en" or "zh_TW", stored through
 * AppPrefs.setAppLocaleLanguage.
 */
public class LanguageUtils {

    public static void setPrefLanguage(String code) {
        AppPrefs.setAppLocaleLanguage(code);
    }

    /**
     * Applies the stored setting to the given context's resources and to the application's, which
     * ResourceUtils reads.
     */
    public static void applyAppLanguage(Context context) {
        // An empty, null or "system" setting resolves to the device locale at call time, so
        // following the system needs no stored code.
        Locale locale = toLocale(AppPrefs.getAppLocaleLanguage());
        updateLocale(context.getResources(), locale);
        // The application's resources are separate from an activity's; updating only the context
        // passed in would leave strings read through ResourceUtils in the old language.
        updateLocale(context.getApplicationContext().getResources(), locale);
    }

    /**
     * The locale the application's resources use now; null before the application exists.
     */
    public static Locale getCurrentAppLocale() {
        AppApplication app = AppApplication.getInstance();
        if (app == null) {
            return null;
        }
        // The first entry of the locale list is the primary locale in use.
        return app.getResources().getConfiguration().getLocales().get(0);
    }

    public static Locale getSystemLocale() {
        // Resources.getSystem reflects the device configuration, not any locale this app has
        // applied to its own resources.
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /**
     * Display name of the stored setting, as the language list shows it.
     */
    public static String getLanguageName() {
        String code = AppPrefs.getAppLocaleLanguage();
        // A null setting is treated like "system", because a switch on a null String throws
        // NullPointerException.
        if (code == null) {
            code = "system";
        }
        switch (code) {
            case "en":
                return ResourceUtils.getString(R.string.language_en);
            case "zh":
                return ResourceUtils.getString(R.string.language_zh_cn);
            case "zh_TW":
                return ResourceUtils.getString(R.string.language_zh_tw);
            case "es":
                return ResourceUtils.getString(R.string.language_es);
            case "pt":
                return ResourceUtils.getString(R.string.language_pt);
            case "ja":
                return ResourceUtils.getString(R.string.language_ja);
            case "ar":
                return ResourceUtils.getString(R.string.language_ar);
            case "de":
                return ResourceUtils.getString(R.string.language_de);
            case "fr":
                return ResourceUtils.getString(R.string.language_fr);
            case "hi":
                return ResourceUtils.getString(R.string.language_hi);
            case "it":
                return ResourceUtils.getString(R.string.language_it);
            case "ru":
                return ResourceUtils.getString(R.string.language_ru);
            case "tl":
                return ResourceUtils.getString(R.string.language_tl);
            case "tr":
                return ResourceUtils.getString(R.string.language_tr);
            case "fi":
                return ResourceUtils.getString(R.string.language_fi);
            case "nl":
                return ResourceUtils.getString(R.string.language_nl);
            // Any code not listed above, "system" included, shows the system label.
            default:
                return ResourceUtils.getString(R.string.system);
        }
    }

    /**
     * "system", empty or null give the device locale; "zh_TW" gives language zh, country TW.
     */
    private static Locale toLocale(String code) {
        if (TextUtils.isEmpty(code) || "system".equals(code)) {
            return getSystemLocale();
        }
        // For example, "zh_TW" splits into ["zh", "TW"] and "en" into ["en"]; any part after the
        // second is ignored.
        String[] parts = code.split("_");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    private static void updateLocale(Resources resources, Locale locale) {
        // Copies the current configuration so that only the locale changes and settings such as
        // density stay as they are.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
