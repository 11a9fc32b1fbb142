package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hiai.chat.chatgpt.ai.chatbot.R;

/**
 * Hands support, links, rating and sharing to other apps.
 */
public class SupportUtils {

    private static final String SUPPORT_EMAIL = "support@appsite.example";

    /**
     * Opens a mail composer addressed to support; false when no app can send mail.
     */
    public static boolean sendFeedbackEmail(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_EMAIL));
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " Feedback ("
                    + AppInfo.getVersionName(context) + ", " + DeviceUtils.getDeviceModel() + ", Android " + DeviceUtils.getOsVersion() + ")");
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The store page of this app, in the Play Store app when there is one, else in a browser.
     */
    public static void openGooglePlay(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void shareText(Context context, String title, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        context.startActivity(Intent.createChooser(intent, title));
    }
}
