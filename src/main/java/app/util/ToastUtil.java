/*
 * Shows a short toast from any thread using the application context, so no activity reference is
 * needed.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ai.chat.app.AppApplication;

/**
 * Short toasts; calls from other threads are posted to the main thread.
 */
public class ToastUtil {

    public static void show(final String msg) {
        // On the main thread the toast is shown at once; other threads post it to the main looper,
        // so it appears after the main thread's current work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
